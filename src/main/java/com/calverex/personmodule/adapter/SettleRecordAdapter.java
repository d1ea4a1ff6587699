/*
 * Lists withdrawal records for one settlement type fixed at construction, with the no-data layout
 * for every view type other than 1. Each bind builds the title from the record type, or from its
 * JSON ext parsed into an account plus a bank lookup, formats the fee according to the settlement
 * type, and shows the reason line with its divider only when the record has a message. Only the
 * delete button is clickable, and it reports the last bound record with its index in items.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.bean.BankInfo;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.BankInfos;
import com.calverex.common.util.JsonUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.AccountBean;
import com.calverex.personmodule.data.bean.SettleRecordBean;

/**
 * 已结算适配器
 */

public class SettleRecordAdapter extends BaseRecyclerAdapter<SettleRecordBean.ListBean> {

    /**
     * Must be non-null: the holder constructor calls equals on it, while onBind only compares it
     * against the literal "4".
     */
    private String settleType;

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    public SettleRecordAdapter(Context context, String settleType) {
        super(context);
        this.settleType = settleType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new SettleRecordHolder(inflater.inflate(R.layout.mine_settle_record_holder, parent, false));
                break;
            case 0:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
            default:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SettleRecordHolder) {
            ((SettleRecordHolder) holder).onBind(position);
        }
    }

    private class SettleRecordHolder extends BaseViewHolder {

        public TextView titleText, timeText, feeText, reasonText, deleteButton;
        public RelativeLayout itemLayout;
        private SettleRecordBean.ListBean record;

        private View dividerLine;

        public SettleRecordHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            feeText = itemView.findViewById(R.id.tv_apply_money);
            itemLayout = itemView.findViewById(R.id.rl);
            dividerLine = itemView.findViewById(R.id.line);
            reasonText = itemView.findViewById(R.id.tv_reason);
            deleteButton = itemView.findViewById(R.id.delete_tv);
            // Only the starting state; onBind resets both views from the record's message on every
            // bind.
            reasonText.setVisibility(settleType.equals("4") ? View.VISIBLE : View.GONE);
            dividerLine.setVisibility(settleType.equals("4") ? View.VISIBLE
                    : View.GONE);

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // record is the one from the latest bind; indexOf gives its first position
                        // in items, or -1 if it has been removed.
                        listener.onItemClick(record, items.indexOf(record));
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            record = items.get(position);
            // Type 1 always gets the fixed Alipay title; every other type takes its title from the
            // ext JSON.
            if (1 == record.getType()) {
                titleText.setText("提现到支付宝");
            } else {
                try {
                    // If any step throws, such as unparsable ext, a null account, a null lookup
                    // result or a null account value, the catch falls back to the generic
                    // bank-card title.
                    AccountBean account = JsonUtils.fromJson(record.getExt(), AccountBean.class);
                    BankInfo bankInfo = BankInfos.BANKS.get(account.getId());
                    String no = account.getAccountVal();
                    // Keeps only the last four characters of the account value, e.g.
                    // "6222020012345678" becomes "5678"; four or fewer are kept whole.
                    if (no.length() > 4) {
                        no = no.substring(no.length() - 4);
                    }
                    titleText.setText("提现到" + bankInfo.getName() + no);
                } catch (Exception e) {
                    titleText.setText("提现到银行卡");
                }

            }
            // Types other than "4" show the amount under an applied-amount label; type "4" shows
            // it with a leading minus, e.g. fee 100 gives "-100".
            if (!"4".equals(settleType)) {
                feeText.setText("申请金额："+record.getFee());
            } else {
                feeText.setText("-" + record.getFee());
            }
            timeText.setText(record.getCreatedAt());
            // Visibility is set both ways because holders are recycled; an empty message hides the
            // reason and its divider.
            if (TextUtils.isEmpty(record.getMessage())) {
                reasonText.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            } else {

                reasonText.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            }
            reasonText.setText(record.getMessage());

        }
    }
}
