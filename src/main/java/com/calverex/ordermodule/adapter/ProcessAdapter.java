/*
 * Shows the steps of an after-sale process, each with a description, a time, an icon and connector
 * views on its left and right. The position passed to the constructor marks the current step.
 * updateStatus compares each row's index with that position to set the enabled state of the views.
 * It also hides the left connector on the first row and the right connector on the last row.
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
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.ProcessBean;

/**
 * 处理流程
 */

public class ProcessAdapter extends BaseRecyclerAdapter<ProcessBean> {

    /**
     * This is the index of the current step. It is not the position passed to onBind, which is why
     * updateStatus reads it as ProcessAdapter.this.position.
     */
    private int position;

    public ProcessAdapter(Context context, int position) {
        super(context);
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProcessViewHolder(inflater.inflate(R.layout.order_after_sale_status_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProcessViewHolder) {
            ((ProcessViewHolder) holder).onBind(position);
        }
    }

    private class ProcessViewHolder extends BaseViewHolder {

        private ProcessBean item;
        private TextView statusText;
        private TextView leftStatusText;
        private TextView rightStatusText;
        private TextView timeText;

        private ImageView imageView;

        public ProcessViewHolder(View view) {
            super(view);
            imageView = (ImageView) getViewById(R.id.iv);

            statusText = (TextView) view.findViewById(R.id.tv_status);
            leftStatusText = (TextView) view.findViewById(R.id.left_status);
            rightStatusText = (TextView) view.findViewById(R.id.right_status);
            timeText = (TextView) view.findViewById(R.id.tv_time);
        }

        @Override
        public void onBind(int position) {
            item = items.get(position);

            statusText.setText(item.getDesc());
            timeText.setText(item.getTime());
            // Runs on every bind because recycled holders keep the visibility and enabled state of
            // the row they showed before.
            updateStatus(position);
        }

        /**
         * 根据当前状态显示
         */
        private void updateStatus(int p) {
            //第一条数据时，不显示左边的连线
            if (p == 0) {
                leftStatusText.setVisibility(View.INVISIBLE);
            } else {
                leftStatusText.setVisibility(View.VISIBLE);
            }

            // With position 2 and four steps, rows 0 and 1 disable every view, row 2 disables
            // everything except its right connector, and row 3 enables all of them.
            if (p < ProcessAdapter.this.position) {
                imageView.setEnabled(false);
                statusText.setEnabled(false);
                leftStatusText.setEnabled(false);
                rightStatusText.setEnabled(false);
            } else if (p == ProcessAdapter.this.position) {
                imageView.setEnabled(false);
                statusText.setEnabled(false);
                leftStatusText.setEnabled(false);
                rightStatusText.setEnabled(true);
            } else {
                imageView.setEnabled(true);
                statusText.setEnabled(true);
                leftStatusText.setEnabled(true);
                rightStatusText.setEnabled(true);
            }

            //最后一条数据 不显示右边的连线
            if (p == getItemCount() - 1) {
                rightStatusText.setVisibility(View.INVISIBLE);
            } else {
                rightStatusText.setVisibility(View.VISIBLE);
            }
        }
    }
}
