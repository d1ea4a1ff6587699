/*
 * Shows images from ScenBean.ListBean entries, with one extra footer row at the end that holds a
 * loading animation. getItemCount reserves the footer slot, and getItemViewType marks the last
 * position as the footer. The create and bind methods use that type to choose ItemHolder or
 * LoadMoreHolder. The footer bind uses the loading flag to either start the animation or hide the
 * footer, and it sets the flag that isFinished returns.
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
import com.calverex.common.bean.ScenBean;
import com.calverex.common.util.ImageLoader;

public class ScenAdapter extends BaseRecyclerAdapter<ScenBean.ListBean> {

    private final int TYPE_ITEM = 0;
    private final int TYPE_LOAD_MORE = 1;

    private boolean showLoadMore;

    private boolean loading = true;     //判断是否正在加载
    private boolean finished = false;   //判断是否完成
    private Handler handler = new Handler();

    /**
     * Declared page-size threshold; this class never reads it.
     */
    private final int loadThreshold = 10;

    public ScenAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so 8 items give 9 rows. A null list gives 0 rows and no
        // footer.
        return items != null ? items.size() + 1 : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // With 8 items the count is 9, so only position 8 is the footer and positions 0 to 7 index
        // items directly.
        return position == getItemCount() - 1 ? TYPE_LOAD_MORE : TYPE_ITEM;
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
            ScenBean.ListBean bean = items.get(position);
            ItemHolder itemHolder = (ItemHolder) holder;
            // The image URL is the bean's getImg value with "!240px" appended, loaded through the
            // shared ImageLoader instance.
            ImageLoader.getInstance().displayImage(context, bean.getImg() + "!240px", itemHolder.imageView);
        } else {
            //显示加载动画
            LoadMoreHolder loadMore = (LoadMoreHolder) holder;
            // showLoadMore is never assigned in this class, so it stays false and the footer
            // layout is hidden on every bind.
            loadMore.loadMoreLayout.setVisibility(showLoadMore ? View.VISIBLE : View.GONE);
            //判断是否正在加载
            if (loading) {
                // Each bind in this branch clears the flag, so isFinished returns false until the
                // other branch runs.
                finished = false;
                if (getItemCount() > 0)
                    loadMore.loadingAnim.start();
            } else {
                //加载完毕则隐藏加载尾部
                if (getItemCount() > 0) {
                    loadMore.loadMoreLayout.setVisibility(View.GONE);
                    //标记加载完成
                    finished = true;
                    // Resetting loading makes the next footer bind start the animation again.
                    loading = true;
                }
            }
        }

    }


    public boolean isFinished() {
        // True only after a footer bind has taken the not-loading branch.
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
                    // Clicks while the position is NO_POSITION are dropped. Code 3 marks an image
                    // click, next to 1 for categories and 2 for children.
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
            // The cast needs pull_refresh_anim to resolve to an AnimationDrawable, or it throws
            // ClassCastException.
            loadingAnim = (AnimationDrawable) loadMoreIv.getBackground();
        }
    }

}
