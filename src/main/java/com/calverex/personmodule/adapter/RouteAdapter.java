/*
 * Shows route items as square image cells with a title and a price, and draws the no-data layout
 * for every view type other than 1. The holder sizes its image from the screen width, toggles a
 * right-hand divider by position parity, and remembers the last bound route so a click can report
 * that item and its index in items.
 */
package com.calverex.personmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.ImageLoader;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.RouteBean;

public class RouteAdapter extends BaseRecyclerAdapter<RouteBean.ListBean> {
    public RouteAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getEmptyCount() {
        // Reported to the base adapter as the empty count; only view type 1 gets a route holder,
        // so every other type is drawn with the no-data layout.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                holder = new RouteHolder(inflater.inflate(R.layout.mine_route_item, parent, false));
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
        // Placeholder holders have nothing to bind.
        if (holder instanceof RouteHolder) {
            ((RouteHolder) holder).onBind(position);
        }
    }

    private class RouteHolder extends BaseViewHolder {
        private ImageView imageView;
        private RelativeLayout imageLayout;
        private TextView titleText, priceText;
        private View dividerLine;
        private RouteBean.ListBean route;

        public RouteHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            imageLayout = (RelativeLayout) itemView.findViewById(R.id.ll_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            RelativeLayout.LayoutParams imageLayoutParms = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Each image is a square of half the screen width minus 2 px, using integer division,
            // e.g. a 1080 px screen gives (1080 - 2) / 2 = 539 px per side.
            imageLayoutParms.width = (App.screenWidth - 2) / 2;
            imageLayoutParms.height = (App.screenWidth - 2) / 2;
            imageView.setLayoutParams(imageLayoutParms);

            dividerLine = getViewById(R.id.right_line);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // indexOf looks up the route from the last bind and returns the first
                        // equal item, or -1 if that route is no longer in items.
                        listener.onItemClick(route, items.indexOf(route));
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // Odd positions hide the right divider and even positions show it, e.g. position 3
            // hides it; both branches are needed because a recycled holder keeps the previous
            // setting.
            if (position % 2 != 0) {
                dividerLine.setVisibility(View.GONE);
            }else {
                dividerLine.setVisibility(View.VISIBLE);

            }
            route = items.get(position);
            // The image is requested with the fixed suffix "!360px" appended to the route's image
            // URL.
            ImageLoader.getInstance().displayImage(context, route.getImg() + "!360px", imageView);
            titleText.setText(route.getTitle());
            priceText.setText("¥" + route.getPrice());
        }
    }
}
