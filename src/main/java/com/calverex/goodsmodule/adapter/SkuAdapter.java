/*
 * Lists the SKUs of a goods item, each row with its spec name, a quantity stepper limited by the
 * SKU's min, max and stock, the stock count and a price. Which price is shown depends on the sale
 * type: normal, flash sale in or out of its time window, or clearance. Promo prices are parsed
 * from the SKU's ext JSON. Stepper taps change the bound SkuBean's number, then notify the change
 * and delete listeners and redraw the row. The delete link removes the SKU from the list and
 * notifies the delete listener.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.bean.ClearBean;
import com.calverex.common.bean.FlashSaleBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.widget.AmmountView;
import com.calverex.goodsmodule.R;

public class SkuAdapter extends BaseRecyclerAdapter<SkuBean> {
    /**
     * Fired after a row is deleted and also after every quantity change, so it always sees the
     * current list.
     */
    private OnSkuChangeListener deleteListener;
    private int lastCount = 0;
    /**
     * Fired only on quantity changes, before deleteListener.
     */
    private OnSkuChangeListener changeListener;

    public SkuAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.goods_details_list_item_layout, parent, false);
        return new SkuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuBean bean = items.get(position);
        SkuViewHolder viewHolder = (SkuViewHolder) holder;
        viewHolder.bind(bean);
    }

    public interface OnSkuChangeListener {
        void onDataChanged();
    }

    public void setOnDeleteListener(OnSkuChangeListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setOnChangeListener(OnSkuChangeListener listener) {
        this.changeListener = listener;
    }

    public class SkuViewHolder extends RecyclerView.ViewHolder implements AmmountView.OnAmmountClickListener {
        public View itemView;
        public TextView nameView;
        public AmmountView ammountView;
        public TextView stockView;
        public TextView priceView;
        public TextView oldPriceView;
        public TextView stateView;
        private SkuBean sku;
        public TextView deleteView;

        public SkuViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            ammountView = (AmmountView) itemView.findViewById(R.id.ammount);
            stockView = (TextView) itemView.findViewById(R.id.count_tv);
            priceView = (TextView) itemView.findViewById(R.id.price_tv);
            oldPriceView = (TextView) itemView.findViewById(R.id.old_price_tv);
            stateView = (TextView) itemView.findViewById(R.id.state_tv);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read once before the removal; a holder already being removed
                    // reports no position and is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The list is shrunk before notifyItemRemoved so the RecyclerView's count
                    // matches its data when it animates the removal.
                    SkuAdapter.this.items.remove(position);
                    SkuAdapter.this.notifyItemRemoved(position);
                    if (deleteListener != null) {
                        deleteListener.onDataChanged();
                    }
                }
            });
        }

        public void bind(SkuBean sku) {
            // Kept so the stepper callbacks change the bean bound to this row, even after
            // recycling.
            this.sku = sku;
            nameView.setText(sku.getSpec());
            ammountView.setMin(sku.getMin());
            ammountView.setMax(sku.getMax());
            ammountView.setGoodsStorage(sku.getStock());
            ammountView.setAmount(sku.getNumber());
            stockView.setText("库存: " + sku.getStock());
            //对于普通商品，当价格展示的时候直接取price字段;活动商品的市场价展示取price,产品价取ext字段里面的price
            Gson gd = new Gson();
            if (sku.getSaleType().equals("1")) {//普通商品
                stateView.setVisibility(View.GONE);
                priceView.setText("¥" + sku.getPrice());
                oldPriceView.setText("");
            } else if (sku.getSaleType().equals("5") || sku.getSaleType().equals("6")) {//活动
                // For flash sales the ext JSON supplies the start, current and end times and the
                // sale price.
                FlashSaleBean fsb = gd.fromJson(sku.getExt(), FlashSaleBean.class);
                // Appending "000" to the text multiplies each value by 1000, so "5" becomes 5000.
                // All three are scaled the same way, so comparing them gives the same result as
                // comparing the raw values. The current time comes from the ext data, not the
                // device clock.
                Long startTime = Long.valueOf(fsb.getStartAt() + "000");
                Long currentTime = Long.valueOf(fsb.getTime() + "000");
                Long endTime = Long.valueOf(fsb.getEndAt() + "000");
                // Before the sale starts or after it ends the SKU is priced as a normal item.
                if (currentTime < startTime || currentTime > endTime) {//活动商品在普通商品显示,按照普通商品逻辑处理
                    stateView.setVisibility(View.GONE);
                    priceView.setText("¥" + sku.getPrice());
                    oldPriceView.setText("");
                } else {//正常的活动商品
                    stateView.setVisibility(View.VISIBLE);
                    stateView.setText("限时");
                    priceView.setText("¥" + fsb.getPrice());
                    oldPriceView.setText("¥" + sku.getPrice());
                    stateView.setBackground(getDrawableById(R.drawable.goods_flsh_list_lab_bg));
                }
            } else if (sku.getSaleType().equals("2")) {//清货
                stateView.setVisibility(View.VISIBLE);
                stateView.setBackground(getDrawableById(R.drawable.goods_clear_list_lab_bg));
                stateView.setText("清货");
                // For clearance the sale price comes from the ext JSON, the SKU's own price
                // becomes the struck-through old price, and the old-price view is made visible.
                ClearBean bean = JsonUtils.fromJson(sku.getExt(), ClearBean.class);
                priceView.setText("¥" + bean.getPrice());
                oldPriceView.setText("¥" + sku.getPrice());
                oldPriceView.setVisibility(View.VISIBLE);
            }
            // Applied on every bind whatever the sale type, so the old price is drawn struck
            // through whenever it has text.
            oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Registered again on each bind so a recycled stepper reports to this holder.
            ammountView.setAmmountClickListener(this);
        }

        @Override
        public void onDecrease() {
            // Changes the bound bean by one and notifies the listeners. notifyItemChanged then
            // rebinds the row so the stepper and prices show the new number.
            sku.setNumber(sku.getNumber() - 1);
            if (changeListener != null) {
                changeListener.onDataChanged();
            }
            if (deleteListener != null) {
                deleteListener.onDataChanged();
            }
            notifyItemChanged(getAdapterPosition());
        }

        @Override
        public void onIncrease() {
            // The same as onDecrease but adds one. Any limit on the quantity is left to the
            // stepper, since this method does not check min, max or stock.
            sku.setNumber(sku.getNumber() + 1);
            if (changeListener != null) {
                changeListener.onDataChanged();
            }
            if (deleteListener != null) {
                deleteListener.onDataChanged();
            }
            notifyItemChanged(getAdapterPosition());
        }
    }
}
