/*
 * Right-side popup, 75% of screen width and full height, that shows a category filter as a
 * three-column grid and reports one chosen entry. Entries whose pid is 0 are titles spanning the
 * full row; the others are selectable one-column cells. A cell click stores its index in the
 * popup's selectedIndex. Confirm then passes the matching entry to FilterListener, while reset
 * clears the choice and passes null. The span lookup and confirm read the list given to setItems,
 * while the holders read the adapter's list, so both must line up by position.
 */
package com.calverex.paymodule.popup;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.GoodsFilterBean;

import java.util.List;

/**
 * @Description: 过滤器
 */

public class FilterPopup extends BasePopupWindow implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView confirmTv;
    private TextView resetTv;
    private FilterAdapter adapter;
    private FilterListener listener;
    /**
     * -1 means no choice. Otherwise it is an index into items, written by cell clicks and read on
     * confirm.
     */
    private int selectedIndex = -1;
    /**
     * The list passed to setItems, kept so span sizes and the confirmed entry can be looked up by
     * position.
     */
    private List<GoodsFilterBean.Child> items;

    public FilterPopup(Context context) {
        super(context);
    }

    public void setItems(List<GoodsFilterBean.Child> items) {
        this.items = items;
        // The adapter is created in initView, so this call fails if initView has not run yet.
        adapter.addItems(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_popup_filter;
    }

    @Override
    protected int getPopupWidth() {
        return (int) (App.screenWidth * 0.75);
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View contentView) {

        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);
        // Three spans per row: a title takes all 3 and each child cell takes 1, so children wrap
        // three to a row under their title.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeFor(position, items);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FilterAdapter(context);
        recyclerView.setAdapter(adapter);
        confirmTv = (TextView) contentView.findViewById(R.id.tv_confirm);
        resetTv = (TextView) contentView.findViewById(R.id.tv_reset);

        confirmTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
    }

    /**
     * Example: the list [title(pid 0), a, b, c, d] gives spans 3,1,1,1,1. So a, b and c share a
     * row and d starts the next.
     */
    private int spanSizeFor(int position, List<GoodsFilterBean.Child> items) {
        GoodsFilterBean.Child item = items.get(position);
        if (item.getPid() == 0) {
            return 3;
        }
        return 1;
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(com.calverex.common.R.style.popwin_right_anim_style);
    }

    public void showAtAnchor(View anchor) {
        dimBackground();
        // 弹窗在右边
        popupWindow.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // Nothing is reported when no entry was picked or no list or listener is set, but the
            // popup still closes.
            if (items != null && selectedIndex != -1 && listener != null) {
                listener.onFilterSelected(items.get(selectedIndex));
            }
            dismiss();
        } else if (id == R.id.tv_reset) {
            // Reset clears the highlight before closing and reports null so the caller can drop
            // its filter.
            selectedIndex = -1;
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onFilterSelected(null);
            }
            dismiss();
        }
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    private class FilterAdapter extends BaseRecyclerAdapter<GoodsFilterBean.Child> {

        public FilterAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Type 2 rows get the title holder and type 1 rows the selectable cell. The same pid
            // test drives the span sizes.
            GoodsFilterBean.Child filterItem = items.get(position);
            // 2 为分类标题，1 为子分类
            return filterItem.getPid() == 0 ? 2 : 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder vh = null;
            // getItemViewType returns only 1 or 2, so one of these two holders is built for every
            // row.
            switch (viewType) {
                case 1:
                    vh = new FilterItemHolder(inflater.inflate(R.layout.car_item_filter_item, parent, false));
                    break;
                case 2:
                    vh = new FilterTitleHolder(inflater.inflate(R.layout.car_item_filter_title, parent, false));
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseViewHolder viewHolder = null;
            if (holder instanceof BaseViewHolder) {
                viewHolder = (BaseViewHolder) holder;
                viewHolder.onBind(position);
            }
        }


        private class FilterItemHolder extends BaseViewHolder {
            private TextView nameTv;
            private LinearLayout rootLayout;
            /**
             * The entry bound last. Its index in the list becomes the selection on click.
             */
            private GoodsFilterBean.Child selectedItem;

            public FilterItemHolder(View itemView) {
                super(itemView);
                rootLayout = (LinearLayout) this.getViewById(R.id.filtrate_root_ll);
                nameTv = (TextView) this.getViewById(R.id.filtrate_item_tv);

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Title rows have no click handler, so only child cells can become the
                        // selection. The whole list is refreshed so the previous cell loses its
                        // highlight.
                        int position = items.indexOf(selectedItem);
                        selectedIndex = position;
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onBind(int position) {
                selectedItem = items.get(position);
                nameTv.setText(items.get(position).getName());
                // The selected cell gets the main color and the selected background state. All
                // other cells get the weight color.
                nameTv.setTextColor(position == selectedIndex ? getColorById(R.color.main_color) :
                        getColorById(R.color.weight_color));
                rootLayout.setSelected(position == selectedIndex);
            }
        }

        private class FilterTitleHolder extends BaseViewHolder {
            private TextView titleTv;

            public FilterTitleHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) getViewById(R.id.filtrate_title_tv);
            }

            @Override
            public void onBind(int position) {
                super.onBind(position);
                titleTv.setText(items.get(position).getName());
            }
        }
    }

    public interface FilterListener {
        void onFilterSelected(GoodsFilterBean.Child filterItem);
    }
}
