/*
 * Shows exactly five account rows, all built from the same layout, no matter what the item list
 * holds. Each holder looks up its icon, name, price and image views, and binding leaves the rows
 * with the content they were inflated with.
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
import com.calverex.personmodule.R;

public class MineAccountAdapter extends BaseRecyclerAdapter {
    public MineAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Fixed at 5, so the row count never follows the item list; with zero or ten items there
        // are still five rows.
        return 5;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same account layout.
        View view = inflater.inflate(R.layout.mine_account_item_layout, parent, false);
        return new AccountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The views are public fields, found once per inflated row.
     */
    public class AccountViewHolder extends BaseViewHolder {
        public View root;
        public ImageView icon;
        public TextView nameText;
        public TextView priceText;
        public ImageView image;

        public AccountViewHolder(View view) {
            super(view);
            root=view;
            icon= (ImageView) view.findViewById(R.id.icon_iv);
            nameText= (TextView) view.findViewById(R.id.tv_name);
            priceText= (TextView) view.findViewById(R.id.tv_price);
            image= (ImageView) view.findViewById(R.id.iv);
        }
    }
}
