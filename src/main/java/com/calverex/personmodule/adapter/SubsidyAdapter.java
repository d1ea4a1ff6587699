/*
 * Lists subsidy entries, each with a title, a signed yen amount, a creation time and a subtitle;
 * view type 1 gets the entry holder and any other type the text-only no-data layout. The sign
 * comes from the entry's in/out flag, so the list shows income and spending in one column.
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
import com.calverex.personmodule.data.bean.SubsidyBean;

/**
 * 补贴金额适配
 */

public class SubsidyAdapter extends BaseRecyclerAdapter<SubsidyBean.ListBean>{
    public SubsidyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 produces an entry holder; every other type, including the empty row,
        // uses the text-only no-data layout.
        return viewType == 1 ? new SubsidyHolder(inflater.inflate(R.layout.mine_subsidy_item_layout, parent,false))
                : new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-data holder has nothing to bind.
        if (holder instanceof SubsidyHolder) {
            ((SubsidyHolder) holder).onBind(position);
        }
    }

    class SubsidyHolder extends BaseViewHolder {

        private TextView titleText,priceText,timeText,typeText;

        public SubsidyHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            priceText = (TextView) view.findViewById(R.id.tv_price);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            typeText = (TextView) view.findViewById(R.id.tv_type);
        }

        @Override
        public void onBind(int position) {
            // Entries are read straight from the base adapter's items list by adapter position.
            SubsidyBean.ListBean subsidyItemBean = items.get(position);

            titleText.setText(subsidyItemBean.getTitle());

            //获取收入还是流出
            if (subsidyItemBean.getInOut().equals("1")) {
                // Only the flag "1" gets a plus sign, e.g. fee "5.00" gives "+¥5.00"; any other
                // value gives a minus, and a null flag throws NullPointerException.
                priceText.setText("+¥" + subsidyItemBean.getFee());
            } else {
                priceText.setText("-¥" + subsidyItemBean.getFee());

            }
            timeText.setText(subsidyItemBean.getCreatedAt());
            // The subtitle is shown in the type view.
            typeText.setText(subsidyItemBean.getSubTitle());

        }
    }
}
