/*
 * Base holder carrying the item's context, an ItemCallback set by BaseRecyclerAdapter, and a typed
 * lookup of child views.
 */
package com.calverex.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    protected ItemCallback listener;
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /**
     * The cast is unchecked: the caller's variable type decides T, so a wrong type fails with
     * ClassCastException at the assignment.
     */
    public <T extends View> T getViewById(int resId) {
        View view = views.get(resId);
        if (view == null) {
            view = itemView.findViewById(resId);
        }
        return (T) view;
    }

    /**
     * Subclasses fill in binding; the adapters here call it from onBindViewHolder.
     */
    public void onBind(int position) {
    }

    public int getColorById(int resId) {
        return context.getResources().getColor(resId);
    }

    public String getStringById(int resId) {
        return context.getResources().getString(resId);
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }
}
