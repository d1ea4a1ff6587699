/*
 * Lists the goods of a store order's detail, one row per item, showing an image, title, spec,
 * quantity and price taken straight from the item bean. onCreateViewHolder always returns the
 * goods holder, so the instanceof check in onBindViewHolder always passes. Binding reads the item
 * at the given position.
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
import com.calverex.ordermodule.data.bean.StoreOrderDetailBean;

public class StoreOrderDetailGoodsAdapter extends BaseRecyclerAdapter<StoreOrderDetailBean.OrderItemBean> {

  public StoreOrderDetailGoodsAdapter(Context context) {
    super(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new OrderDetailGoodsViewHolder(inflater.inflate(R.layout.order_detail_item_goods_holder, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof OrderDetailGoodsViewHolder) {
      ((OrderDetailGoodsViewHolder) holder).onBind(position);
    }
  }

  private class OrderDetailGoodsViewHolder extends BaseViewHolder {

    private StoreOrderDetailBean.OrderItemBean item;

    public ImageView imageView;
    public TextView titleText;
    public TextView priceText;
    public TextView specText;
    public TextView countText;

    public OrderDetailGoodsViewHolder(View view) {
      super(view);
      imageView = (ImageView) view.findViewById(R.id.iv_img);
      titleText = (TextView) view.findViewById(R.id.tv_title);
      priceText = (TextView) view.findViewById(R.id.tv_price);
      specText = (TextView) view.findViewById(R.id.tv_style);
      countText = (TextView) view.findViewById(R.id.tv_count);
    }

    @Override
    public void onBind(int position) {
      super.onBind(position);
      item = items.get(position);
      // Uses the same image URL suffix and fit-style loading as the after-sale record rows.
      ImageLoader.getInstance().displayFit(item.getImg() + "!360px", imageView);
      titleText.setText(item.getTitle());
      specText.setText(item.getSpec());
      // The amount is printed as it is, so 0 shows "x0"; this row does not hide a zero count the
      // way the after-sale list does.
      countText.setText("x" + item.getAmount());
      priceText.setText("¥" + item.getPrice());
    }
  }

}
