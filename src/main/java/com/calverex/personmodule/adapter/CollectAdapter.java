/*
 * Shows a list of entries, each with a cover image, title and price, and a no-data row for other
 * view types. Each holder keeps the item it last bound and reports clicks with that item's index
 * in items. Delete clicks and row clicks call different listener overloads.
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
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.CollectInfoBean;

public class CollectAdapter extends BaseRecyclerAdapter<CollectInfoBean.ListBean> {
    public CollectAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 and any unknown type both get the no-data layout; only type 1 builds an entry
        // row.
        BaseViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
            case 1:
                holder = new CollectViewHolder(inflater.inflate(R.layout.mine_collect_item, parent, false));
                break;
            default:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CollectViewHolder) {
            CollectViewHolder collectViewHolder = (CollectViewHolder) holder;
            collectViewHolder.onBind(position);
        }
    }

    private class CollectViewHolder extends BaseViewHolder {
        private ImageView cover;
        private TextView titleText;
        private TextView priceText;
        private TextView payNumText;
        /**
         * Item last bound to this holder; the click handlers use it to find the entry's current
         * index in items.
         */
        private CollectInfoBean.ListBean item;
        private TextView deleteView;
        private RelativeLayout rowLayout;

        public CollectViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv);
            titleText = view.findViewById(R.id.tv_title);
            priceText = view.findViewById(R.id.tv_price);
            payNumText = view.findViewById(R.id.tv_pay_num);
            deleteView = getViewById(R.id.delete_tv);
            rowLayout = getViewById(R.id.rl);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The delete click passes the item itself, not the view, together with its
                        // index. The row click below calls the one-argument overload with only the
                        // index, so listener code must handle both forms.
                        listener.onItemClick(item,items.indexOf(item));
                    }
                }
            });
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(items.indexOf(item));
                    }
                }
            });

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            item = items.get(position);
            // The suffix is appended to whatever getImg() returns, so a path ending in a.jpg is
            // requested as a.jpg!360px.
            ImageLoader.getInstance().displayImage(context, item.getImg() + "!360px", cover);
            // The price is shown as the yuan sign followed by getPrice() as string concatenation
            // renders it; for example 12.5 shows as ¥12.5.
            priceText.setText("¥" + item.getPrice());
            titleText.setText(item.getTitle());
        }
    }
}
