/*
 * Shows a store order's log entries as "title:text" rows, with a copy link on the first row only.
 * Each holder keeps the log it was last bound to. The copy link puts that log's text on the
 * clipboard through ApkInstaller.copyToClipboard and confirms it with a long toast.
 */
package com.calverex.ordermodule.adapter;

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
import com.calverex.ordermodule.data.bean.StoreOrderDetailBean;

public class StoreOrderLogAdapter extends BaseRecyclerAdapter<StoreOrderDetailBean.LogBean> {

    public StoreOrderLogAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreOrderLogViewHolder(inflater.inflate(R.layout.order_item_log_holder, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binds any BaseViewHolder, which covers the single holder type created here.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).onBind(position);
        }
    }

    private class StoreOrderLogViewHolder extends BaseViewHolder {

        private TextView titleView;
        private TextView copyView;

        private StoreOrderDetailBean.LogBean currentLog;

        public StoreOrderLogViewHolder(View itemView) {
            super(itemView);
            titleView = getViewById(R.id.tv);
            copyView = getViewById(R.id.tv_copy);
            copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses currentLog set by onBind, so the copied text matches the row currently
                    // shown even after the holder is recycled.
                    ApkInstaller.copyToClipboard(currentLog.getTxt());
                    ToastUtils.showLong(getStringById(R.string.order_has_copy_to_clip));
                }
            });
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            currentLog = items.get(position);
            // Only position 0 shows the copy link. Visibility is set on every bind because holders
            // are reused.
            copyView.setVisibility(position==0?View.VISIBLE:View.GONE);
            // Title and text are joined with an ASCII colon, so "A" and "B" show as "A:B".
            titleView.setText(items.get(position).getTitle()+":"+items.get(position).getTxt());
        }
    }
}
