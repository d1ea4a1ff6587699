/*
 * Lists logistics tracking entries (LogisticsInfoBean.LogBean), each showing a description and a
 * time, and provides a no-data row for the empty case. The getEmptyCount override returning 1
 * pairs with the view-type switch in onCreateViewHolder. Type 1 builds a LogisticsInfoViewHolder,
 * while type 0 or any other type builds a plain SimpleViewHolder that onBindViewHolder leaves
 * unbound.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.LogisticsInfoBean;

public class LogisticsInfoAdapter extends BaseRecyclerAdapter<LogisticsInfoBean.LogBean> {

    public LogisticsInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder  = null;
        switch (viewType){
            case 1:
                viewHolder =   new LogisticsInfoViewHolder(inflater.inflate(R.layout.order_info_item_layout, parent, false));
                break;
            case 0:
            // Type 0 and any unknown type share the no-data layout, so an unexpected view type
            // still gets a holder rather than null.
            default:
                viewHolder =  new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-data SimpleViewHolder has nothing to fill, so only the log holder is bound.
        if (holder instanceof LogisticsInfoViewHolder) {
            ((LogisticsInfoViewHolder) holder).onBind(position);
        }
    }

    public class LogisticsInfoViewHolder extends BaseViewHolder {

        public View rootView;

        public ImageView iconView;
        public TextView descView;
        public TextView timeView;

        public LogisticsInfoViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
        }

        @Override
        public void onBind(int position) {
            // The icon keeps what the layout supplies.
            super.onBind(position);
            // Both texts are taken straight from the bean at this position, with no formatting.
            descView.setText(items.get(position).getDesc());
            timeView.setText(items.get(position).getTime());
        }
    }

}
