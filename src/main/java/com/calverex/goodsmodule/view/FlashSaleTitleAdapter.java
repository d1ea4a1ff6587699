/*
 * Shows session title tabs and lets the user pick one. Each tab takes half the screen width when
 * there are several, or the full width when there is one. A tap marks only the tapped tab as
 * selected, redraws all tabs and reports the position to the listener.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.ScreenUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.FlashSaleTitleBean;

public class FlashSaleTitleAdapter extends BaseRecyclerAdapter<FlashSaleTitleBean.ListBean> {

    public FlashSaleTitleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(inflater.inflate(R.layout.goods_long_flash_title_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TitleViewHolder) holder).bind(items.get(position));
    }

    public class TitleViewHolder extends BaseViewHolder implements View.OnClickListener {

        public View itemView;

        public TextView nameTv;

        public ImageView indicatorIv;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            nameTv = (TextView) itemView.findViewById(R.id.special_name_tv);
            indicatorIv = (ImageView) itemView.findViewById(R.id.special_name_indicator_iv);
            itemView.setOnClickListener(this);
        }

        public void bind(FlashSaleTitleBean.ListBean listBean) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            int screenWithU = ScreenUtils.getScreenWidth(FlashSaleTitleAdapter.this.context);
            // With more than one tab, each tab is half the screen width, for example 540 px on a
            // 1080 px screen. A single tab fills the row.
            if (getItemCount() > 1) {
                params.width = screenWithU / 2;
            } else {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            itemView.setLayoutParams(params);
            nameTv.setText(listBean.getTitle());
            // The text's selected state and the indicator's visibility both follow the bean's
            // flag. INVISIBLE keeps the indicator's space, so the tab's layout stays the same.
            nameTv.setSelected(listBean.isSelect());
            indicatorIv.setVisibility(listBean.isSelect() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Sets the flag on the tapped position and clears it on every other item before
            // redrawing.
            for (int i = 0; i < items.size(); i++) {
                FlashSaleTitleBean.ListBean listBean = items.get(i);
                if (position == i) {
                    listBean.setSelect(true);
                } else {
                    listBean.setSelect(false);
                }
            }
            notifyDataSetChanged();

            if (listener != null) {
                listener.onChildChanged(position);
            }
        }
    }

    /**
     * Returns the first selected position, or 0 when no item is marked.
     */
    public int getSelectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelect()) return i;
        }
        return 0;
    }

    /**
     * Parses id as a list index and marks that item. It neither clears other marks nor redraws,
     * and non-numeric text throws NumberFormatException.
     */
    public void selectItem(String id) {
        items.get(Integer.valueOf(id)).setSelect(true);
    }

}
