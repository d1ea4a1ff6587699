/*
 * Two-pane category browser: a list of top-level categories on the left and a three-column grid of
 * the selected category's children on the right. loadData asks the presenter for filters, passing
 * the "is_trad" launch flag. The parent list is filled either by onSuccess or by showCategories,
 * and both then show the selected parent's children. Tapping a parent moves the selection and
 * swaps the grid's contents. Tapping a child opens the traditional goods list, filtered by
 * category id when the flag is set and by attribute id otherwise.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.bean.CategoryBean;
import com.calverex.common.bean.GoodsFilterBean;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.CategoryAdapter;
import com.calverex.goodsmodule.adapter.SortAdapter2;
import com.calverex.goodsmodule.presenter.GoodsFilterPresenter2;

import java.util.List;

public class TraditionCategoryActivity extends BaseActivity implements GoodsFilterView {

    private RecyclerView sortRecycler;
    private LinearLayout container;
    private RecyclerView childSortRecycler;
    private CategoryAdapter childSortAdapter;
    private SortAdapter2 sortAdapter;
    /**
     * Mirrors the last parent tapped; showSelectedChilds reads the selection from sortAdapter
     * instead of this field.
     */
    private int selectedPosition;
    private GoodsFilterPresenter2 presenter;
    /**
     * Set from the "is_trad" extra, defaulting to false, and used both for the presenter request
     * and to decide how a child tap filters the goods list.
     */
    private boolean fromTradition;
    private GoodsFilterBean filterBean;

    /**
     * fromTradition becomes the "is_trad" extra, which decides whether a tapped child filters the
     * goods list by category or by attribute.
     */
    public static void start(Context context, boolean fromTradition) {
        Intent intent = new Intent(context, TraditionCategoryActivity.class);
        intent.putExtra("is_trad", fromTradition);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        fromTradition = getIntent().getBooleanExtra("is_trad", false);
        presenter = new GoodsFilterPresenter2(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_activity_tradition_category_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        sortRecycler = findViewById(R.id.rv_sort);

        sortRecycler.setLayoutManager(new LinearLayoutManager(this));

        container = findViewById(R.id.container);

        childSortRecycler = findViewById(R.id.rv_child_sort);

        childSortRecycler.setLayoutManager(new GridLayoutManager(this, 3));

        childSortAdapter = new CategoryAdapter(this);

        childSortRecycler.setAdapter(childSortAdapter);

        sortAdapter = new SortAdapter2(this);

        childSortAdapter.setListener(new ItemCallback() {
            @Override
            public void onItemClick(Object view, int position) {

            }

            @Override
            public void onItemSelected(int position) {
                // The child's id is passed as a category id for traditional browsing and as an
                // attribute id otherwise.
                if (fromTradition) {
                    TraditionGoodsListActivity.startWithCategory(TraditionCategoryActivity.this,childSortAdapter.getItems().get(position).getId());
                } else {
                    TraditionGoodsListActivity.startWithAttr(TraditionCategoryActivity.this,childSortAdapter.getItems().get(position).getId());
                }
            }
        });

        sortRecycler.setAdapter(sortAdapter);

        sortAdapter.setListener(new ItemCallback() {
            @Override
            public void onItemClick(Object view, int position) {

            }

            @Override
            public void onItemSelected(int position) {
                selectedPosition = position;
                // The adapter gets the new selection before the refresh, so the highlight moves in
                // the same redraw.
                sortAdapter.setSelectedPosition(selectedPosition);
                sortAdapter.notifyDataSetChanged();
                // The grid shows the children of the tapped parent, replacing the previous
                // parent's children.
                childSortAdapter
                        .setItems(sortAdapter.getItems()
                                .get(selectedPosition).getChilds());
                childSortAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        return container;
    }

    @Override
    protected void loadData() {
        presenter.loadFilters(fromTradition);
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onBusy() {

    }

    @Override
    public void onSuccess(BaseBean<GoodsFilterBean> bean) {
        hideStatus();
        filterBean = bean.getResult();
        // addItems appends to the list. The initial grid then shows children of the item at the
        // index returned by getSelectedPosition(), which throws IndexOutOfBoundsException if that
        // index is beyond a non-empty list.
        sortAdapter.addItems(filterBean.getList());

        showSelectedChilds();
    }

    /**
     * Shows the children of the selected category; an empty category list leaves them as they are.
     */
    private void showSelectedChilds() {
        // An empty parent list is skipped, because reading the selected entry of an empty list
        // would throw.
        if (!sortAdapter.getItems().isEmpty()) {
            childSortAdapter
                    .setItems(sortAdapter.getItems()
                            .get(sortAdapter.getSelectedPosition()).getChilds());
            childSortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(String message, int code) {

    }

    @Override
    public void showCategories(BaseBean<List<CategoryBean>> data) {
        // Categories are appended to any already loaded, as in onSuccess, and then the children of
        // the selected one are shown.
        hideStatus();
        sortAdapter.addItems(data.getResult());

        showSelectedChilds();
    }
}
