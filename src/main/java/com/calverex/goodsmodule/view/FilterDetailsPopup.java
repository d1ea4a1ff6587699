/*
 * Shows a popup listing the child options of one goods filter, where taps toggle options on and
 * off. showFilter fills the title and the list. The adapter reports taps back through
 * onItemSelected, which asks it to toggle that position. The outside area, the back icon and the
 * submit button all just close the popup, and each close is passed on to dismissCallback.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.ItemCallback;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.FilterDetailsAdapter;
import com.calverex.goodsmodule.data.bean.GoodsChildBean;
import com.calverex.goodsmodule.data.bean.GoodsFilterBean;

import java.util.List;

public class FilterDetailsPopup extends BasePopupWindow implements View.OnClickListener, ItemCallback {

    private View outView;
    private RecyclerView rv;
    private TextView titleTv;

    private FilterDetailsAdapter adapter;

    public FilterDetailsPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_filter_details_pop_layout;
    }

    @Override
    protected void initView(View contentView) {
        outView = contentView.findViewById(R.id.out_view);
        outView.setOnClickListener(this);
        titleTv = (TextView) contentView.findViewById(R.id.top_bar_title_name_tv);
        contentView.findViewById(R.id.filter_details_pop_submit_tv).setOnClickListener(this);
        contentView.findViewById(R.id.top_bar_left_iv).setOnClickListener(this);
        rv = (RecyclerView) contentView.findViewById(R.id.filter_details_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FilterDetailsAdapter(context);
        rv.setAdapter(adapter);
        // The popup itself is the adapter's callback, so item selections come back to
        // onItemSelected.
        adapter.setListener(this);
        popupWindow.setAnimationStyle(R.style.goods_pop_right_to_left_style);

        // Forwards every dismissal, whatever closed the popup, to the callback held by the base
        // class when one is set.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    public void show(View view) {
        if (popupWindow != null) {
            // Shown at offset 0,0 with no gravity. The background is dimmed only after showing,
            // and nothing happens if the window was never created.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            dimBackground();
        }
    }

    @Override
    public void dismiss() {
        // The guard stops a tap from dismissing a window that is already closed.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.out_view || id == R.id.top_bar_left_iv || id == R.id.filter_details_pop_submit_tv) {
            dismiss();
        }
    }

    public void showFilter(GoodsFilterBean bean) {
        titleTv.setText(bean.getName());
        List<GoodsChildBean> childBeans = bean.getChilds();
        // Stamps each child with the group's id so that a later selection can be traced to its
        // filter. The adapter's list is then replaced, not appended to.
        for (int i = 0; i < childBeans.size(); i++) {
            childBeans.get(i).setParentId(bean.getId());
        }
        adapter.setItems(childBeans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemSelected(int position) {
        adapter.toggleSelected(position);
    }

    @Override
    public void onItemClick(Object o, int position) {

    }
}
