/*
 * Activity that shows a URL in a WebView, with a share action for the page and its own back
 * handling. start() puts the URL and two flags into the Intent. initView reads them, initData sets
 * up the top bar, the WebView settings and the share popup, and loadData begins loading. The back
 * key steps through page history first. After that, or on the top-bar back, an Activity opened
 * from the splash goes to the home route rather than simply closing.
 */
package com.calverex.common.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calverex.common.R;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.util.WxShare;
import com.calverex.common.widget.popup.SharePopup;

public class WebViewActivity extends BaseActivity implements SharePopup.ShareListener {
    private TopBarView topBar;
    private WebView webView;
    private SharePopup sharePopup;
    private String url;
    private boolean fromMine;
    private boolean fromSplash;
    /**
     * Intent extra keys for the two flags; the URL travels under the key "url".
     */
    public static String FROM_SPLASH = "form_splash";
    public static String FROM_MINE = "form_mine";

    public static void start(Context context, String url, boolean isFromMine) {
        // This overload sets only the from-mine flag; from-splash stays false.
        start(context, url, false, isFromMine);
    }

    public static void start(Context context, String url) {
        start(context, url, false, false);
    }

    public static void start(Context context, String url, boolean isFromSplash, boolean isFromMine) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra(FROM_SPLASH, isFromSplash);
        intent.putExtra(FROM_MINE, isFromMine);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // These fields are read here for initData, loadData, sharing and back handling.
        url = getIntent().getStringExtra("url");
        fromMine = getIntent().getBooleanExtra(FROM_MINE, false);
        fromSplash = getIntent().getBooleanExtra(FROM_SPLASH, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = (TopBarView) findViewById(R.id.top);
        // Only the from-mine entry gets the share label and the mall title.
        if (fromMine) {
            topBar.setRightText("分享");
            topBar.setTitle_text("我的商城");
        }
        topBar.setClick(new TopBarView.OnTopBarClickListener() {
            @Override
            public void onRightClick(View v) {
                // sharePopup is assigned later in initData; the listener reads it only when the
                // button is clicked.
                sharePopup.showAt(v);
            }
        });
        webView = (WebView) findViewById(R.id.web_view);

        WebSettings webSettings = webView.getSettings();
        //设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //隐藏webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // Mixed-content mode exists from API 21 on; NEVER_ALLOW blocks http resources on https
        // pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        sharePopup = new SharePopup(this);
        sharePopup.setSaveVisible(false);
        sharePopup.setShareListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // showLoading runs on every page start, including redirects reloaded by
                // shouldOverrideUrlLoading, and onPageFinished hides it again.
                WebViewActivity.this.showLoading();
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //重定向
                webView.loadUrl(s);
                // Every navigation stays inside this WebView. Returning true tells the WebView to
                // skip its own handling, since loadUrl has already started the load.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 默认处理会取消加载
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                WebViewActivity.this.hideLoading();
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first, and reaches the Activity's back handling
        // only when no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        // When opened from the splash, both the top-bar back and the system back route to
        // /main/home through ARouter and finish this Activity.
        if (fromSplash) {
            onEndTimeClick();
        } else {
            super.back(v);
        }
    }

    private void onEndTimeClick() {
        ARouter.getInstance().build("/main/home")
                .navigation();
        finish();
    }

    @Override
    public void onBackPressed() {
        if (fromSplash) {
            onEndTimeClick();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onShare(boolean isSession) {
        // Uses sceneTimeline unless isSession selects sceneSession.
        int scene = WxShare.sceneTimeline;
        if (isSession) {
            scene = WxShare.sceneSession;
        }
        // A null url shows a failure toast; otherwise the current url is shared with the WebView's
        // page title.
        if (url == null) {
            ToastUtils.showLong("分享失败");
            return;
        }
        WxShare.shareWebPage(url, webView.getTitle(), scene);
    }

    /**
     * Left empty; initData calls setSaveVisible(false) on the popup.
     */
    @Override
    public void onSave() {

    }


}
