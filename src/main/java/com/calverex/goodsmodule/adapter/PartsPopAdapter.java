/*
 * Lists parts in a popup, each row showing image, title, price, spec, stock and an AmmountView
 * quantity stepper bound to a PartsListBean. getEmptyCount is overridden to 1, and
 * onCreateViewHolder gives view type 1 the part holder and any other type the no-data layout. Each
 * PartsPopHolder keeps the bean it last bound, so stepper clicks write the quantity back into that
 * bean and the delete button removes it from the shared items list. stockMode decides whether the
 * stepper's storage comes from the bean's stock count or from its max.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.PartsListBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.AmmountView;
import com.calverex.goodsmodule.R;

public class PartsPopAdapter extends BaseRecyclerAdapter<PartsListBean> {
    /**
     * Read on every bind, so a change applies to rows as they are next bound.
     */
    private boolean stockMode;

    public PartsPopAdapter(Context context) {
        super(context);
    }

    public void setStockMode(boolean stockMode) {
        this.stockMode = stockMode;
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 gets the no-data layout, which onBindViewHolder leaves as inflated
        // since it binds only PartsPopHolder.
        if (viewType == 1) {
            return new PartsPopHolder(inflater.inflate(R.layout.goods_parts_pop_item_layout, parent, false));
        }
        return new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PartsPopHolder) {
            ((PartsPopHolder) holder).onBind(position);
        }
    }

    class PartsPopHolder extends BaseViewHolder implements View.OnClickListener, AmmountView.OnAmmountClickListener {
        private ImageView imageView;
        private TextView titleView;
        private TextView priceView;
        private TextView specView;
        private TextView stockView;
        private TextView countView;
        private AmmountView ammountView;
        private TextView deleteView;
        /**
         * The bean from the latest onBind; stepper and delete callbacks act on it rather than on a
         * position, so they follow whatever item the recycled holder shows.
         */
        private PartsListBean currentBean;

        public PartsPopHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv);
            ammountView = (AmmountView) itemView.findViewById(R.id.ammount);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            stockView = (TextView) itemView.findViewById(R.id.tv_stock);
            specView = (TextView) itemView.findViewById(R.id.tv_spec);
            countView = (TextView) itemView.findViewById(R.id.tv_count);
            deleteView = (TextView) itemView.findViewById(R.id.tv_del);
            ammountView.setAmmountClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            currentBean = items.get(position);
            ImageLoader.getInstance().displayImage(PartsPopAdapter.this.context, currentBean.getImg()+"!160px", imageView);
            int stock = 0;
            // In stock mode the ceiling comes from max, the storage from the stock count, and the
            // limit hint shows only when stock is nonzero; stock 0 hides it.
            if (stockMode) {
                ammountView.setMax(currentBean.getMax());
                stock = currentBean.getStockCount();
                ammountView.setGoodsStorage(stock);
                if (stock == 0) {
                    countView.setVisibility(View.GONE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                }
            } else {
                stock = currentBean.getStock();
                // A max of 0 means no limit: the hint is hidden and the storage below uses 100000
                // instead.
                if (currentBean.getMax() == 0) {
                    countView.setVisibility(View.GONE);
                }else {
                    countView.setVisibility(View.VISIBLE);
                }
                ammountView.setMax(currentBean.getMax());
                ammountView.setGoodsStorage(currentBean.getMax() == 0 ? 100000 : currentBean.getMax());
            }
            ammountView.setMin(currentBean.getMin());
            // Each bind shows the bean's chosen number, falling back to the minimum when none is
            // set yet.
            ammountView.setAmount(Math.max(currentBean.getNumber(), currentBean.getMin()));
            titleView.setText(currentBean.getTitle());
            priceView.setText("¥" + currentBean.getPrice());
            specView.setText("规格：" + currentBean.getSpec());
            // Shows stockCount in stock mode and the bean's stock otherwise, as chosen above.
            stockView.setText("库存：" + stock);
            // The span runs from index 2 to one before the end, coloring just the number: max 12
            // gives "限订12件" with "12" colored.
            SpannableStringBuilder builder = new SpannableStringBuilder("限订" + currentBean.getMax() + "件");
            builder.setSpan(new ForegroundColorSpan(PartsPopAdapter.this.context.getResources().getColor(R.color.del)),2,builder.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            countView.setText(builder);
        }

        @Override
        public void onReduce() {
            // Copying the stepped amount into the bean lets the next onBind restore it, through
            // the Math.max with min.
            int amount = ammountView.getAmount();
            ammountView.setAmount(--amount);
            currentBean.setNumber(amount);
        }

        @Override
        public void onAdd() {
            int amount = ammountView.getAmount();
            ammountView.setAmount(++amount);
            currentBean.setNumber(amount);
        }

        @Override
        public void onClick(View v) {
            // The index is looked up before removal because notifyItemRemoved needs the row's old
            // position; indexOf matches with equals, so among equal beans it finds the first.
            notifyItemRemoved(items.indexOf(currentBean));
            items.remove(currentBean);
        }
    }


}
