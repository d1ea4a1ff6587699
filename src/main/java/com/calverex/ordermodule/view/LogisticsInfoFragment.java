/*
 * Shows one LogisticsInfoBean in three stacked lists: express entries, a horizontal strip of
 * goods, and log entries. The bean travels through the fragment arguments from newInstance to
 * initArguments, and initView then fills all three adapters from it, so the arguments must be read
 * before the view is built. Tapping an express entry copies its value to the system clipboard. The
 * fragment makes no requests of its own: loadData is empty and there is no load target.
 */
package com.calverex.ordermodule.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseFragment;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.adapter.ExpressAdapter;
import com.calverex.ordermodule.adapter.GoodsAdapter;
import com.calverex.ordermodule.adapter.LogisticsInfoAdapter;
import com.calverex.ordermodule.data.bean.LogisticsInfoBean;

public class LogisticsInfoFragment extends BaseFragment {
    public  RecyclerView goodsList;
    public RecyclerView infoList;
    private  GoodsAdapter goodsAdapter;
    private  LogisticsInfoAdapter infoAdapter;
    private  RecyclerView expressList;
    private  ExpressAdapter expressAdapter;
    private LogisticsInfoBean logisticsInfo;
    public static LogisticsInfoFragment newInstance(LogisticsInfoBean  bean) {
        Bundle args = new Bundle();
        LogisticsInfoFragment fragment = new LogisticsInfoFragment();
        // Stored under the "bean" key, which is the same key initArguments reads it back from.
        args.putSerializable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
       logisticsInfo = (LogisticsInfoBean) arguments.getSerializable("bean");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.order_fragment_info_layout;
    }

    @Override
    protected void initView(View rootView) {
        // Each list has nested scrolling turned off, so none of them takes part in nested scroll
        // handling with its parent.
        expressList = rootView.findViewById(R.id.rv_express);
        expressList.setLayoutManager(new LinearLayoutManager(getContext()));
        expressList.setNestedScrollingEnabled(false);
        expressAdapter = new ExpressAdapter(getContext());
        expressList.setAdapter(expressAdapter);
        // The fragment itself receives the express adapter's item clicks, through onItemClick
        // below.
        expressAdapter.setListener(this);

        goodsList = rootView.findViewById(R.id.rv_goods);
        goodsList.setNestedScrollingEnabled(false);
        goodsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        goodsAdapter = new GoodsAdapter(getContext());
        goodsList.setAdapter(goodsAdapter);

        infoList = rootView.findViewById(R.id.rv_info);
        infoList.setNestedScrollingEnabled(false);
        infoList.setLayoutManager(new LinearLayoutManager(getContext()));
        infoAdapter = new LogisticsInfoAdapter(getContext());
        infoList.setAdapter(infoAdapter);
        // The lists are filled only here, once per view creation; logisticsInfo must be non-null
        // by now, which requires a "bean" argument.
        expressAdapter.addItems(logisticsInfo.getExpress());
        goodsAdapter.addItems(logisticsInfo.getGoods());
        infoAdapter.addItems(logisticsInfo.getLog());
    }

    @Override
    protected void initListener(View rootView) {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected View getLoadTarget() {
        return null;
    }
    @Override
    public void onItemClick(int position) {
        // position indexes the express adapter's items, so it must lie within that list.
        LogisticsInfoBean.ExpressBean bean = expressAdapter.getItems().get(position);
        // The clipboard is taken from the application context, so this step does not depend on the
        // fragment's own context.
        ClipboardManager cmb = (ClipboardManager) App.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(bean.getVal());
        ToastUtils.showLong("");
    }
}
