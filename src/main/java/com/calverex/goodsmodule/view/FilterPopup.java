/*
 * Shows a full-window filter panel that lists filter groups in a RecyclerView and lets the user
 * clear or submit the chosen options. Callers pass in the groups with setFilters and a
 * FilterListener with setFilterListener. The same list object is shared with FilterAdapter, so
 * reset and submit read the selection flags on its GoodsChildBean children. Reset clears every
 * child's flag and redraws the list. Submit dismisses the popup and reports the selected child ids
 * as one comma-joined string.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.BasePopupWindow;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.FilterAdapter;
import com.calverex.goodsmodule.data.bean.GoodsChildBean;
import com.calverex.goodsmodule.data.bean.GoodsFilterBean;

import java.util.ArrayList;
import java.util.List;

/*
    过滤弹窗
 */
public class FilterPopup extends BasePopupWindow implements View.OnClickListener {

    private RecyclerView rv;
    private TextView resetTv;
    private TextView submitTv;
    private FilterListener filterListener;
    private FilterAdapter adapter;
    /**
     * Starts empty, so reset and getSelectedIds do nothing before setFilters is called. After that
     * it is the caller's own list.
     */
    private List<GoodsFilterBean> filters = new ArrayList<>();

    public FilterPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_filter_pop_layout;
    }

    @Override
    protected void initView(View view) {
        // A tap on out_view closes the popup without submitting.
        view.findViewById(R.id.out_view).setOnClickListener(this);
        rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FilterAdapter(context);
        rv.setAdapter(adapter);
        resetTv = view.findViewById(R.id.filter_reset_tv);
        resetTv.setOnClickListener(this);
        submitTv = view.findViewById(R.id.filter_submit_tv);
        submitTv.setOnClickListener(this);
        popupWindow.setAnimationStyle(R.style.goods_pop_right_to_left_style);
    }

    public void showAt(View view) {
        if (popupWindow != null) {
            // NO_GRAVITY with offsets 0,0 places the popup at the top-left of the anchor's window,
            // and dimming is applied after it is shown.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            dimBackground();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.out_view) {
            dismiss();
        } else if (id == R.id.filter_reset_tv) {
            resetSelection();
        } else if (id == R.id.filter_submit_tv) {
            submitSelection();
        }
    }

    private void resetSelection() {
        // 重置过滤条件
        for (int i = 0; i < filters.size(); i++) {
            // Each group's getChilds() must be non-null, here and in getSelectedIds.
            List<GoodsChildBean> childList = filters.get(i).getChilds();
            for (int j = 0; j < childList.size(); j++) {
                childList.get(j).setSelected(false);
            }
        }
        adapter.setItems(filters);
        adapter.notifyDataSetChanged();
    }

    private void submitSelection() {
        // Closes first, then hands back the sort string from getSort() and the selected ids.
        dismiss();
        if (filterListener != null) {
            filterListener.onFilterSubmit(getSort(), getSelectedIds());
        }
    }

    public String getSort() {
        return "";
    }

    /**
     * Appends each selected child's id followed by a comma, then drops the last comma. Selected
     * ids 3 and 7 give "3,7," and then "3,7". With nothing selected, the length check skips the
     * trim.
     */
    public String getSelectedIds() {
        String ids = "";
        for (int i = 0; i < filters.size(); i++) {
            List<GoodsChildBean> childList = filters.get(i).getChilds();

            for (int j = 0; j < childList.size(); j++) {
                GoodsChildBean child = childList.get(j);
                ids = child.isSelected() ? (ids + child.getId() + ",") : ids;
            }
        }
        ids = ids.length() > 0 ? ids.substring(0, ids.length() - 1) : ids;
        return ids;
    }

    public void setFilters(List<GoodsFilterBean> filters) {
        this.filters = filters;
        adapter.setItems(filters);
    }

    /**
     * The popup itself calls only onFilterSubmit. The adapter gets the same listener, so any
     * onFilterSelected call comes from there.
     */
    public void setFilterListener(FilterListener callback) {
        this.filterListener = callback;
        adapter.setFilterListener(callback);
    }

    /**
     * Redraws from the current list without replacing it, for callers that changed the beans in
     * place.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public interface FilterListener {
        void onFilterSelected(GoodsFilterBean filter);

        void onFilterSubmit(String sort, String tag);
    }
}
