/*
 * Binds a list of LogisticsInfoBean.GoodsBean into rows, each showing the goods image loaded from
 * its URL and a quantity line. Holders take their bean from the inherited items list by position
 * when bound. No click handling is set up here.
 */
package com.calverex.ordermodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.LogisticsInfoBean;

public class GoodsAdapter extends BaseRecyclerAdapter<LogisticsInfoBean.GoodsBean> {

    public GoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.order_goods_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsViewHolder) holder).onBind(position);
    }

    public class GoodsViewHolder extends BaseViewHolder {

        public View rootView;

        public ImageView imageView;
        public TextView amountView;


        public GoodsViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            amountView = (TextView) itemView.findViewById(R.id.tv);
        }

        @Override
        public void onBind(int position) {
            LogisticsInfoBean.GoodsBean itemBean = items.get(position);

            // The "!240px" suffix is appended to the stored image URL before loading. The outer
            // adapter's context is passed explicitly through GoodsAdapter.this.
            ImageLoader.getInstance().displayImageByUrl(GoodsAdapter.this.context,itemBean.getImg()+"!240px",imageView);

            // The amount is joined to the "数量：" prefix, so amount 3 shows "数量：3".
            amountView.setText("数量："+itemBean.getAmount());
        }
    }

}
