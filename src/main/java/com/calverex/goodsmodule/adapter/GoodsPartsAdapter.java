/*
 * Lists goods, each row with its own nested list of parts, with the selected state kept on the
 * PartsListBean objects. Each row holder owns a PartsAdapter that is given that row's fitting list
 * on every bind. getSelectedParts, selectAll and isAllSelected read or write the selected flag
 * across all goods' fitting lists, and selectAll then rebinds every row so each nested adapter is
 * handed the list again. Any view type other than 1 is given the none_data text layout.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.PartsListBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.bean.GoodsPartsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的配件适配器
 */

public class GoodsPartsAdapter extends BaseRecyclerAdapter<GoodsPartsBean.ListBean> {

    public GoodsPartsAdapter(Context context, boolean multiple) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 1) {
            View view = inflater.inflate(R.layout.goods_parts_goods_item_layout, parent, false);
            return new GoodsPartsViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.none_data_tv_layout, parent, false);
            return new SimpleViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only goods rows bind; the placeholder row has nothing to fill in.
        if (holder instanceof GoodsPartsViewHolder) {
            GoodsPartsViewHolder vh = (GoodsPartsViewHolder) holder;
            vh.onBind(position);
        }
    }

    /**
     * 获取选中的配件
     */
    public List<PartsListBean> getSelectedParts() {
        // Collects selected parts across all goods in list order: goods A with parts [x selected,
        // y] and goods B with [z selected] give [x, z]. An empty adapter gives an empty list.
        List<PartsListBean> partsListBeanList = new ArrayList<>();
        for(GoodsPartsBean.ListBean listBean : items) {
            List<PartsListBean> fittingList = listBean.getFitting();
            for(PartsListBean bean : fittingList) {
                if(bean.isSelected()) {
                    partsListBeanList.add(bean);
                }
            }
        }
        return partsListBeanList;
    }

    /**
     * 全选/全不选
     */
    public void selectAll(boolean selected) {
        for(GoodsPartsBean.ListBean listBean : items) {
            List<PartsListBean> fittingList = listBean.getFitting();
            for(PartsListBean partsListBean : fittingList) {
                partsListBean.setSelected(selected);
            }
        }
        // The full rebind is what refreshes the nested lists, since each row's onBind re-sets its
        // PartsAdapter items and notifies it.
        notifyDataSetChanged();
    }

    /**
     * 是否全选
     */
    public boolean isAllSelected() {
        for(GoodsPartsBean.ListBean listBean : items) {
            List<PartsListBean> fittingList = listBean.getFitting();
            for(PartsListBean partsListBean : fittingList) {
                if(!partsListBean.isSelected()) {
                    return false;
                }
            }
        }
        // Reached when no part is unselected, so an empty adapter or goods without any parts count
        // as all selected.
        return true;
    }

    class GoodsPartsViewHolder extends BaseViewHolder {

        private ImageView imageView;
        private TextView specView;
        private TextView priceView;
        private TextView titleView;
        private TextView modelView;
        private RecyclerView partsRecycler;
        private PartsAdapter partsAdapter;

        public GoodsPartsViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            specView = (TextView) view.findViewById(R.id.tv_spec);
            modelView = (TextView) view.findViewById(R.id.tv_model);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            partsRecycler = (RecyclerView) view.findViewById(R.id.rv);
            partsRecycler.setLayoutManager(new LinearLayoutManager(context));
            partsAdapter = new PartsAdapter(context);
            // The outer listener is captured when the holder is created, so setListener on this
            // adapter must come before rows are created to reach the nested lists.
            partsAdapter.setListener(GoodsPartsAdapter.this.listener);
            partsRecycler.setAdapter(partsAdapter);
        }

        @Override
        public void onBind(int position) {
            GoodsPartsBean.ListBean listBean = items.get(position);
            ImageLoader.getInstance().displayImage(GoodsPartsAdapter.this.context, listBean.getImg() + "!160px", imageView);
            titleView.setText(listBean.getTitle());
            specView.setText("规格："+listBean.getSpec());
            modelView.setText("型号："+listBean.getSn());
            priceView.setText("¥"+listBean.getPrice());
            // Re-set on each bind because a recycled holder may have shown another goods row's
            // parts.
            partsAdapter.setItems(listBean.getFitting());
            partsAdapter.notifyDataSetChanged();
        }
    }
}
