/*
 * Shows a list of guide contacts with name and phone, and a no-data text row for other view types.
 * Edit and details clicks are handled here: they start the matching activity with the item's id as
 * a string. A delete click goes to the listener only when one is set, and the row is then removed
 * from items and the view notified. The clicked view is tagged with the item before any branch
 * runs.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.GuideBean;
import com.calverex.personmodule.view.EditGuideActivity;
import com.calverex.personmodule.view.GuideDetailActivity;

import de.hdodenhof.circleimageview.CircleImageView;

public class GuideAdapter extends BaseRecyclerAdapter<GuideBean.ListBean> {
    public GuideAdapter(Context context) {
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
        switch (viewType) {
            case 1:
                return new GuideViewHolder(inflater.inflate(R.layout.mine_guide_item_layout, parent, false));
            default:
                // Non-1 view types use none_data_tv_layout here, not the no_data_layout used by
                // the other lists.
                return new SimpleViewHolder(inflater.inflate(R.layout.none_data_tv_layout, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GuideViewHolder) {
            GuideViewHolder stayViewHolder = (GuideViewHolder) holder;
            stayViewHolder.onBind(position);
        }
    }

    class GuideViewHolder extends BaseViewHolder implements View.OnClickListener {
        private CircleImageView avatar;
        private TextView nameText;
        private TextView phoneText;
        private RelativeLayout container;
        private TextView editView;
        private LinearLayout editLayout;
        private LinearLayout detailsLayout;
        private TextView deleteView;
        /**
         * Item last bound; every click branch reads its id or its index from this field.
         */
        private GuideBean.ListBean item;

        public GuideViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.iv);
            nameText = view.findViewById(R.id.tv_name);
            phoneText = view.findViewById(R.id.tv_phone);
            container = view.findViewById(R.id.rl);
            editView = view.findViewById(R.id.tv_edit);
            editLayout = view.findViewById(R.id.ll_edit);
            detailsLayout = view.findViewById(R.id.ll_see_details);
            deleteView = view.findViewById(R.id.tv_del);
            deleteView.setOnClickListener(this);
            editLayout.setOnClickListener(this);
            detailsLayout.setOnClickListener(this);
        }

        @Override
        public void onBind(int position) {
            item = items.get(position);
            // Only the name and phone are filled in; the other views keep their inflated content.
            nameText.setText(item.getContactName());
            phoneText.setText(item.getMobile());

        }

        @Override
        public void onClick(View view) {
            // Tagging the clicked view first means the delete listener can read the entry through
            // getTag.
            view.setTag(item);
            int id = view.getId();
            if (id == R.id.ll_edit) {
                // item.getId() + "" turns the id into a string for the start method; an id of 42
                // becomes "42".
                EditGuideActivity.start(context, item.getId() + "");
            } else if (id == R.id.ll_see_details) {
                GuideDetailActivity.start(context, item.getId() + "");
            } else if (id == R.id.tv_del && listener != null) {
                // The listener runs while the item is still in the list. Both index lookups come
                // before remove, because after removal indexOf would return -1.
                listener.onItemClick(view, items.indexOf(item));
                notifyItemRemoved(items.indexOf(item));
                items.remove(item);
            }
        }

    }
}
