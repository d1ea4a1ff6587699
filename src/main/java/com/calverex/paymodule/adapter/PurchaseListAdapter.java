/*
 * Shows a purchase list in a RecyclerView, where view type 1 is a purchase row and type 0 or any
 * other type is a no-data layout that is never bound. Each row holder copies one UseBean into its
 * views: image, spec, price, unit, order limit, stock, and an amount stepper whose minimum and
 * storage come from the bean. Clicks on the select icon, the delete label and the stepper all
 * become the base listener's callback, with the clicked view and the bean's index in items.
 * Selection is stored on the bean, and the holder writes the toggled state back before notifying.
 */
package com.calverex.paymodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.AmmountView;
import com.calverex.common.widget.RoundImageView;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.PurchaseListBean;

public class PurchaseListAdapter extends BaseRecyclerAdapter<PurchaseListBean.UseBean> {

  private SwipeItemLayout.OnSwipeItemClickListener clickListener;

  public PurchaseListAdapter(Context context, SwipeItemLayout.OnSwipeItemClickListener clickListener) {
    super(context);
    this.clickListener = clickListener;
  }


  @Override protected int getEmptyCount() {
    return 1;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    BaseViewHolder holder;
    // View type 0 and any unknown type both give the placeholder, so only type 1 produces an
    // editable purchase row.
    switch (viewType) {
      case 0:
        holder = new SimpleViewHolder(
            inflater.inflate(R.layout.none_data_tv_layout, parent, false));
        break;
      case 1:
        holder = new PurchaseListViewHolder(
            inflater.inflate(R.layout.car_item_purchase_list_holder, parent, false));
        break;
      default:
        holder = new SimpleViewHolder(
            inflater.inflate(R.layout.none_data_tv_layout, parent, false));
        break;
    }
    return holder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof PurchaseListViewHolder) {
      ((PurchaseListViewHolder) holder).onBind(position);
    }
  }

  private class PurchaseListViewHolder extends BaseViewHolder
      implements View.OnClickListener, AmmountView.OnAmmountClickListener {

    public RoundImageView image;
    public TextView title;
    public TextView price;
    public TextView unit;
    public ImageView selectIcon;
    public TextView spec;
    public TextView batch;
    public TextView sum;
    public TextView turnover;
    public TextView count;
    public AmmountView ammount;
    private PurchaseListBean.UseBean bean;
    private TextView delete;
    public TextView limit;

    /**
     * Listeners are attached once here, not in onBind, so they act on whatever bean the latest
     * onBind stored.
     */
    public PurchaseListViewHolder(View itemView) {
      super(itemView);
      selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
      image = (RoundImageView) itemView.findViewById(R.id.iv);
      title = (TextView) itemView.findViewById(R.id.tv_title);
      spec = (TextView) itemView.findViewById(R.id.tv_spec);
      batch = (TextView) itemView.findViewById(R.id.tv_batch);
      count = (TextView) itemView.findViewById(R.id.tv_count);
      turnover = (TextView) itemView.findViewById(R.id.tv_turnover);
      sum = (TextView) itemView.findViewById(R.id.tv_sum);
      price = (TextView) itemView.findViewById(R.id.tv_price);
      unit = (TextView) itemView.findViewById(R.id.tv_unit);
      ammount = (AmmountView) itemView.findViewById(R.id.ammout);
      delete = (TextView) getViewById(R.id.tv_del);
      delete.setOnClickListener(this);
      ammount.setAmmountClickListener(this);
      selectIcon.setOnClickListener(this);
      limit = (TextView) itemView.findViewById(R.id.tv_limit);
    }

    @Override public void onBind(int position) {
      super.onBind(position);
      bean = items.get(position);
      ImageLoader.getInstance().displayFit(bean.getImg() + "!360px", image);
      title.setText(bean.getTitle());
      spec.setText("规格：" + bean.getSpec());
      batch.setText("型号：" + bean.getSn());
      price.setText(bean.getPrice());
      if (!TextUtils.isEmpty(bean.getUnit())) {
        String s = bean.getUnit();
        // Units longer than two characters are cut to two plus "..", so "pcs" shows as "/pc..". An
        // empty unit hides the view with INVISIBLE, which keeps its space.
        if (s.length() > 2) {
          s = s.substring(0, 2) + "..";
        }
        unit.setText("/" + s);
        unit.setVisibility(View.VISIBLE);
      } else {
        unit.setVisibility(View.INVISIBLE);
      }

      // The limit text is built even when max is 0; in that case the layout change below is what
      // hides it.
      limit.setText("限订：" + bean.getMax() + bean.getUnit());
      ammount.setMin(bean.getMin());
      count.setText("库存：" + bean.getStock());
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) limit.getLayoutParams();
      // A max of 0 means no order limit: the limit line collapses to zero height and the goods
      // storage below uses 100000 instead.
      if (bean.getMax() == 0) {
        layoutParams.height = 0;
        layoutParams.topMargin = 0;
      } else {
        layoutParams.height = ApkInstaller.dp2px(context, 15.0f);
        layoutParams.topMargin = ApkInstaller.dp2px(context, 7.0f);
      }
      // effectively unlimited
      ammount.setMax(100000);
      ammount.setGoodsStorage(bean.getMax() == 0 ? 100000 : bean.getMax());
      // Min, max and storage are set before the amount, so this row's bounds are already in place
      // when the value arrives.
      ammount.setAmount(bean.getAmount());
      // Reassigning the mutated params requests a new layout, so a recycled row that switches
      // between limited and unlimited gets the right height.
      limit.setLayoutParams(layoutParams);
      // The bean keeps a reference to this holder's icon; after recycling, it points at the icon
      // that last bound that bean.
      bean.setIvSel(selectIcon);
      ammount.setTag(bean);
      selectIcon.setTag(bean);
      delete.setTag(bean);
      // Selection is restored from the bean on every bind; otherwise a recycled holder would show
      // another row's state.
      selectIcon.setSelected(bean.isSel());
    }

    /**
     * Reduce and add both report the same stepper view, so the listener cannot tell them apart
     * from the arguments. indexOf returns -1 if the bean is no longer in items.
     */
    @Override public void onReduceClick() {
      if (listener != null) {
        int index = items.indexOf(bean);
        listener.onItemClick(ammount, index);
      }
    }

    @Override public void onAddClick() {
      if (listener != null) {
        int index = items.indexOf(bean);
        listener.onItemClick(ammount, index);
      }
    }

    /**
     * Without a listener nothing happens, not even the visual toggle. For the select icon or an
     * R.id.rl view, the state flips first and is stored on the bean, so the listener reads the new
     * selection; other views, such as delete, are passed through unchanged.
     */
    @Override public void onClick(View v) {
      if (listener != null) {
        int id = v.getId();
        int index = items.indexOf(bean);
        if (id == R.id.iv_select || id == R.id.rl) {
          selectIcon.setSelected(!selectIcon.isSelected());
          bean.setSel(selectIcon.isSelected());
          listener.onItemClick(selectIcon, index);
        } else {
          listener.onItemClick(v, index);
        }
      }
    }
  }
}
