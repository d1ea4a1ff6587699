/*
 * Base adapter holding a list of items and an ItemCallback, with helpers to replace, append,
 * insert and clear items. getItemCount and getItemViewType both fall back to an empty state when
 * the list is null or empty: the count comes from getEmptyCount (0 here) and the view type is 0,
 * while type 1 marks a real item. The three-argument bind gives the listener to BaseViewHolder
 * instances before the regular bind runs.
 */
package com.calverex.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> items;
    protected final Context context;
    protected final LayoutInflater inflater;
    protected ItemCallback listener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * Hands the adapter's listener to the holder first, since the holders of the adapters read the
     * listener through BaseViewHolder's field.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).setListener(listener);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Keeps the caller's list reference itself and sends no notification, so callers must notify
     * afterwards.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    public void addItems(List<T> items) {
        // The start is taken before adding; example: with 5 items and 3 added, inserts are
        // reported at positions 5 to 7.
        int positionStart = getItemCount();
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);
        }
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void addItem(T item) {
        addItem(getItemCount(), item);
    }

    public void addItem(int position, T item) {
        // The empty case does a full refresh instead of a range insert, since the count may switch
        // from empty placeholders to real rows; position is ignored there.
        if (items == null || items.size() == 0) {
            this.items = new ArrayList<>();
            this.items.add(item);
            notifyDataSetChanged();
        } else {
            items.add(position, item);
            notifyItemRangeInserted(position, 1);
        }
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return items != null && items.size() > 0 ? items.size() : getEmptyCount();
    }

    protected int getEmptyCount() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items != null && items.size() != 0 ? 1 : getEmptyType();
    }

    private int getEmptyType() {
        return 0;
    }

    public void setListener(ItemCallback listener) {
        this.listener = listener;
    }

    protected Drawable getDrawableById(int resId) {
        return context.getResources().getDrawable(resId);
    }
}
