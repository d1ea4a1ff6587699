/*
 * Shows the order lines waiting to ship, each with a select toggle and a quantity stepper, plus a
 * no-data row type. Selection is kept in two places that are updated together by hand: each bean's
 * selected flag, which getSelectedCount reads, and the selectedItems list, which onClick and
 * selectAll change and getSelectedItems hands out. The view holder binds a bean according to its
 * item status and caps the stepper at the undelivered amount, or at stock for status "2". It then
 * writes the shown quantity back into the bean with setNumber, and the stepper callbacks copy
 * later changes into the same bean.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.AmmountView;
import com.calverex.common.widget.RoundImageView;
import com.calverex.ordermodule.R;
import com.calverex.ordermodule.data.bean.OrderSendBean;

import java.util.ArrayList;
import java.util.List;

public class OrderSendAdapter extends BaseRecyclerAdapter<OrderSendBean.ListBean>{

    /**
     * Only onClick and selectAll change this list; the beans' isSelected flags are the other
     * record of the same selection.
     */
    private List<OrderSendBean.ListBean> selectedItems = new ArrayList<>();

    /**
     * Gives 1 to the base adapter's empty-count hook; onCreateViewHolder pairs this with view type
     * 0, which inflates no_data_layout.
     */
    @Override
    protected int getEmptyCount() {
        return 1;
    }

    public OrderSendAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // View type 0 gets the no-data placeholder and every other type gets an order row.
        if (viewType == 0) {
            view = inflater.inflate(R.layout.no_data_layout, parent, false);
            return new SimpleViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.order_send_list_item_list, parent, false);
            return new OrderItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind, so only order-row holders are bound.
        if (holder instanceof OrderItemViewHolder) {
            OrderItemViewHolder viewHolder = (OrderItemViewHolder) holder;
            viewHolder.onBind(position);
        }
    }

    /**
     * Returns how many items are currently selected, counted from each bean's flag rather than
     * from selectedItems.
     */
    public int getSelectedCount() {
        int count=0;
        for (int i = 0; i < items.size(); i++) {
            OrderSendBean.ListBean bean = items.get(i);
            if (bean.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clears selectedItems, then gives flag b to status "0" beans and to status "2" beans with
     * positive stock, adding each one to the list when b is true. Any other status is forced to
     * unselected. A status "2" bean with stock of 0 or less is left as it is. Example with b true:
     * statuses 0, 2 (stock 5), 2 (stock 0) and 3 give two list entries. A null status throws
     * NullPointerException.
     */
    public void selectAll(boolean b) {
        selectedItems.clear();
        for (int i = 0; i < items.size(); i++) {
            OrderSendBean.ListBean bean = items.get(i);
            if (bean.getItemStatus().equals("0")) {
                bean.setSelected(b);
                if (b) {
                    selectedItems.add(bean);
                }
            }else if(bean.getItemStatus().equals("2")){
                if (bean.getStock()>0){
                    bean.setSelected(b);
                    if (b) {
                        selectedItems.add(bean);
                    }
                }
            } else {
                bean.setSelected(false);
            }
        }
        // Redraws every row so the select icons show the new flags.
        notifyDataSetChanged();
    }

    public List<OrderSendBean.ListBean> getSelectedItems() {
        // Returns the adapter's own list rather than a copy, so a caller's change to it alters
        // adapter state.
        return selectedItems;
    }

    public class OrderItemViewHolder extends BaseViewHolder implements View.OnClickListener, AmmountView.OnAmmountClickListener {
        public View itemView;
        public RoundImageView goodsImage;
        public TextView titleText;
        public TextView specText;
        public TextView batchText;
        public TextView sumText;
        public TextView priceText;
        public TextView unitText;
        public AmmountView amountView;
        public TextView deleteText;
        public ImageView selectIcon;
        public TextView hintText;
        /**
         * Set by the latest onBind; onSubtract and onAdd write into it, so they act on the row
         * this holder currently shows.
         */
        private OrderSendBean.ListBean bean;

        public OrderItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            goodsImage = (RoundImageView) itemView.findViewById(R.id.iv);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            specText = (TextView) itemView.findViewById(R.id.tv_spec);
            batchText = (TextView) itemView.findViewById(R.id.tv_batch);
            sumText = (TextView) itemView.findViewById(R.id.tv_sum);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            unitText = (TextView) itemView.findViewById(R.id.tv_unit);
            amountView = (AmmountView) itemView.findViewById(R.id.ammout);
            deleteText = (TextView) itemView.findViewById(R.id.tv_del);
            hintText = (TextView) itemView.findViewById(R.id.tv_hint);
            // Listeners are wired once per holder. Recycled holders keep them, and onClick looks
            // the row up by adapter position.
            selectIcon.setOnClickListener(this);
            amountView.setAmmountClickListener(this);
        }


        @Override
        public void onBind(int position) {
            bean = items.get(position);
            // The bean's image address gets the "!160px" suffix appended before loading.
            ImageLoader.getInstance().displayImage(context, bean.getImg()+"!160px", goodsImage);
            titleText.setText(bean.getTitle());
            specText.setText("规格：" + bean.getSpec());
            batchText.setText("型号：" + bean.getSn());
            priceText.setText(bean.getPrice());
            String unit = bean.getUnit();
            // Units of two characters or fewer are prefixed with "/", for example "kg" becomes
            // "/kg". Longer units are cut to two characters plus "..", so "piece" becomes "/pi..".
            // A null or empty unit is passed on unchanged.
            if (!TextUtils.isEmpty(bean.getUnit())) {
                if (bean.getUnit().length()>2){
                    String substring = bean.getUnit().substring(0, 2);
                    unit = "/" + substring+"..";
                }else{
                    unit = "/" + bean.getUnit();
                }
            }
            unitText.setText(unit);
            // Holders are recycled, so every bind resets the stepper to the undelivered amount and
            // re-enables both controls, undoing a setUnavailable from an earlier row.
            amountView.setGoodsStorage(bean.getUndeliverAmount());
            amountView.setMin(1);
            amountView.setMax(bean.getUndeliverAmount());
            amountView.setAmount(bean.getUndeliverAmount());
            selectIcon.setSelected(bean.isSelected());
            selectIcon.setEnabled(true);
            amountView.setEnabled(true);
            // A null status throws NullPointerException here. A status outside "0" to "3" keeps
            // the enabled controls but leaves hintText's visibility as the previous row set it.
            switch (bean.getItemStatus()) {
                case "0":
                    hintText.setVisibility(View.GONE);
                    break;
                case "1":
                    setUnavailable();
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("仓库无货");
                    break;
                case "2":
                    //替换发货数量为库存数量。若库存数量为0，置灰
                    if (bean.getStock() == 0){
                        setUnavailable();
                        hintText.setText("库存不足");
                        hintText.setVisibility(View.VISIBLE);
                        return;
                    }
                    // For status "2" with stock, the stepper bounds and amount use stock in place
                    // of the undelivered amount.
                    amountView.setGoodsStorage(bean.getStock());
                    amountView.setMin(1);
                    amountView.setMax(bean.getStock());
                    amountView.setAmount(bean.getStock());
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("库存不足");
                    break;
                case "3":
                    setUnavailable();
                    hintText.setVisibility(View.VISIBLE);
                    hintText.setText("补货中");
                    break;
            }
            // Stores the amount the stepper now reports, so the bean's number matches the screen
            // after every bind that reaches this line.
            bean.setNumber(amountView.getAmount());
        }

        /**
         * Greys out the row by disabling the icon and stepper and zeroing the storage. It does not
         * clear the bean's selected flag.
         */
        private void setUnavailable() {
            selectIcon.setEnabled(false);
            amountView.setEnabled(false);
            amountView.setGoodsStorage(0);
        }

        @Override
        public void onClick(View v) {
            // The position is NO_POSITION while the row is being removed or laid out again; the
            // click is dropped then.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            OrderSendBean.ListBean bean = items.get(position);
            // Toggles the flag and mirrors it into selectedItems. Adding happens only on the
            // switch to selected and removing only on the switch back, so one click never leaves a
            // duplicate entry.
            bean.setSelected(!bean.isSelected());
            if (bean.isSelected()) {
                selectedItems.add(bean);
            } else {
                selectedItems.remove(bean);
            }
            // Rebinds just this row so its icon updates, then reports the position to the optional
            // base listener.
            notifyItemChanged(position);
            if (listener!=null){
                listener.onItemClick(position);
            }
        }

        @Override
        public void onSubtract() {
            int amount = amountView.getAmount();
            // The next line reads the amount back from the view rather than storing a, so the bean
            // keeps whatever value the view ends up holding.
            int a = amount - 1;
            amountView.setAmount(a);
            bean.setNumber(amountView.getAmount());
        }

        @Override
        public void onAdd() {
            int amount = amountView.getAmount();
            amountView.setAmount(amount + 1);
            // Same read-back as onSubtract, so the bean follows the view's final amount.
            bean.setNumber(amountView.getAmount());
        }
    }
}
