/*
 * Hosts two child tabs, an HTML product detail and an attribute list, switched by two tab buttons,
 * and fills them through showParams. initView builds the tabs, shows the detail tab first, and
 * pads the content below the host activity's top bar. showTab swaps the visible child by hiding
 * the current one and adding or showing the target; updateTabState disables the tapped button and
 * picks the tab by its index. setPresenter ignores its argument.
 */
package com.calverex.paymodule.view.purchase;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.PurchaseDetailBean;
import com.calverex.paymodule.presenter.PurchaseDetailPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购商品参数页面
 */
public class PurchaseParamsFragment extends BaseFragment {

    private TextView detailsTab;
    private TextView skuTab;
    private FrameLayout contentFrame;
    private LinearLayout container;

    /**
     * Index 0 is the detail tab and index 1 the attribute tab; updateTabState relies on this
     * order.
     */
    private List<BaseFragment> tabFragments;
    private ProductDetailFragment productDetailFragment;
    private AttributeFragment attributeFragment;
    private BaseFragment currentTab;

    public void setPresenter(PurchaseDetailPresenter presenter) {
    }

    public static PurchaseParamsFragment newInstance() {
        Bundle args = new Bundle();
        PurchaseParamsFragment fragment = new PurchaseParamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_purchase_params_layout;
    }

    @Override
    protected void initView(View view) {
        detailsTab = view.findViewById(R.id.tv_commodity_details);
        skuTab = view.findViewById(R.id.tv_commodity_sku);
        contentFrame = view.findViewById(R.id.content);
        // The detail tab is added into R.id.content at once, so the content frame must already be
        // inflated.
        initTabs();
        // The container's top padding is the height from the host, so the host must be
        // PurchaseDetailActivity.
        container = view.findViewById(R.id.container);
        detailsTab.setOnClickListener(this);
        skuTab.setOnClickListener(this);
        //获取要设置padding的值
        container.setPadding(0, ((PurchaseDetailActivity)getActivity()).getTopBarHeight(), 0, 0);
    }

    /**
     * 初始化TAB
     */
    private void initTabs() {
        tabFragments = new ArrayList<>();
        productDetailFragment = ProductDetailFragment.newInstance();
        tabFragments.add(productDetailFragment);
        attributeFragment = AttributeFragment.newInstance();
        tabFragments.add(attributeFragment);
        showTab(tabFragments.get(0));
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener(View view) {
        int id = view.getId();
        if (id == R.id.tv_commodity_details || id == R.id.tv_commodity_sku) {
            updateTabState(id);
        }
    }

    /**
     * 展示Fragment
     */
    private void showTab(BaseFragment fragment) {
        // The first call only adds the fragment; later calls hide the current tab and add or show
        // the target, and asking for the tab already shown does nothing.
        if (currentTab == null) {
            currentTab = fragment;
            getChildFragmentManager().beginTransaction().add(R.id.content, fragment).commit();
        } else {
            if (fragment != currentTab) {
                if (!fragment.isAdded()) {
                    getChildFragmentManager().beginTransaction().hide(currentTab).add(R.id.content, fragment).commit();
                } else {
                    getChildFragmentManager().beginTransaction().hide(currentTab).show(fragment).commit();
                }
                currentTab = fragment;
            }
        }
    }

    /**
     * 修改TAB状态
     */
    private void updateTabState(int id) {
        // The tapped tab is disabled and the other enabled; any id other than the details tab
        // selects index 1.
        detailsTab.setEnabled(id != R.id.tv_commodity_details);
        skuTab.setEnabled(id != R.id.tv_commodity_sku);
        int pos = (id == R.id.tv_commodity_details) ? 0 : 1;
        showTab(tabFragments.get(pos));
    }

    /**
     * Relies on initView having created both tabs; the HTML goes to the detail tab and the
     * attributes to the attribute tab.
     */
    public void showParams(BaseBean<PurchaseDetailBean> body, String html) {
        PurchaseDetailBean detail = body.getResult();
        productDetailFragment.setDetailHtml(html);
        attributeFragment.setAttributes(detail.getAttrs());
    }
}
