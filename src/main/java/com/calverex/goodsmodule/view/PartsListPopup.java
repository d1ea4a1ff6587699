/*
 * Shows a bottom popup, two thirds of the screen tall, that lists parts in swipeable rows.
 * addParts merges new parts into the adapter and skips ids it already holds. Submit hands the held
 * list to the listener.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.bean.PartsListBean;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.PartsPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class PartsListPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView closeTv, submitTv;
    private RecyclerView partsRv;
    private PartsPopAdapter adapter;

    /**
     * After addParts, this holds what adapter.getItems returns, and submit passes it on.
     */
    private List<PartsListBean> selectedParts = new ArrayList<>();
    private PartsSubmitListener submitListener;
    private boolean selectAll;

    public PartsListPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_parts_list_pop_layout;
    }

    @Override
    protected int getPopupHeight() {
        // For example, a screen height of 1920 gives 1286 px.
        return (int) (App.screenHeight * 0.67);
    }

    @Override
    protected void initView(View view) {
        closeTv = (TextView) view.findViewById(R.id.tv);
        closeTv.setOnClickListener(this);
        partsRv = (RecyclerView) view.findViewById(R.id.rv);
        partsRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PartsPopAdapter(context);
        partsRv.setAdapter(adapter);
        partsRv.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
        submitTv = (TextView) view.findViewById(R.id.tv_submit);
        submitTv.setOnClickListener(this);
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        adapter.setStockMode(this.selectAll);
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void show(View view) {
        if (popupWindow != null) {
            dimBackground();
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv) {
            dismiss();
        } else if (id == R.id.tv_submit) {
            // Without a listener, submit does nothing and the popup stays open.
            if (submitListener != null) {
                submitListener.onSubmit(selectedParts);
                dismiss();
            }
        }
    }

    public interface PartsSubmitListener {
        void onSubmit(List<PartsListBean> list);
    }

    /**
     * Incoming parts whose id equals a held part's id are removed from the caller's own list, then
     * the rest are appended. For example, with held ids 1 and 2 and incoming ids 2 and 3, only 3
     * is added. Each incoming id must be non-null, since equals is called on it.
     */
    public void addParts(List<PartsListBean> items) {
        List<PartsListBean> temp = new ArrayList<>();
        for (PartsListBean item : items) {
            for (PartsListBean partsListBean : selectedParts) {
                if (item.getId().equals(partsListBean.getId())) {
                    temp.add(item);
                }
            }
        }
        // Removal happens in a second loop because removing from items inside the for-each over it
        // would throw ConcurrentModificationException.
        for (PartsListBean item : temp) {
            items.remove(item);
        }

        adapter.addItems(items);
        selectedParts = adapter.getItems();
    }

    public void setSubmitListener(PartsSubmitListener submitListener) {
        this.submitListener = submitListener;
    }
}
