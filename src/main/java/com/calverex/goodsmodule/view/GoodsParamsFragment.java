/*
 * Shows a product's attribute name/value pairs in a vertical list. The attrs list must be handed
 * over with setAttrs before initView runs, because initView gives it to the adapter only once. A
 * later setAttrs replaces the field but does not reach the adapter. The inner ParamsAdapter
 * inflates one row per attribute, and its view holder writes the name and value texts.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseFragment;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.ParamsBean;
import com.calverex.goodsmodule.R;

import java.util.List;

public class GoodsParamsFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ParamsAdapter paramsAdapter;
    /**
     * Kept only to be passed to the adapter when the view is built; it stays null if setAttrs is
     * never called.
     */
    private List<ParamsBean.AttrsBean> attrs;

    public static GoodsParamsFragment newInstance() {
        Bundle bundle = new Bundle();
        GoodsParamsFragment fragment = new GoodsParamsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_commodity_details_sku_fragment;
    }

    @Override
    protected void initView(View view) {
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.paramsAdapter = new ParamsAdapter(this.getContext());
        this.paramsAdapter.setItems(this.attrs);
        this.recyclerView.setAdapter(this.paramsAdapter);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected View getLoadTarget() {
        return null;
    }

    @Override
    protected void initListener(View view) {
    }

    @Override
    protected void initArguments(Bundle bundle) {
    }

    public void setAttrs(List<ParamsBean.AttrsBean> attrs) {
        this.attrs = attrs;
    }

    /**
     * A non-static inner class; the inflater and items fields it uses come from
     * BaseRecyclerAdapter.
     */
    class ParamsAdapter extends BaseRecyclerAdapter<ParamsBean.AttrsBean> {
        public ParamsAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent without attaching, so the row gets the RecyclerView's
            // layout params and the RecyclerView adds the row itself.
            View view = this.inflater.inflate(R.layout.goods_params_item_layout,
                    parent, false);
            return new ParamsViewHolder(view);
        }

        /**
         * Every holder comes from onCreateViewHolder, so the cast to ParamsViewHolder holds.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ParamsViewHolder) holder).onBind(position);
        }

        class ParamsViewHolder extends BaseViewHolder {
            public TextView nameText;
            public TextView contentText;
            public View itemView;
            public View bottomLine;

            public ParamsViewHolder(View view) {
                super(view);
                this.itemView = view;
                this.nameText = (TextView) view.findViewById(R.id.commodity_params_name_tv);
                this.contentText = (TextView) view.findViewById(R.id.commodity_params_content_tv);
                this.bottomLine = view.findViewById(R.id.bottom_line);
            }

            @Override
            public void onBind(int position) {
                // The position indexes the adapter's items directly, so it must lie within the
                // list handed to setItems.
                ParamsBean.AttrsBean attr = (ParamsBean.AttrsBean) ParamsAdapter.this.items.get(position);
                this.nameText.setText(attr.getName());
                this.contentText.setText(attr.getVal());
            }
        }
    }
}
