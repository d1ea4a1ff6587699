/*
 * Bottom popup for picking a scene, with a row of parent categories, a row of the selected
 * parent's children and a paged horizontal list of scenes. Clicks and reaching the end of the
 * scene list become ScenListener calls. The listener loads the data and returns it through
 * setScenCategories and bindScens. hasMore follows the last bound page and is reset when a
 * category is clicked. lastVisiblePos, updated on each scroll, decides when another page is
 * requested.
 */
package com.calverex.common.widget.drawview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.calverex.common.R;
import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.bean.ScenBean;
import com.calverex.common.bean.ScenCategoryBean;
import com.calverex.common.widget.drawview.adapter.ScenAdapter;
import com.calverex.common.widget.drawview.adapter.ScenCategoryAdapter;
import com.calverex.common.widget.drawview.adapter.ScenChildAdapter;

import java.util.List;

public class ScenPopup extends BasePopupWindow implements ItemCallback {
    public RecyclerView parentList;
    public RecyclerView childList;
    public RecyclerView scenList;
    public ImageView closeView;

    private List<ScenCategoryBean.ListBean> scenCategories;
    private List<ScenBean.ListBean> scens;
    private ScenListener listener;
    private ScenCategoryAdapter parentAdapter;
    private ScenChildAdapter childAdapter;
    private ScenAdapter scenAdapter;
    /**
     * False once the bound page is the last one; true again after any category click.
     */
    private boolean hasMore = true;
    private LinearLayoutManager layoutManager;
    /**
     * Last visible scene position from the layout manager, read when scrolling becomes idle.
     */
    private int lastVisiblePos;

    public ScenPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.draw_view_scen_pop_layout;
    }

    @Override
    protected int getPopupHeight() {
        // 70% of the screen width, truncated to int, as in the lamp popup.
        return (int) (App.screenWidth * 0.7);
    }

    @Override
    protected void initView(View view) {
        closeView = (ImageView) view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        parentList = (RecyclerView) view.findViewById(R.id.rv_scen_parent);
        parentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        parentAdapter = new ScenCategoryAdapter(context);
        parentAdapter.setListener(this);
        parentList.setAdapter(parentAdapter);
        childList = (RecyclerView) view.findViewById(R.id.rv_scen_child);
        childList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        childAdapter = new ScenChildAdapter(context);
        childList.setAdapter(childAdapter);
        childAdapter.setListener(this);

        scenList = (RecyclerView) view.findViewById(R.id.rv_scen);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        scenList.setLayoutManager(layoutManager);
        scenAdapter = new ScenAdapter(context);
        scenList.setAdapter(scenAdapter);
        scenAdapter.setListener(this);
        scenList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Reached the last item: ask for the next page of the selected child category
                    if (!scenAdapter.isFinished() && lastVisiblePos + 1 == scenAdapter.getItemCount()) {
                        // No request is sent while hasMore is false or no listener is set, so
                        // stopping at the end of the last page does nothing.
                        if (listener != null && hasMore) {
                            listener.onLoadMore(childAdapter.getSelectedId());
                        }
                    }
                    // This branch has no body; nothing happens when the adapter is in its finished
                    // state.
                    if (scenAdapter.isFinished() && lastVisiblePos + 2 == scenAdapter.getItemCount()) {
                    }
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Updated on every scroll event so the idle check sees the latest position.
                lastVisiblePos = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void showAtBottom(View view) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setScenCategories(List<ScenCategoryBean.ListBean> data) {
        scenCategories = data;
        // Parents go in through addItems, then each parent flagged selected adds its children to
        // the child row.
        parentAdapter.addItems(scenCategories);
        for (int i = 0; i < scenCategories.size(); i++) {
            ScenCategoryBean.ListBean bean = scenCategories.get(i);
            if (bean.isSelected()) {
                childAdapter.addItems(bean.getChilds());
            }
        }
    }


    @Override
    public void onItemSelected(int i) {

    }

    @Override
    public void onItemClick(Object item, int i) {
        // Tag 1 is a parent click, 2 a child click and 3 a scene click; a parent click falls
        // through to load its newly shown children.
        switch ((int) item) {
            case 1:
                ScenCategoryBean.ListBean parent = scenCategories.get(i);
                // setItems swaps the child row to the clicked parent's children before case 2
                // reads the selected id.
                childAdapter.setItems(parent.getChilds());
                childAdapter.notifyDataSetChanged();
                // falls through: load the child category now shown
            case 2:
                // A new category starts paging again, so the previous category's last-page flag
                // must not block it.
                hasMore = true;
                if (listener != null) {
                    listener.onChildSelected(childAdapter.getSelectedId());
                }
                break;
            case 3:
                if (listener != null) {
                    // scens holds only the most recently bound page, while i counts every loaded
                    // page, so i is looked up in the adapter's list.
                    listener.onScenClick(scenAdapter.getItems().get(i));
                }
                break;
            default:
                break;
        }
    }

    public void setListener(ScenListener listener) {
        this.listener = listener;
    }

    public void bindScens(ScenBean dto, int page) {
        scens = dto.getList();
        // Example: page 1 of 1 clears hasMore at once, so a single-page category never asks for
        // more.
        if (dto.getPage().getCurrentPage() == dto.getPage().getLastPage()) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        // Page 1 replaces the list and refreshes it fully; other pages go through addItems onto
        // what the adapter already holds.
        if (page == 1) {
            scenAdapter.setItems(scens);
            scenAdapter.notifyDataSetChanged();
        } else {
            scenAdapter.addItems(scens);
        }
    }

    public interface ScenListener {
        void onChildSelected(String cateId);

        void onScenClick(ScenBean.ListBean bean);

        void onLoadMore(String cateId);
    }
}
