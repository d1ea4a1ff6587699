/*
 * Shows images from LampBean.ListBean entries, with one extra footer row at the end that holds a
 * loading animation. getItemCount reserves the footer slot, and getItemViewType marks the last
 * position as the footer. onCreateViewHolder and onBindViewHolder then use that type to choose
 * ItemHolder or LoadMoreHolder. Callers pass each page size to updateLoadMore, which sets the
 * footer's visibility flag and rebinds the footer. The footer bind sets the flag that isFinished
 * reads.
 */
package com.calverex.common.widget.drawview.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calverex.common.R;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.bean.LampBean;
import com.calverex.common.util.ImageLoader;

public class LampAdapter extends BaseRecyclerAdapter<LampBean.ListBean> {

    private final int TYPE_ITEM = 0;
    private final int TYPE_LOAD_MORE = 1;

    private boolean showLoadMore;

    private boolean loading = true;     //判断是否正在加载
    private boolean finished = false;   //判断是否完成
    private Handler handler = new Handler();

    /**
     * Smallest page size for which updateLoadMore rebinds the footer row.
     */
    private final int loadThreshold = 10;

    public LampAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // One slot past the items is kept for the footer, so 5 items give 6 rows. A null list
        // gives 0 rows and no footer.
        return items != null ? items.size() + 1 : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // With 5 items the count is 6, so position 5 is the footer and positions 0 to 4 match
        // items indexes directly.
        return position == getItemCount() - 1 ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    /**
     * 更改加载尾部显示状态
     */
    public void updateLoadMore(int num) {
        // Example: num 12 shows the footer and num 11 hides it. num 5 also clears the flag but
        // fails the check below, so a footer that is already bound keeps its old visibility until
        // it is rebound.
        showLoadMore = num == 12; //如果布满12条则显示加载动画，不满则自动隐藏
        if (num >= loadThreshold && getItemCount() > 1) {
            // Rebinding only the last row applies the new showLoadMore value in onBindViewHolder.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.scen_item_layout, null);
                holder = new ItemHolder(view);
                break;
            case TYPE_LOAD_MORE:
                view = inflater.inflate(R.layout.scen_load_more, null);
                holder = new LoadMoreHolder(view);
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemHolder) {
            LampBean.ListBean bean = items.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            // The URL is the bean's getPdb value with "!240px" appended, loaded through the shared
            // ImageLoader instance.
            ImageLoader.getInstance().displayImage(context, bean.getPdb() + "!240px", itemHolder.imageView);
        } else {
            //显示加载动画
            LoadMoreHolder loadMore = (LoadMoreHolder) holder;
            loadMore.loadMoreLayout.setVisibility(showLoadMore ? View.VISIBLE : View.GONE);
            //判断是否正在加载
            if (loading) {
                // Every bind in this branch clears the flag, so isFinished returns false until the
                // other branch runs.
                finished = false;
                // A footer only exists when items is non-null, so the count here is at least 1 and
                // the animation starts.
                if (getItemCount() > 0)
                    loadMore.loadingAnim.start();
            } else {
                //加载完毕则隐藏加载尾部
                if (getItemCount() > 0) {
                    loadMore.loadMoreLayout.setVisibility(View.GONE);
                    //标记加载完成
                    finished = true;
                    // loading goes back to true so the next footer bind starts the animation
                    // again.
                    loading = true;
                }
            }
        }

    }


    public boolean isFinished() {
        return finished;
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ItemHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.scen_pop_item_iv);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is NO_POSITION while a layout is pending, and such clicks
                    // are dropped. Code 3 tells the listener this is an image click; the category
                    // adapters use 1 and the child adapters use 2.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onItemClick(3, getAdapterPosition());

                    }
                }
            });
        }
    }


    public class LoadMoreHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public ImageView loadMoreIv;
        public RelativeLayout loadMoreLayout;
        public AnimationDrawable loadingAnim;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            loadMoreIv = (ImageView) itemView.findViewById(R.id.load_more_iv);
            loadMoreLayout = (RelativeLayout) itemView.findViewById(R.id.loadMoreLayout);
            loadMoreIv.setBackgroundResource(R.drawable.pull_refresh_anim);
            // The cast needs pull_refresh_anim to resolve to an AnimationDrawable. Any other
            // drawable type throws ClassCastException here.
            loadingAnim = (AnimationDrawable) loadMoreIv.getBackground();
        }
    }

}
