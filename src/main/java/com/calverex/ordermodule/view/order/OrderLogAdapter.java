/*
 * Shows an order's log entries as rows of title and text. Only the first row has a copy button,
 * which puts that entry's text on the clipboard and confirms with a toast.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.OrderDetailsBean;

public class OrderLogAdapter extends BaseRecyclerAdapter<OrderDetailsBean.LogBean> {

    public OrderLogAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderLogViewHolder(inflater.inflate(R.layout.order_item_log_holder,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((OrderLogViewHolder) holder).onBind(position);
    }
    /**
     * One click listener is attached per holder in the constructor and reads logBean at click
     * time, so onBind must refresh logBean whenever the holder is reused for another position.
     */
    public class OrderLogViewHolder extends BaseViewHolder{
        //订单操作内容
        private TextView contentView;
        //复制按钮
        private TextView copyButton;
        //订单日志bean
        private OrderDetailsBean.LogBean logBean;
        public OrderLogViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) getViewById(R.id.tv);
            copyButton = (TextView) getViewById(R.id.tv_copy);
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies only the text part, without the title shown in the row.
                    ApkInstaller.copyToClipboard(logBean.getTxt());
                    ToastUtils.showLong(OrderLogViewHolder.this.getStringById(R.string.order_has_copy_to_clip));
                }
            });
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            logBean = items.get(position);
            //只有第一条显示复制按钮
            copyButton.setVisibility(position ==0 ? View.VISIBLE:View.GONE);
            // Example: a title of 下单 and a text of 12345 display as 下单:12345.
            contentView.setText(items.get(position).getTitle() +":" + items.get(position).getTxt());
        }
    }
}
