/*
 * Hosts two child fragments, the introduction and the parameters, under two tabs, and swaps
 * between them by hiding and showing. Both children are created in initView, and the introduction
 * is shown first. bindParams forwards a single ParamsBean to both children, so it must only be
 * called after the view has been created. The top padding comes from the host activity's top bar
 * height.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.ParamsBean;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.presenter.GoodsDetailPresenter;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsFragment extends BaseFragment implements View.OnClickListener {


    private TextView detailsTab;
    private TextView skuTab;
    private FrameLayout content;
    private GoodsIntroduceFragment introduceFragment;
    private GoodsParamsFragment attrFragment;
    private LinearLayout container;
    /**
     * Index 0 is the introduction and index 1 the parameters; selectTab relies on this order.
     */
    private List<BaseFragment> fragments;
    private BaseFragment currentFragment;
    private GoodsDetailPresenter presenter;

    public static GoodsDetailsFragment newInstance() {

        Bundle args = new Bundle();

        GoodsDetailsFragment fragment = new GoodsDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_details_fragment;
    }

    @Override
    protected void initView(View contentView) {
        detailsTab = (TextView)contentView.findViewById(R.id.tv_commodity_details);
        skuTab = (TextView)contentView.findViewById(R.id.tv_commodity_sku);
        content = (FrameLayout)contentView.findViewById(R.id.content);
        container=(LinearLayout)contentView.findViewById(R.id.container);
        initFragments();
        detailsTab.setOnClickListener(this);
        skuTab.setOnClickListener(this);

        // Casts the host to GoodsDetailsActivity, so this fragment works only inside that
        // activity. The top padding equals that activity's top bar height.
        container.setPadding(0,((GoodsDetailsActivity)getActivity()).getTopBarHeight(),0,0);
    }

    private void initFragments() {
        fragments=new ArrayList<>();

        introduceFragment = GoodsIntroduceFragment.newInstance();
        fragments.add(introduceFragment);

        attrFragment = GoodsParamsFragment.newInstance();
        fragments.add(attrFragment);

        switchFragment(fragments.get(0));
    }

    @Override
    protected View getLoadTarget() {
        return container;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener(View v) {
        int i = v.getId();
        // Both tabs route to selectTab; other ids are ignored.
        if (i == R.id.tv_commodity_details || i == R.id.tv_commodity_sku) {
            selectTab(i);
        }
    }

    private void selectTab(int id) {
        // The active tab is disabled and the other one enabled, so tapping the current tab again
        // has no effect.
        detailsTab.setEnabled(id != R.id.tv_commodity_details);
        skuTab.setEnabled(id != R.id.tv_commodity_sku);
        int i=0;
        // Any id other than the details tab maps to the parameters child.
        if(id==R.id.tv_commodity_details){
            i=0;
        }else {
            i=1;
        }
        switchFragment(fragments.get(i));
    }

    private void switchFragment(BaseFragment target) {
        if(currentFragment==null){
            currentFragment=target;
            // The first switch adds the target directly. initFragments makes the introduction this
            // first target.
            getChildFragmentManager().beginTransaction().add(R.id.content,target).commit();
        }else {
            // Later switches hide the current child and then add or show the target. Switching to
            // the child already shown does nothing.
            if(target!=currentFragment){
                if(!target.isAdded()){
                    getChildFragmentManager().beginTransaction().hide(currentFragment).add(R.id.content,target).commit();
                }else {
                    getChildFragmentManager().beginTransaction().hide(currentFragment).show(target).commit();
                }
                currentFragment=target;
            }
        }
    }

    public void setPresenter(GoodsDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void bindParams(ParamsBean result){
        // The body HTML and video go to the introduction, and the attributes go to the parameters
        // child. Both children must already exist.
        introduceFragment.loadDetails(result.getBody(), result.getDetailVideo());
        attrFragment.setAttrs(result.getAttrs());
    }
}
