/*
 * Lists the goods of a purchase settlement, one row per UseBean, each with an install switch and a
 * fee label. setInstall turns the install options and status into the installable and installed
 * flags, which callers read through the getters. Every holder registers its fee TextView in the
 * shared installFeeViews list. updateInstallFee walks all items to total the installed goods, then
 * writes either a shared minimum fee into those views or a rate-based fee for the current row.
 * Switch changes set the bean's installed flag and report the row to the base listener.
 */
package com.calverex.paymodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.SettleBean;
import com.calverex.common.util.DecimalCalculator;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.widget.RoundImageView;
import com.calverex.common.widget.SwitchButton;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.PurchaseSettleBean;

import java.util.ArrayList;
import java.util.List;

public class PurchaseSettleAdapter extends BaseRecyclerAdapter<PurchaseSettleBean.ListBean.UseBean> {
  private SettleBean.InstallBean install;
  /**
   * 0:不能安装；1：已经安装;2:可以安装
   */
  private int status;
  private boolean installable;
  private boolean installed;
  /**
   * Holds the fee labels of every holder created, in creation order; updateInstallFee indexes it
   * by item position.
   */
  private List<TextView> installFeeViews = new ArrayList<>();

  public PurchaseSettleAdapter(Context context) {
    super(context);
  }

  public boolean isInstallable(){
    return installable;
  }

  public boolean isInstalled(){
    return installed;
  }
  /**
   * A null argument clears installable but keeps any earlier install and installed values. Status
   * 0 and 1 both leave rows not installable, 1 also sets installed, and 2 enables installing; any
   * other status changes neither flag.
   */
  public void setInstall(SettleBean.InstallBean install) {
    if (install == null) {
      installable = false;
    } else {
      this.install = install;
      status=install.getStatus();
      switch (status) {
        case 0:
          installable = false;
          break;
        case 1:
          installable = false;
          installed=true;
          break;
        case 2:
          installable = true;
          break;
      }
    }

  }

  /**
   * There is only one view type, so this adapter has no placeholder row.
   */
  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new PurchaseSettleViewHolder(
        inflater.inflate(R.layout.car_purchase_goods_item_holder, parent, false));
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof PurchaseSettleViewHolder) {
      ((PurchaseSettleViewHolder) holder).onBind(position);
    }
  }

  private class PurchaseSettleViewHolder extends BaseViewHolder
      implements SwitchButton.OnStateChangedListener {

    private RoundImageView image;
    private TextView title;
    private TextView spec;
    private TextView batch;
    private TextView sum;
    private TextView price;
    private TextView amount;
    private TextView unit;
    private LinearLayout installLayout;
    private TextView installFee;
    private SwitchButton installSwitch;
    private PurchaseSettleBean.ListBean.UseBean bean;

    public PurchaseSettleViewHolder(View itemView) {
      super(itemView);
      image = (RoundImageView) itemView.findViewById(R.id.iv);
      title = (TextView) itemView.findViewById(R.id.tv_title);
      spec = (TextView) itemView.findViewById(R.id.tv_spec);
      batch = (TextView) itemView.findViewById(R.id.tv_batch);
      sum = (TextView) itemView.findViewById(R.id.tv_sum);
      price = (TextView) itemView.findViewById(R.id.tv_price);
      unit = (TextView) itemView.findViewById(R.id.tv_unit);
      amount = (TextView) itemView.findViewById(R.id.tv_ammout);
      installLayout = (LinearLayout) itemView.findViewById(R.id.ll_install);
      installFee = (TextView) itemView.findViewById(R.id.tv_install_fee);
      installSwitch = (SwitchButton) itemView.findViewById(R.id.swipe);
      installSwitch.setOnStateChangedListener(this);
      installFeeViews.add(installFee);
    }

    @Override public void onBind(int position) {
      super.onBind(position);
      bean = items.get(position);
      if (installable) {
        installLayout.setVisibility(View.GONE);
      } else {
        installLayout.setVisibility(View.GONE);
      }
      ImageLoader.getInstance().displayFit(bean.getImg() + "!160px", image);
      title.setText(bean.getTitle());
      spec.setText("规格：" + bean.getSpec());
      batch.setText("型号：" + bean.getSn());
      price.setText(bean.getPrice());
      if (TextUtils.isEmpty(bean.getUnit())) {
        unit.setVisibility(View.INVISIBLE);
      } else {
        unit.setVisibility(View.VISIBLE);
        unit.setText(bean.getUnit());
      }
      amount.setText("x" + bean.getAmount());

      // The bean travels as the switch's tag. The switch and the fee are both refreshed from the
      // bean's installed flag on every bind.
      installSwitch.setTag(bean);
      installSwitch.setOpened(bean.isInstalled());
      updateInstallFee(bean.isInstalled());
    }

    /**
     * Does nothing when there are no install options or when unchecked; an unchecked row's fee
     * text is cleared in toggleToOff instead.
     */
    private void updateInstallFee(boolean checked) {
      if (install != null) {
        if (checked) {
          int num = 0;
          String sum = "0.00";
          // Totals price times amount over all installed items: 20 x 2 plus 10 x 3 gives a sum of
          // "70.00" with num 2. When called from onBind this bean is itself installed, so num is
          // at least 1 before the division below.
          for (PurchaseSettleBean.ListBean.UseBean item : items) {
            if (item.isInstalled()) {
              num++;
              sum = DecimalCalculator.add2(sum, DecimalCalculator.multiply2(item.getPrice() + "",
                  item.getAmount() + "", 2), 2);
            }
          }
          String str;
          // below the lowest total the minimum fee is shared by all installed items,
          // otherwise the fee is a percentage of this item's total
          if (DecimalCalculator.greaterThan(install.getLowest(), sum)) {
            // For example, a min of 10 split over num 2 gives "¥5.00", written to every installed
            // row's fee view, which is looked up by item position.
            str = DecimalCalculator.divide2(install.getMin() + "", num + "", 2);
            for (int i = 0; i < items.size(); i++) {
              if (items.get(i).isInstalled()) {
                installFeeViews.get(i).setText("¥" + str);
              }
            }
          } else {
            // The rate is treated as a percentage: price 50, amount 3 and rate 5 give 150 x 5 =
            // 750, then 750 / 100 = 7.50, shown only on this row.
            str = DecimalCalculator.multiply2(
                DecimalCalculator.multiply2(bean.getPrice() + "", bean.getAmount() + "", 2),
                install.getRate(), 2);
            str = DecimalCalculator.divide2(str, "100", 2);
          }
          installFee.setText("¥" + str);
        }
      }
    }

    /**
     * The switch and the bean are updated before the listener runs, so the caller sees the new
     * installed flag; the fee text is not recomputed here.
     */
    @Override public void toggleToOn(SwitchButton switchButton) {
      installSwitch.setOpened(true);
      bean.setInstalled(true);
      if (listener != null) {
        listener.onItemClick(switchButton, items.indexOf(bean));
      }
    }

    /**
     * Clears only this row's fee label; the labels of other rows change on their next bind.
     */
    @Override public void toggleToOff(SwitchButton switchButton) {
      bean.setInstalled(false);
      installSwitch.setOpened(false);
      installFee.setText("");
      if (listener != null) {
        listener.onItemClick(switchButton, items.indexOf(bean));
      }
    }
  }
}
