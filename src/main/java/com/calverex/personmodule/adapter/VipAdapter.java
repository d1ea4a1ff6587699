/*
 * Lists members with nickname, mobile number, order amount and order count, and shows a guide
 * badge unless the member's identity state is 1. View type 1 gets the member holder and any other
 * type the text-only no-data layout. A click reports only the index of the last bound member,
 * through the listener's single-argument callback.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.VipBean;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * vip 适配器
 */

public class VipAdapter extends BaseRecyclerAdapter<VipBean.ListBean> {

    public VipAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 1 produces a member holder; every other type, including the empty row,
        // uses the text-only no-data layout.
        return viewType == 1 ? new VipHolder(inflater.inflate(R.layout.mine_vip_item_layout, parent,false))
                : new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VipHolder) {
            ((VipHolder) holder).onBind(position);
        }
    }

    class VipHolder extends BaseViewHolder {

        private TextView nameText,phoneText,priceText,countText;
        private CircleImageView avatarImage;
        private ImageView guideImage;
        private VipBean.ListBean vip;

        public VipHolder(View itemView) {
            super(itemView);
            guideImage = (ImageView) itemView.findViewById(R.id.iv_guide);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.iv);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            phoneText = (TextView) itemView.findViewById(R.id.tv_phone);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            countText = (TextView) itemView.findViewById(R.id.tv_count);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // vip is the member from the latest bind; indexOf gives its first position
                        // in items, or -1 if it is gone.
                        listener.onItemClick(items.indexOf(vip));
                    }
                }
            });

        }

        @Override
        public void onBind(int position) {
            vip = items.get(position);
            nameText.setText(vip.getNickname());
            phoneText.setText(vip.getMobile());
            priceText.setText(vip.getOrdersFee());
            // The count is prefixed with a fixed order-count label, e.g. 12 gives "下单数：12".
            countText.setText("下单数：" + vip.getOrdersTotal());

            // State 1 hides the badge and any other state shows it; both branches are needed
            // because holders are recycled, and a null identity throws NullPointerException.
            if (vip.getIdentity().getState() == 1) {
                guideImage.setVisibility(View.GONE);
            } else {
                guideImage.setVisibility(View.VISIBLE);
            }

        }
    }
}
