/*
 * Shows the cart's SKU rows, each with a quantity stepper, a price line and a delete button, and
 * keeps each row's SkuBean in step with user edits. bind fills a row from its SkuBean and picks
 * the stepper bounds and prices by sale type. Stepper clicks change the bean's number and the
 * delete button removes the bean from the shared items list. After each change the optional
 * quantity and change listeners are called so the host screen can recompute. The holder keeps the
 * bean it last bound, so the stepper callbacks always edit the row's current item.
 */
package com.calverex.paymodule.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.bean.ClearBean;
import com.calverex.common.bean.FlashSaleBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.widget.AmmountView;
import com.calverex.paymodule.R;

/**
 * @description: 购物车列表 <br>
 */
public class CarDetailsAdapter extends BaseRecyclerAdapter<SkuBean> {

    public CarDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.car_details_list_item_layout, parent, false);
        return new DetailHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SkuBean sku = items.get(position);
        ((DetailHolder) holder).bind(sku);
    }

    /**
     * Owns one cart row and serves as the stepper's click listener, so onReduce and onAdd run
     * against the sku stored by the most recent bind.
     */
    public class DetailHolder extends RecyclerView.ViewHolder
            implements AmmountView.OnAmmountClickListener {

        public View root;
        public TextView nameText;
        public TextView countText;
        public TextView priceText;
        public TextView oldPriceText;
        public TextView stateText;
        public TextView deleteText;

        /**
         * Set on every bind; a recycled holder drops its old item here.
         */
        private SkuBean sku;
        public AmmountView ammountView;


        public DetailHolder(View view) {
            super(view);
            this.root = view;
            nameText = (TextView) view.findViewById(R.id.name_tv);
            ammountView = (AmmountView) view.findViewById(R.id.ammount);
            countText = (TextView) view.findViewById(R.id.count_tv);
            priceText = (TextView) view.findViewById(R.id.price_tv);
            oldPriceText = (TextView) view.findViewById(R.id.old_price_tv);
            stateText = (TextView) view.findViewById(R.id.state_tv);
            deleteText = (TextView) view.findViewById(R.id.tv_delete);
            deleteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION is returned while the row is being removed or laid out, so a
                    // fast double tap would otherwise remove the wrong item.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Changes the adapter's own list, so the host sees the removal through
                    // changeListener rather than a new list.
                    items.remove(position);
                    notifyItemRemoved(position);
                    if (changeListener != null) {
                        changeListener.onChanged();
                    }
                }
            });
        }

        public void bind(final SkuBean sku) {
            this.sku = sku;
            nameText.setText(sku.getSpec());
            ammountView.setMin(sku.getMin());
            // A max of 0 means no per-item cap, so stock is the limit; e.g. max 0 with stock 12
            // gives an upper bound of 12 and shows 12, while max 3 gives 3 whatever the stock.
            if (sku.getMax() == 0) {
                ammountView.setGoodsStorage(sku.getStock());
                ammountView.setMax(sku.getStock());
                countText.setText("库存: " + sku.getStock());
            } else {
                ammountView.setGoodsStorage(sku.getMax());
                ammountView.setMax(sku.getMax());
                countText.setText("库存: " + sku.getMax());
            }
            com.google.gson.Gson gson = new com.google.gson.Gson();
            FlashSaleBean flashSaleBean;
            // Sale type "1" keeps the list price; "5" and "6" read a time window from the ext
            // JSON; "2" reads a clearance price from it; other types leave price text from the
            // last bind.
            if (sku.getSaleType().equals("1")) {
                //普通销售
                stateText.setVisibility(View.GONE);
                priceText.setText("¥" + sku.getPrice());
                oldPriceText.setText("");
                if (sku.getMax() == 0) {
                    ammountView.setGoodsStorage(sku.getStock());
                    ammountView.setMax(sku.getStock());
                } else {
                    ammountView.setGoodsStorage(sku.getMax());
                    ammountView.setMax(sku.getMax());
                }
            } else if (sku.getSaleType().equals("5") || sku.getSaleType().equals("6")) {
                //限时优惠
                flashSaleBean = gson.fromJson(sku.getExt(), FlashSaleBean.class);

                // Appending "000" to the decimal text multiplies each value by 1000 (15 becomes
                // 15000); all three get the same scaling, so the comparisons below are unchanged.
                Long startTime = Long.valueOf(flashSaleBean.getStartAt() + "000");
                Long nowTime = Long.valueOf(flashSaleBean.getTime() + "000");
                Long endTime = Long.valueOf(flashSaleBean.getEndAt() + "000");

                // Outside the window (now before start or after end) the row shows the normal
                // price with the label hidden; the window ends are inclusive.
                if (nowTime < startTime || nowTime > endTime) {
                    stateText.setVisibility(View.GONE);
                    priceText.setText("¥" + sku.getPrice());
                    oldPriceText.setText("");
                } else {
                    stateText.setVisibility(View.VISIBLE);
                    stateText.setText("限时");
                    priceText.setText("¥" + flashSaleBean.getPrice());
                    oldPriceText.setText("¥" + sku.getPrice());
                    stateText.setBackground(getDrawableById(R.drawable.car_flsh_list_lab_bg));
                }
                // With a max of 0 the storage set above from stock stays in force.
                if (sku.getMax() != 0) {
                    ammountView.setGoodsStorage(sku.getMax());
                }


            } else if(sku.getSaleType().equals("2")){
                //清货
                stateText.setVisibility(View.VISIBLE);
                stateText.setBackground(CarDetailsAdapter.this.getDrawableById(R.drawable.car_clear_list_lab_bg));
                stateText.setText("清货");

                // The clearance price replaces the list price, which moves to the struck-through
                // old price field.
                ClearBean clearBean = JsonUtils.fromJson(sku.getExt(),ClearBean.class);
                priceText.setText("¥" + clearBean.getPrice());
                oldPriceText.setText("¥" + sku.getPrice());
                oldPriceText.setVisibility(View.VISIBLE);



            }

            // Set on every bind because the paint belongs to a recycled view.
            oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中画线
            // Runs after the min and max have been set for this sku.
            ammountView.setAmount(sku.getNumber());
            ammountView.setAmmountClickListener(this);
        }

        /**
         * Steps the bound sku's number down by one, calls quantityListener then changeListener,
         * and rebinds the row so the stepper and prices redraw.
         */
        @Override
        public void onReduce() {
            sku.setNumber(sku.getNumber() - 1);
            if (quantityListener != null) {
                quantityListener.onChanged();
            }
            if (changeListener != null) {
                changeListener.onChanged();
            }
            notifyItemChanged(getAdapterPosition());
        }

        /**
         * Same steps as onReduce with the number raised by one.
         */
        @Override
        public void onAdd() {
            sku.setNumber(sku.getNumber() + 1);
            if (quantityListener != null) {
                quantityListener.onChanged();
            }
            if (changeListener != null) {
                changeListener.onChanged();
            }
            notifyItemChanged(getAdapterPosition());
        }
    }

    private int defaultPosition = 0;
    /**
     * changeListener fires on delete and on quantity change; quantityListener fires only on
     * quantity change, before changeListener.
     */
    private OnDataChangedListener changeListener;
    private OnDataChangedListener quantityListener;

    public void setChangeListener(OnDataChangedListener listener) {
        this.changeListener = listener;
    }

    public void setQuantityListener(OnDataChangedListener listener) {
        this.quantityListener = listener;
    }

    /**
     * Callback with no arguments; listeners read current state from the list they hold.
     */
    public interface OnDataChangedListener {
        public void onChanged();
    }
}
