package com.calverex.paymodule.view.purchase;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.calverex.common.base.BaseFragment;
import com.calverex.paymodule.R;

/**
 * The detail tab of a purchase goods: its HTML description.
 */
public class ProductDetailFragment extends BaseFragment {

    private WebView webView;
    private String html;

    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
    }

    /**
     * May come before the view exists; the page is then shown once it is made.
     */
    public void setDetailHtml(String html) {
        this.html = html;
        if (webView != null) {
            // With a null base URL, relative links in the HTML have nothing to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_purchase_detail_web_fragment;
    }

    @Override
    protected void initView(View rootView) {
        webView = rootView.findViewById(R.id.web);
        // Skipped until HTML has arrived, so the page is never loaded with null.
        if (html != null) {
            setDetailHtml(html);
        }
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void loadData() {
    }
}
