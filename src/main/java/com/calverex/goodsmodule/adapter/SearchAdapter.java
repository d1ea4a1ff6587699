/*
 * Shows a list of search strings, one text per row, where a long-press in delete mode toggles a
 * close icon that removes that row. Tapping the text reports the row's adapter position to the
 * base adapter's listener. deleteMode is adapter state read at click time, so switching it affects
 * existing rows without a rebind.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.goodsmodule.R;

public class SearchAdapter extends BaseRecyclerAdapter<String> {

    boolean deleteMode = false;

    public SearchAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchHolder(inflater.inflate(R.layout.goods_search_item,parent,false)) ;
    }

    /**
     * Only gates whether a long-press toggles the close icon; turning it off does not hide icons
     * already shown.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * onCreateViewHolder builds nothing but SearchHolder, so the cast always succeeds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchHolder)holder).onBind(position);
    }

    class SearchHolder extends BaseViewHolder{
        private TextView textView;
        private ImageView closeView;
        public SearchHolder(View itemView) {
            super(itemView);
            textView = (TextView) getViewById(R.id.tv);
            closeView = (ImageView) getViewById(R.id.iv_close);

            // Returning true consumes the long-press even when delete mode is off, so no other
            // long-click handling runs.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    if (deleteMode) {
                        closeView.setVisibility(closeView.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                    }
                    return true;
                }
            });

            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read once and used for both the remove and the
                    // notification; it has no position while the row is already being removed.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    items.remove(position);
                    notifyItemRemoved(position);
                }
            });

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a row that has no adapter position, such as one being removed,
                    // reports nothing.
                    if (listener!=null && getAdapterPosition() != RecyclerView.NO_POSITION){
                        listener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            textView.setText(items.get(position));
        }
    }
}
