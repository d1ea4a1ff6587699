/*
 * Shows the child categories of one CategoryBean in a three-column grid and opens a goods list for
 * the tapped child. newInstance stores the bean as a Serializable under "data" in the arguments,
 * and initArguments reads it back. A tap reaches onItemClick, which picks the list screen by the
 * child's kinds and the lookup by its type.
 */
package com.calverex.goodsmodule.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calverex.common.base.BaseFragment;
import com.calverex.common.bean.CategoryBean;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.SortAdapter;

/*
    分类列表
 */
public class SortItemFragment extends BaseFragment {

    private RecyclerView rv_sort_item;
    private SortAdapter mAdapter;
    private GridLayoutManager m_layout;
    private CategoryBean data;

    public static SortItemFragment newInstance(CategoryBean data) {
        Bundle bundle = new Bundle();
        SortItemFragment fragment = new SortItemFragment();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // Reads getArguments() rather than the Bundle passed in. data can still be null here, and
        // initView checks for that.
        data = (CategoryBean) getArguments().getSerializable("data");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_sort_item_fragment;
    }

    @Override
    protected void initView(View view) {
        rv_sort_item = view.findViewById(R.id.rv_sort_item);
        mAdapter = new SortAdapter(getContext());
        rv_sort_item.setAdapter(mAdapter);
        m_layout = new GridLayoutManager(getContext(), 3);
        rv_sort_item.setLayoutManager(m_layout);
        // A null bean or a null child list leaves the grid empty.
        if (data != null && data.getChilds() != null) {
            mAdapter.addItems(data.getChilds());
        }
        mAdapter.setListener(this);
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    public void onItemClick(int position) {
        CategoryBean cat = (CategoryBean) mAdapter.getItems().get(position);
        // Example: kinds "tradition" with type "attr" opens
        // TraditionGoodsListActivity.startWithAttr, and kinds null with any other type opens
        // GoodsListActivity.startByCid. Both string checks accept null.
        if ("tradition".equals(cat.getKinds())) {
            if ("attr".equals(cat.getType())) {
                TraditionGoodsListActivity.startWithAttr(getContext(), cat.getId());
            } else {
                TraditionGoodsListActivity.startWithCategory(getContext(), cat.getId());
            }
        } else {
            if ("attr".equals(cat.getType())) {
                GoodsListActivity.startByAttr(getContext(), cat.getId());
            } else {
                GoodsListActivity.startByCid(getContext(), cat.getId());
            }
        }

    }
}
