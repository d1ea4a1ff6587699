/*
 * Shows one person's details, loaded by the id passed in, and hosts two order list tabs for that
 * same id. loadData asks GuideDetailsPresenter for the details, and onSuccess fills the header and
 * picks the titles from the identity state. The top bar's right action uses the same state to open
 * either the customer or the guide edit screen. The other view callbacks do nothing, so errors and
 * loading leave the screen as it is.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.TabPagerAdapter;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.GuideDetailsBean;
import com.calverex.personmodule.presenter.GuideDetailsPresenter;

import java.util.ArrayList;
import java.util.List;

public class GuideDetailActivity extends BaseActivity implements GuideDetailView2 {
    private TopBarView topBar;
    private TextView nameText;
    private TextView accountText;
    private TextView timeText;
    private TextView numText;
    private TextView infoText;
    private ViewPager pager;
    private SmartTabLayout tabLayout;
    private GuideDetailsPresenter presenter;
    private String guideId;
    private GuideDetailsBean details;

    public static void start(Context context, String id) {
        Intent starter = new Intent(context, GuideDetailActivity.class);
        starter.putExtra("id", id);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        guideId=getIntent().getStringExtra("id");
        presenter=new GuideDetailsPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_guide_detail_activity_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar=findViewById(R.id.top);
        topBar.setClick(new TopBarView.TopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                // Ignored until onSuccess has stored the details.
                if (details == null) {
                    return;
                }
                // State 1 marks a consumer, anything else a shopping guide
                if (details.getIdentity().getState()==1){
                    // The customer editor receives the whole bean, while the guide editor receives
                    // only the id as a string.
                    EditCustomerActivity.start(GuideDetailActivity.this, details);
                }else {
                    EditGuideActivity.start(GuideDetailActivity.this, details.getId()+"");
                }
            }
        });
        nameText=findViewById(R.id.tv_name);
        accountText=findViewById(R.id.tv_account);
        timeText=findViewById(R.id.tv_time);
        numText=findViewById(R.id.tv_num);
        infoText=findViewById(R.id.info);
        pager=findViewById(R.id.pager);
        tabLayout=findViewById(R.id.tab);
        initTabs();
    }

    private void initTabs() {
        List<String> titles=new ArrayList<>();
        titles.add("采购订单");
        titles.add("淘货订单");
        List<BaseFragment> fragments=new ArrayList<>();
        // Both tabs list orders for the same id; only the boolean flag sets the second apart from
        // the first.
        fragments.add(OrderListFragment.newInstance(guideId,false));
        fragments.add(OrderListFragment.newInstance(guideId,true));
        pager.setAdapter(new TabPagerAdapter(
                getSupportFragmentManager(),fragments,titles));
        // A limit of 2 keeps both pages alive, so switching tabs does not rebuild either fragment.
        pager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(pager);
    }

    @Override
    protected void handleLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        // Adds nothing to the inherited load more handling.
        super.handleLoadMore(refreshLayout);
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {
        presenter.loadGuideDetails(guideId);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onSuccess(BaseBean<GuideDetailsBean> data) {
        details=data.getResult();
        nameText.setText(details.getNickname());
        accountText.setText(details.getAccount());
        timeText.setText(details.getCreatedAt());
        numText.setText(details.getNum());
        // Same state test as the edit action: 1 gives the consumer titles, any other value the
        // guide titles.
        if (details.getIdentity().getState()==1){
            topBar.setTitle_text("消费者详情");
            infoText.setText("消费者信息");
        }else {
            topBar.setTitle_text("导购员详情");
            infoText.setText("导购员信息");
        }
    }

    @Override
    public void onFailure(String errorMsg, int errorCode) {

    }
}
