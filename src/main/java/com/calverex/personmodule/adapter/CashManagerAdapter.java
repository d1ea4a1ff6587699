/*
 * Lists account entries of two kinds in a RecyclerView and marks the one whose id matches the id
 * given at construction. Type 1 entries show a fixed icon. Other entries are bank cards whose icon
 * is looked up in BankInfos.BANKS by an id parsed from the entry's ext JSON. Each holder keeps the
 * item it last bound; its delete and row clicks pass the clicked view and that item's index in
 * items to the shared listener. The clicked views also carry the item as a tag.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.BankInfo;
import com.calverex.common.util.BankInfos;
import com.calverex.common.util.JsonUtils;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.AccountBean;
import com.calverex.personmodule.data.bean.AccountListBean;

public class CashManagerAdapter extends BaseRecyclerAdapter<AccountListBean.ListBean> {
    /**
     * Set only in the constructor and compared with each item's id in onBind to decide which row
     * shows the select icon.
     */
    private String selectedId;

    public CashManagerAdapter(Context context, String selectedId) {
        super(context);
        this.selectedId = selectedId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Only view type 1 builds a holder in this adapter.
        switch (viewType) {
            case 1:
                holder = new CashManagerViewHolder(inflater.inflate(R.layout.mine_cash_manager_item, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CashManagerViewHolder) {
            CashManagerViewHolder cashManagerViewHolder = (CashManagerViewHolder) holder;
            cashManagerViewHolder.onBind(position);
        }
    }

    private class CashManagerViewHolder extends BaseViewHolder {
        private RelativeLayout itemLayout;
        private TextView typeView;
        private TextView nameView;
        private TextView deleteView;
        private View line;
        private ImageView selectIcon;
        /**
         * Item last bound to this holder; the click handlers read it, so after recycling they
         * report the entry currently shown.
         */
        private AccountListBean.ListBean item;
        private ImageView icon;


        public CashManagerViewHolder(View view) {
            super(view);
            itemLayout = getViewById(R.id.rl);
            icon = getViewById(R.id.iv);
            typeView = getViewById(R.id.tv_type);
            nameView = getViewById(R.id.name_tv);
            line = getViewById(R.id.line);
            deleteView = getViewById(R.id.delete_tv);
            selectIcon = getViewById(R.id.iv_sel);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // indexOf searches items for the bound entry; if two entries are equal,
                        // the index of the first one is reported.
                        listener.onItemClick(view,items.indexOf(item));
                    }
                }
            });
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view,items.indexOf(item));
                    }
                }
            });

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            item = items.get(position);
            // Tagging the clickable views with the item lets the listener read the entry through
            // getTag without indexing the list.
            itemLayout.setTag(item);
            deleteView.setTag(item);
            // The divider is hidden when the item's index equals getItemCount() - 1; with a count
            // of 3, the entry at index 2 has no line below it.
            line.setVisibility(items.indexOf(item) == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            selectIcon.setVisibility(item.getId().equals(selectedId) ? View.VISIBLE : View.GONE);
            // Type 1 gets the fixed icon; every other type value is treated as a bank card.
            if (item.getType() == 1) {
                bindAccount(item);
            } else {
                bindBankCard(item);
            }
        }

        private void bindAccount(AccountListBean.ListBean item) {
            icon.setImageResource(R.mipmap.icon_pay);
            try {
                // ext holds JSON for an AccountBean; if parsing throws or the getters fail, the
                // catch blanks both texts while the fixed icon set above stays.
                AccountBean accountBean = JsonUtils.fromJson(item.getExt(), AccountBean.class);
                typeView.setText(accountBean.getTrueName());
                nameView.setText(accountBean.getAccountVal());
            } catch (Exception e) {
                typeView.setText("");
                nameView.setText("");
            }
        }

        private void bindBankCard(AccountListBean.ListBean item) {
            try {
                AccountBean accountBean = JsonUtils.fromJson(item.getExt(), AccountBean.class);
                // The bank icon comes from BankInfos.BANKS keyed by the parsed id; if that lookup
                // gives null, getResId throws. The catch then blanks the texts but leaves whatever
                // icon this recycled holder showed before.
                BankInfo bankInfo = BankInfos.BANKS.get(accountBean.getId());
                icon.setImageResource(bankInfo.getResId());
                typeView.setText(accountBean.getTrueName());
                nameView.setText(accountBean.getAccountVal());
            } catch (Exception e) {
                typeView.setText("");
                nameView.setText("");
                e.printStackTrace();
            }
        }
    }
}
