/*
 * Turns a list of bill entries into RecyclerView rows, with placeholder rows for the no-bill and
 * no-data cases. onCreateViewHolder picks a layout by view type, and onBindViewHolder fills only
 * real bill rows. Each BillViewHolder remembers the entry it last showed, so its click reports
 * that entry together with the current adapter position.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.BillListBean;

/**
 * Describe:账单 适配器
 */

public class BillListAdapter extends BaseRecyclerAdapter<BillListBean.ListBean> {

    public BillListAdapter(Context context) {
        super(context);
    }

    /**
     * Reports one row for the empty case to BaseRecyclerAdapter, which decides when that count is
     * used.
     */
    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // View type 0 gives the no-bill placeholder, 1 a bill row, and any other value the generic
        // no-data layout; both placeholders are SimpleViewHolder and carry no data.
        switch (viewType) {
            case 0:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.mine_no_bill_holder, parent, false));
                break;
            case 1:
                holder = new BillViewHolder(inflater.inflate(R.layout.mine_bill_holder, parent, false));
                break;
            default:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders have nothing to bind, so only BillViewHolder instances receive the
        // position.
        if (holder instanceof BillViewHolder) {
            ((BillViewHolder) holder).onBind(position);
        }
    }

    public class BillViewHolder extends BaseViewHolder {

        private TextView orderText;

        private TextView timeText;

        private TextView priceText;

        private TextView stateText;

        private BillListBean.ListBean item;

        public BillViewHolder(View itemView) {
            super(itemView);
            orderText = (TextView) getViewById(R.id.tv_order);
            timeText = (TextView) getViewById(R.id.tv_time);
            priceText = (TextView) getViewById(R.id.tv_price);
            stateText = (TextView) getViewById(R.id.tv_state);

            // item is read at click time, so a reused holder reports whatever entry was bound into
            // it last. While listener is null, clicks do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(item, getAdapterPosition());
                }
            });
        }

        @Override
        public void onBind(int position) {
            item = items.get(position);
            orderText.setText(item.getTitle());
            timeText.setText(item.getCreatedAt());
            stateText.setText(item.getSubTitle());
            // An inOut of 2 shows the fee as outgoing, e.g. fee "12.50" becomes "-12.50"; any
            // other value, including 0, gets a plus sign.
            if (item.getInOut() == 2) {
                priceText.setText("-" + item.getFee());
            } else {
                priceText.setText("+" + item.getFee());
            }
        }
    }
}
