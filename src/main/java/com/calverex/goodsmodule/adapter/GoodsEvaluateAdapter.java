/*
 * Lists goods evaluations and tells the base adapter it has one empty slot. View type 1 builds an
 * EvaluateViewHolder, and type 0 or any other type builds the no-data placeholder. Only evaluation
 * holders are bound; each gets the activity before its bean.
 */
package com.calverex.goodsmodule.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.GoodsEvaluateBean;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.holder.EvaluateViewHolder;

public class GoodsEvaluateAdapter extends BaseRecyclerAdapter<GoodsEvaluateBean.ListBean> {
    private Activity activity;

    public GoodsEvaluateAdapter(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 1: evaluation item, 0: empty placeholder
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.goods_details_evaluate_holder, parent, false);
            return new EvaluateViewHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.no_data_layout, parent, false);
            return new SimpleViewHolder(view);
        }
        // An unknown view type falls back to the no-data placeholder instead of failing.
        View view = inflater.inflate(R.layout.no_data_layout, parent, false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Placeholder holders have no data and are skipped. setActivity must run before bind so
        // the holder has the activity when it binds.
        if (holder instanceof EvaluateViewHolder) {
            ((EvaluateViewHolder) holder).setActivity(activity);
            ((EvaluateViewHolder) holder).bind(items.get(position));
        }
    }
}
