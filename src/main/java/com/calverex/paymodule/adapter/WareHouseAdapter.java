/*
 * Shows warehouse stock rows: view type 1 is a stock row, and type 0 or any other type gives a
 * no-data layout. Each row shows the title, a shortened unit, buying price, stock, model and sold
 * count, and paints the stock in the del color when it is below warningStock, which
 * setWarningStock supplies. Clicks on the purchase and sale-situation labels go to the base
 * listener with the clicked view and the row's index.
 */
package com.calverex.paymodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.WareHouseBean;

public class WareHouseAdapter extends BaseRecyclerAdapter<WareHouseBean.ListBean> {

  /**
   * 警戒库存
   */
  private int warningStock;

  public WareHouseAdapter(Context context) {
    super(context);
  }

  @Override protected int getEmptyCount() {
    return 1;
  }

  public void setWarningStock(int warningStock) {
    this.warningStock = warningStock;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder holder;
    switch (viewType) {
      case 0:
        holder =
            new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
        break;
      case 1:
        holder =
            new WareHouseViewHolder(inflater.inflate(R.layout.car_warehouse_holder, parent, false));
        break;
      default:
        holder =
            new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof WareHouseViewHolder) {
      ((WareHouseViewHolder) holder).onBind(position);
    }
  }

  private class WareHouseViewHolder extends BaseViewHolder implements View.OnClickListener {
    public TextView title;
    public TextView buyingPrice;
    public TextView stockCount;
    public TextView saleNum;
    public TextView exportPrice;
    public TextView saleSituation;
    public TextView purchase;
    public View divider;
    private WareHouseBean.ListBean bean;
    private TextView unit;

    public WareHouseViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.tv_title);
      buyingPrice = itemView.findViewById(R.id.tv_buying_price);
      stockCount = itemView.findViewById(R.id.tv_stock_count);
      exportPrice = itemView.findViewById(R.id.tv_export_price);
      saleNum = itemView.findViewById(R.id.tv_sale_num);
      divider = itemView.findViewById(R.id.line);
      purchase = itemView.findViewById(R.id.tv_purchase);
      saleSituation = itemView.findViewById(R.id.tv_sale_situation);
      unit = (TextView) getViewById(R.id.tv_unit);
      purchase.setOnClickListener(this);
      saleSituation.setOnClickListener(this);
    }

    @Override public void onBind(int position) {
      bean = items.get(position);
      title.setText(bean.getTitle());

      String unitName = bean.getUnit();
      // Units longer than two characters are shortened, so "pcs" becomes "pc.."; the short form is
      // also used in the sold-count text.
      if (unitName.length() > 2) {
        unitName = unitName.substring(0, 2) + "..";
      }
      unit.setText(unitName);
      buyingPrice.setText("进货价：" + bean.getPrice() + "元");
      int s = bean.getStock();//库存
      // The comparison is strict, so stock equal to warningStock keeps the normal color. The color
      // is set on every bind, so a recycled row does not stay red.
      stockCount.setTextColor(
          s < warningStock ? getColorById(R.color.del) : getColorById(R.color.sub_content_color));
      stockCount.setText(bean.getStock() + "");
      exportPrice.setText("型号：" + bean.getSn());
      saleNum.setText("已销：" + bean.getSoldCount() + unitName);
      // Only purchase gets the bean as its tag; the listener tells the two clicks apart by the
      // view it receives.
      purchase.setTag(bean);
    }

    @Override public void onClick(View v) {
      if (listener != null) {
        // indexOf returns -1 if the bean is no longer in items.
        listener.onItemClick(v, items.indexOf(bean));
      }
    }
  }
}
