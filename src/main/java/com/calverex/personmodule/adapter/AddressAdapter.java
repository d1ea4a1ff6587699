/*
 * Shows a list of addresses in a RecyclerView, with a no-data row for any view type other than 1.
 * Each address row fills in the name, phone and region from its item and marks the default
 * address. Clicks on the row, select, edit and delete views all go to the shared listener with the
 * clicked view and the adapter position, so the caller must tell the actions apart by view id.
 * getDefaultPosition scans the same item list that the rows are bound from.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.AddressBean;
import com.calverex.personmodule.R;

public class AddressAdapter extends BaseRecyclerAdapter<AddressBean.ListBean> {
    public AddressAdapter(Context context) {
        super(context);
    }

    /**
     * Overrides the base adapter's empty count with 1; the base class decides how that count
     * enters the item count and the view types.
     */
    @Override
    protected int getEmptyCount() {
        return 1;
    }

    // Position of the (last) default address, -1 if there is none
    public int getDefaultPosition() {
        int pos = -1;
        // Every match overwrites pos, so flags 0, 1, 0, 1 give 3 rather than 1; an empty list
        // skips the loop and returns -1.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getIs_default() == 1) pos = i;
        }
        return pos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 builds an address row; every other type gets the no-data layout.
        switch (viewType) {
            case 1:
                return new AddressViewHolder(inflater.inflate(R.layout.mine_address_holder, parent, false));
            default:
                return new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only address rows have data to bind; the no-data holder stays as it was inflated.
        if (holder instanceof AddressViewHolder) {
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            addressViewHolder.onBind(position);
        }
    }

    /**
     * One click handler serves four views, so the clicked view is passed on and the caller
     * branches on it.
     */
    public class AddressViewHolder extends BaseViewHolder implements View.OnClickListener {
        private final TextView nameView;
        private final TextView phoneView;
        private final TextView addressView;
        private final TextView selectView;
        private final TextView editView;
        private final TextView deleteView;
        private final TextView defaultView;
        private RelativeLayout itemLayout;
        public AddressViewHolder(View view) {
            super(view);
            itemLayout= (RelativeLayout) getViewById(R.id.rl);
            nameView = getViewById(R.id.tv_name);
            phoneView = getViewById(R.id.tv_phone);
            addressView = getViewById(R.id.tv_address);
            selectView = getViewById(R.id.tv_select);
            editView = getViewById(R.id.tv_edit);
            deleteView = getViewById(R.id.tv_delete);
            defaultView = getViewById(R.id.tv_default);
            itemLayout.setOnClickListener(this);
            selectView.setOnClickListener(this);
            editView.setOnClickListener(this);
            deleteView.setOnClickListener(this);

        }

        @Override
        public void onBind(int position) {
            AddressBean.ListBean item = items.get(position);
            nameView.setText(item.getContact_name());
            phoneView.setText(item.getContact_phone());
            addressView.setText(item.getRegion());
            // The select view's selected state and the default badge both follow getIs_default()
            // == 1; any other value, such as 0 or 2, clears both.
            selectView.setSelected(item.getIs_default() == 1);
            defaultView.setVisibility(item.getIs_default() == 1 ? View.VISIBLE : View.GONE);

        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition is read at click time, so it gives the row's current place
                // rather than the position it was last bound at.
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
