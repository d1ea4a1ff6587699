/*
 * Drives a fixed grid of twelve service tiles, each either an icon tile or a value tile showing
 * the wallet balance, subsidy, coupon count or footprint count. The constructor builds the tile
 * list, and no shown method changes it afterwards, so the update methods can refresh single tiles
 * by hard-coded positions: 2 for coupons, 4 for the wallet and 11 for the subsidy. The four values
 * live in adapter fields that the inner holder reads during bind, and it picks what to show by
 * matching the tile's display name. updatePersonInfo replaces all four values and redraws every
 * tile.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.MineGridBean;
import com.calverex.personmodule.data.bean.PersonInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MineServiceAdapter extends BaseRecyclerAdapter<MineGridBean> {
    /**
     * Order matters: addCoupon, setBalance and deductSubsidy refresh tiles by index into this
     * list, so inserting or moving an entry shifts which tile each of them redraws.
     */
    private List<MineGridBean> gridItems;

    private double balance = 0;
    private double subsidy = 0;
    private String couponCount = "0";
    private String footprintCount = "0";

    private PersonInfoBean personInfo;


    public MineServiceAdapter(Context context) {
        super(context);
        gridItems = new ArrayList<>();
        gridItems.add(new MineGridBean(R.mipmap.mine_service_collection, "我的收藏"));
        // A resource id of -1 is only used for the four value tiles; bind sends those names to the
        // value branches and never loads their resource id.
        gridItems.add(new MineGridBean(-1, "我的足迹"));
        gridItems.add(new MineGridBean(-1, "我的优惠券"));
        gridItems.add(new MineGridBean(R.mipmap.mine_service_address, "地址管理"));
        gridItems.add(new MineGridBean(-1, "我的钱包"));
        gridItems.add(new MineGridBean(R.mipmap.mine_service_distributor, "会员管理"));
        gridItems.add(new MineGridBean(R.mipmap.mine_service_collection, "我的名片"));
        gridItems.add(new MineGridBean(R.mipmap.mine_service_collection, "我的商城"));
        gridItems.add(new MineGridBean(R.mipmap.mine_service_address, "物流管理"));
        gridItems.add(new MineGridBean(R.mipmap.mine_service_distributor, "我的分销商"));
        gridItems.add(new MineGridBean(R.mipmap.mine_service_distributor, "我的导购员"));
        gridItems.add(new MineGridBean(-1, "我的补贴金"));
    }

    //添加优惠券个数
    public void addCoupon(int j) {
        // Parses the current count and adds j, e.g. "3" with j = 2 becomes "5"; a count that is
        // not an integer string throws NumberFormatException.
        String count = Integer.valueOf(couponCount) + j + "";
        this.couponCount = count;
        // Position 2 is the coupon tile.
        notifyItemChanged(2);
    }
    //更新用户信息
    public void updatePersonInfo(PersonInfoBean infoBean) {
        this.personInfo = infoBean;

        // A balance or subsidy string that is not a number throws NumberFormatException here,
        // after personInfo has already been replaced but before any tile is redrawn.
        this.balance = Double.valueOf(personInfo.getBalance()); //余额
        this.subsidy = Double.valueOf(personInfo.getSubsidy());
        this.couponCount = infoBean.getCoupon();  //优惠券个数
        this.footprintCount = personInfo.getHistory();  //足迹商品个数
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return gridItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.mine_sevice_item_layoutm, null);
        return new MineGridHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MineGridHolder) holder).bind(gridItems.get(position));
    }

    public class MineGridHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconView;
        public TextView nameText, valueText;

        public MineGridHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.iv);
            nameText = (TextView) itemView.findViewById(R.id.tv);
            valueText = (TextView) itemView.findViewById(R.id.title_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The tile's display name is put on the view's tag so the listener can
                        // tell tiles apart by name as well as by position.
                        view.setTag(gridItems.get(getAdapterPosition()).getName());
                        listener.onItemClick(view, getAdapterPosition());
                    }
                }
            });
        }

        public void bind(MineGridBean gridBean) {
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // Both views are reset on every bind because holders are recycled; a holder that last
            // showed an icon tile must switch its value text back on.
            valueText.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            if ("我的钱包".equals(gridBean.getName())) {
                showAmount(ssb, balance);
            } else if ("我的补贴金".equals(gridBean.getName())) {
                showAmount(ssb, subsidy);
            } else if ("我的优惠券".equals(gridBean.getName())) {
                valueText.setText(couponCount);
            } else if ("我的足迹".equals(gridBean.getName())) {
                valueText.setText(footprintCount);
            } else {
                valueText.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getResources().getDrawable(gridBean.getResId()));
            }
            nameText.setText(gridBean.getName());
        }

        private void showAmount(SpannableStringBuilder ssb, Double amount) {
            // Above 10000 the amount is shown in units of ten thousand, cut (not rounded) to one
            // decimal: 123456.0 / 10000 gives "12.3456", the substring up to two characters past
            // the point is "12.3", and the tile reads "12.3万+".
            if (amount > 10000) {
                String a = (amount / 10000) + "";
                String sub = a.substring(0, a.indexOf(".") + 2);
                valueText.setText(sub + "万+");
            } else {
                ssb.append(ArithmeticUtils.formatDecimal(amount));
                // The last three characters of the formatted text get an 11sp size converted to
                // pixels, e.g. ".50" in "12.50"; text shorter than three characters would give a
                // negative span start.
                ssb.setSpan(new AbsoluteSizeSpan(ApkInstaller.spToPx(context, 11)), ssb.length() - 3, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueText.setText(ssb);
            }
        }
    }

    //处理补贴相关
    public void deductSubsidy(String amount) {

        if (!TextUtils.isEmpty(amount)) {
            // An empty or null amount skips the subtraction but still redraws tile 11; a
            // non-numeric amount throws NumberFormatException.
            subsidy -= Double.valueOf(amount);
        }
        notifyItemChanged(11);
    }

    public void setBalance(String balance) {
        this.balance = ArithmeticUtils.subtract3(balance, "0.00", 2);
        // Position 4 is the wallet tile.
        notifyItemChanged(4);
    }
}
