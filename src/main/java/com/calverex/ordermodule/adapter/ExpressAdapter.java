/*
 * Shows a list of LogisticsInfoBean.ExpressBean label/value pairs, one inflated row per item. Each
 * row's holder reads its bean from the inherited items list when it is bound. Only the second row
 * shows a copy link, and tapping it reports the row's position to the adapter's listener.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.LogisticsInfoBean;

public class ExpressAdapter extends BaseRecyclerAdapter<LogisticsInfoBean.ExpressBean> {

    public ExpressAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ExpressViewHolder(inflater.inflate(R.layout.order_express_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ExpressViewHolder) holder).onBind(position);
    }

    public class ExpressViewHolder extends BaseViewHolder {

        public View rootView;

        public TextView titleView;
        public TextView contentView;
        public TextView copyView;

        public ExpressViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            copyView =  (TextView) itemView.findViewById(R.id.tv_copy);
            // The listener is read when the click happens, not when the holder is built, so a
            // listener set after rows exist still gets clicks. getAdapterPosition gives the row's
            // current position, not the one it was bound with.
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                 if(listener!=null){
                     listener.onItemClick(getAdapterPosition());
                 }
                }
            });
        }

        @Override
        public void onBind(int position) {
            // Only index 1 shows the copy link, and every other row hides it with GONE so it takes
            // no space. Visibility is set on every bind because holders are reused for other
            // positions.
            copyView.setVisibility(position==1?View.VISIBLE:View.GONE);
            LogisticsInfoBean.ExpressBean itemBean = items.get(position);

            // A full-width colon is appended to the label, so txt "X" shows as "X：".
            titleView.setText(itemBean.getTxt()+"：");
            contentView.setText(itemBean.getVal());

        }
    }

}
