/*
 * Adapter that never holds data rows. It tells the base adapter to use one row for its empty state
 * and inflates the no-data layout for every view type.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.ordermodule.R;

/**
 * Rows of the refund detail screen; nothing loads them yet, so it shows the no-data row.
 */
public class RefundAdapter extends BaseRecyclerAdapter<Object> {

    public RefundAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        // One placeholder row is counted when there are no items.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
    }

    /**
     * The no-data row is static, so binding has nothing to set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
