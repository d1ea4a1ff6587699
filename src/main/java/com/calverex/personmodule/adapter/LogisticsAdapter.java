/*
 * Shows a list of logistics companies with company name, contact name and phone, and a no-data row
 * for other view types. Clicks on the row layout and on the delete layout share one handler. It
 * passes the clicked view and the current adapter position to the shared listener, so the caller
 * decides between opening and deleting by view id.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.LogisticsBean;

public class LogisticsAdapter extends BaseRecyclerAdapter<LogisticsBean.ListBean> {
    public LogisticsAdapter(Context context) {
        super(context);
    }
    /**
     * Overrides the base adapter's empty count with 1; the base class decides what that count
     * does.
     */
    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 builds a logistics row; every other type gets the no-data layout.
        switch (viewType) {
            case 1:
                return new LogisticsViewHolder(inflater.inflate(R.layout.mine_logistics_item_layout, parent, false));
            default:
                return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LogisticsViewHolder) {
            LogisticsViewHolder logisticsViewHolder = (LogisticsViewHolder) holder;
            logisticsViewHolder.onBind(position);
        }
    }

    /**
     * Holds no item field; the position is resolved only when a view is clicked.
     */
    public class LogisticsViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView nameText;
        public TextView contactsText;
        public TextView phoneText;
        public View root;
        public LinearLayout rootLayout;
        public LinearLayout deleteLayout;

        public LogisticsViewHolder(View view) {
            super(view);
            root = view;
            nameText = (TextView) view.findViewById(R.id.logistics_name_tv);
            contactsText = (TextView) view.findViewById(R.id.logistics_contacts_tv);
            phoneText = (TextView) view.findViewById(R.id.logistics_phone_tv);
            rootLayout = (LinearLayout) view.findViewById(R.id.logistics_root_ll);
            deleteLayout = (LinearLayout) view.findViewById(R.id.logistics_delete);
            rootLayout.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            // The item is fetched by the bound position and used only for the three texts.
            LogisticsBean.ListBean item = items.get(position);
            nameText.setText(item.getCompany_name());
            contactsText.setText(item.getContact_name());
            phoneText.setText(item.getContact_phone());
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition is read at click time, so a row that moved since binding
                // reports its current place.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
