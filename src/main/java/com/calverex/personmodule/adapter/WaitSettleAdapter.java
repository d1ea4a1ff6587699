/*
 * Lists pending settlement entries, each showing its title, the order amount and the settlement
 * fee in yen, with the text-only no-data layout for every view type other than 1.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.WaitSettleBean;

/**
 * 待结算记录适配器
 */

public class WaitSettleAdapter extends BaseRecyclerAdapter<WaitSettleBean.ListBean> {

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    public WaitSettleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 produces an entry holder; every other type, including the empty row,
        // uses the text-only no-data layout.
        return viewType == 1 ? new WaitSettleHolder(inflater.inflate(R.layout.mine_wait_settle_item_layout, parent,false))
                : new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-data holder has nothing to bind.
        if (holder instanceof WaitSettleHolder ) {
            ((WaitSettleHolder) holder).onBind(position);
        }
    }

    class WaitSettleHolder extends BaseViewHolder {

        private TextView numText,totalPriceText,priceText;
        private WaitSettleBean.ListBean item;

        public WaitSettleHolder(View view) {
            super(view);
            numText = (TextView) view.findViewById(R.id.tv_num);
            totalPriceText = (TextView) view.findViewById(R.id.tv_total_price);
            priceText = (TextView) view.findViewById(R.id.tv_price);
        }

        @Override
        public void onBind(int position) {
            item = items.get(position);
            numText.setText(item.getTitle());
            // The payable amount gets a fixed order-amount label and a yen sign, e.g. "88.00"
            // gives "订单金额：¥88.00".
            totalPriceText.setText("订单金额：¥" + item.getPayable());
            // The fee is shown with only a yen sign, e.g. "8.80" gives "¥8.80".
            priceText.setText("¥" + item.getFee());
        }
    }
}
