/*
 * Shows a side popup, three quarters of the screen wide and full height, where the user picks one
 * category from a three-column grid. Categories whose pid is "0" are full-width headings, and
 * every other category is a one-cell choice. The span lookup and the adapter's view type both
 * apply this same test. Tapping a cell stores its position in selectedIndex and redraws the grid.
 * Confirm hands that category to the listener, reset hands null, and both close the popup.
 */
package com.calverex.goodsmodule.view;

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
import com.calverex.common.bean.CategoryBean;
import com.calverex.goodsmodule.R;

import java.util.List;

public class CategoryFilterPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView resetTv, confirmTv;

    private RecyclerView rv;
    private CategoryAdapter adapter;
    private List<CategoryBean> categories;
    /**
     * Position of the chosen cell in the adapter list, or -1 when nothing is chosen. Confirm reads
     * categories at this index, so both lists must hold the same order.
     */
    private int selectedIndex = -1;
    private CategorySelectListener selectListener;

    public CategoryFilterPopup(Context context) {
        super(context);
    }

    /**
     * Needs the adapter that initView creates. The span lookup reads this list while view types
     * read the adapter's items, so the two must agree position by position.
     */
    public void setCategories(List<CategoryBean> list) {
        categories = list;
        adapter.addItems(categories);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_popup_filter;
    }

    @Override
    protected int getPopupWidth() {
        // For example, a screen width of 1080 gives 810 px.
        return (int) (App.screenWidth * 0.75);
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected void initView(View view) {
        rv = (RecyclerView) view.findViewById(R.id.rv);
        // A heading spans all three columns, so the items after it start on a fresh row. For
        // example, [heading, a, b, c, d] lays out as a heading row, then a b c, then d alone.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return spanSizeOf(position, categories);
            }
        });
        rv.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(context);
        rv.setAdapter(adapter);
        confirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        resetTv = (TextView) view.findViewById(R.id.tv_reset);
        confirmTv.setOnClickListener(this);
        resetTv.setOnClickListener(this);
    }

    /**
     * Returns 3 (the whole row) for a pid of "0" and 1 otherwise. Calling equals on the literal
     * puts a null pid in the one-cell case.
     */
    private int spanSizeOf(int position, List<CategoryBean> items) {
        CategoryBean item = items.get(position);
        if ("0".equals(item.getPid())) {
            return 3;
        } else {
            return 1;
        }
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(com.calverex.common.R.style.popwin_right_anim_style);
    }

    public void show(View view) {
        dimBackground();
        popupWindow.showAtLocation(view, Gravity.RIGHT, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            // A confirm with no categories, no choice or no listener sends nothing but still
            // closes the popup.
            if (categories != null && selectedIndex != -1 && selectListener != null) {
                selectListener.onCategorySelect(categories.get(selectedIndex));
            }
            dismiss();
        } else if (id == R.id.tv_reset) {
            // Clearing the index and redrawing removes the highlight. The null tells the listener
            // the filter was reset.
            selectedIndex = -1;
            adapter.notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onCategorySelect(null);
            }
            dismiss();
        }
    }

    public void setSelectListener(CategorySelectListener listener) {
        this.selectListener = listener;
    }

    public interface CategorySelectListener {
        void onCategorySelect(CategoryBean bean);
    }

    private class CategoryAdapter extends BaseRecyclerAdapter<CategoryBean> {

        public CategoryAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns type 2 (heading layout) for pid "0" and 1 for the rest, matching the two
            // cases in onCreateViewHolder.
            CategoryBean item = items.get(position);
            if ("0".equals(item.getPid())) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case 1:
                    holder = new CategoryItemViewHolder(inflater.inflate(R.layout.goods_item_filter_item, parent, false));
                    break;
                case 2:
                    holder = new CategoryTitleViewHolder(inflater.inflate(R.layout.goods_item_filter_title, parent, false));
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BaseViewHolder) {
                ((BaseViewHolder) holder).onBind(position);
            }
        }

        private class CategoryTitleViewHolder extends BaseViewHolder {

            private TextView titleTv;

            public CategoryTitleViewHolder(View itemView) {
                super(itemView);
                titleTv = (TextView) getViewById(R.id.filtrate_title_tv);
            }

            @Override
            public void onBind(int position) {
                super.onBind(position);
                titleTv.setText(items.get(position).getName());
            }
        }

        private class CategoryItemViewHolder extends BaseViewHolder {

            private LinearLayout rootLl;
            private TextView nameTv;
            /**
             * The bean bound last is kept so that the click listener, set once in the constructor,
             * acts on whatever bean the recycled holder now shows.
             */
            private CategoryBean item;

            public CategoryItemViewHolder(View itemView) {
                super(itemView);
                rootLl = (LinearLayout) getViewById(R.id.filtrate_root_ll);
                nameTv = (TextView) getViewById(R.id.filtrate_item_tv);
                rootLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indexOf matches by equals and returns the first match, so among equal
                        // beans the earlier position is chosen. The full redraw then moves the
                        // highlight.
                        int index = items.indexOf(item);
                        selectedIndex = index;
                        CategoryAdapter.this.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onBind(int position) {
                item = items.get(position);
                nameTv.setText(items.get(position).getName());
                // Only the cell at selectedIndex gets the main color and the selected state. The
                // others are set back to the default color, so recycled views don't keep an old
                // highlight.
                nameTv.setTextColor(position == selectedIndex ? getColorById(R.color.main_color) : getColorById(R.color.weight_color));
                rootLl.setSelected(position == selectedIndex);
            }
        }
    }
}
