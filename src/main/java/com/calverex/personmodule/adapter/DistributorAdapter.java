/*
 * Shows a list of distributor entries with an avatar, store name, contact name and mobile number,
 * and a no-data row for other view types. Each holder keeps its bound item and sets it as the tag
 * of its edit, details and delete views. A click on any of these three views goes to the shared
 * listener with the clicked view and the item's index in items. The caller tells the actions apart
 * by view id or reads the entry back from the tag.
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
import com.calverex.common.util.ImageLoader;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.DistributorListBean;

import de.hdodenhof.circleimageview.CircleImageView;

public class DistributorAdapter extends BaseRecyclerAdapter<DistributorListBean.ListBean> {
    public DistributorAdapter(Context context) {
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
        BaseViewHolder viewHolder;
        // Type 0 and any unknown type get the no-data layout; only type 1 builds a distributor
        // row.
        switch (viewType) {
            case 0:
                viewHolder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
            case 1:
                viewHolder = new DistributorViewHolder(inflater.inflate(R.layout.mine_distributor_item, parent, false));
                break;
            default:
                viewHolder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DistributorViewHolder) {
            ((DistributorViewHolder) holder).onBind(position);
        }
    }

    /**
     * Edit, details and delete share this one onClick, so the clicked view is the only thing that
     * tells them apart.
     */
    private class DistributorViewHolder extends BaseViewHolder implements View.OnClickListener {
        public TextView storeNameText;
        public TextView nameText;
        public TextView phoneText;
        public View root;
        public CircleImageView avatar;
        public LinearLayout editLayout;
        public LinearLayout detailsLayout;
        public TextView deleteView;
        /**
         * Item last bound to this holder; onClick uses it to look up the entry's current index.
         */
        private DistributorListBean.ListBean item;

        public DistributorViewHolder(View view) {
            super(view);
            root = view;
            avatar = (CircleImageView) view.findViewById(R.id.iv);
            storeNameText = (TextView) view.findViewById(R.id.tv_title);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            phoneText = (TextView) view.findViewById(R.id.tv_phone);
            editLayout = (LinearLayout) view.findViewById(R.id.ll_edit);
            detailsLayout = (LinearLayout) view.findViewById(R.id.ll_see_details);
            deleteView = (TextView) view.findViewById(R.id.tv_del);
            editLayout.setOnClickListener(this);
            detailsLayout.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            item = items.get(position);
            // The avatar URL gets the !360px suffix, and mine_photo is passed as the placeholder.
            // DistributorAdapter.this.context names the outer adapter's context field explicitly.
            ImageLoader.getInstance().displayFitWithPlaceholder(DistributorAdapter.this.context, item.getAvatar() + "!360px", R.mipmap.mine_photo, avatar);
            storeNameText.setText(item.getStoreName());
            nameText.setText(item.getContactName());
            phoneText.setText(item.getMobile());

            // The tags hold the bound item, so a listener can take the entry from the clicked view
            // instead of from the list.
            editLayout.setTag(item);
            detailsLayout.setTag(item);
            deleteView.setTag(item);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // indexOf returns the index of the first entry equal to the bound item, not the
                // adapter position.
                listener.onItemClick(view,items.indexOf(item));
            }
        }
    }

}
