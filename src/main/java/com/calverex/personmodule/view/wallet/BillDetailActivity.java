/*
 * Shows one bill's detail: loads it by the "id" extra through BillDetailPresenter, puts its title
 * into priceText, and lists its label and value rows in a ListView through an inner BaseAdapter.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.widget.TopBarView;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.BillDetailBean;
import com.calverex.personmodule.presenter.BillDetailPresenter;

import java.util.List;

public class BillDetailActivity extends BaseActivity implements BillDetailView {
    private String billId;
    private TopBarView topBar;
    private ListView detailList;
    private BillDetailPresenter presenter;
    private TextView priceText;
    private LinearLayout container;

    public static void launch(Context context, String id) {
        Intent intent = new Intent(context, BillDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Id of the bill to load; loadData passes it to the presenter unchanged.
        billId = getIntent().getStringExtra("id");
        presenter = new BillDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_bill_detail_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top_bar_view);
        container = findViewById(R.id.container);
        priceText = findViewById(R.id.price_tv);
        detailList = findViewById(R.id.lv_data);
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        presenter.loadBillDetail(billId);
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    public void onLoadStart() {
        statusView.showLoading();
    }

    @Override
    public void onBusy() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<BillDetailBean> param) {
        priceText.setText(param.getResult().getTitle());
        // Each success builds a new adapter over the response list, replacing any earlier one.
        BillDetailAdapter adapter = new BillDetailAdapter(param.getResult().getList());
        detailList.setAdapter(adapter);
        hideStatus();
    }

    @Override
    public void onFailure(String msg, int code) {
        statusView.showError();
    }

    /**
     * Adapter over the detail rows of a single response; it reads the list it was given and never
     * changes it.
     */
    class BillDetailAdapter extends BaseAdapter {
        private List<BillDetailBean.ListBean> items;

        public BillDetailAdapter(List<BillDetailBean.ListBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list shows as zero rows.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only new rows are inflated; recycled rows reuse the holder stored in their tag,
            // which avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.mine_bill_dtail_holder, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.valueText = convertView.findViewById(R.id.tv_text);
                viewHolder.titleText = convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row's title shows getTxt and its value shows getVal.
            viewHolder.titleText.setText(items.get(position).getTxt());
            viewHolder.valueText.setText(items.get(position).getVal());
            return convertView;
        }

        class ViewHolder {
            public TextView valueText, titleText;
        }
    }
}
