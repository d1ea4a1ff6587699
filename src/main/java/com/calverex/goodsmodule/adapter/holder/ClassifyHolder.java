/*
 * Shows a block as a row of tabs above a four-column grid of goods; choosing a tab replaces the
 * grid's contents with that tab's goods list. bindBlock fills missing colours with defaults
 * written back into the block, applies backgrounds to both lists through the base class, builds a
 * fresh tab adapter and selects the first tab. Both inner adapters read the shared currentBlock
 * for colours, and a tap on a goods cell goes to the home listener through onSectionClick.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.util.ImageLoader;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.util.List;

public class ClassifyHolder extends GoodsBaseViewHolder {

    private RecyclerView titleRecycler;
    public RecyclerView goodsRecycler;
    private SeckillTabAdapter titleAdapter;
    private SeckillItemAdapter goodsAdapter;
    private GoodsHomeBean.ListsBean selectedTab;
    public View rootView;
    /**
     * Block of the last bind. The inner adapters read their colours from it, so it must be set
     * before they bind any row.
     */
    private GoodsHomeBean.ListBean currentBlock;
    private final GoodsHomeAdapter.GoodsHomeListener clickListener;
    /**
     * Passed with every goods image request so those loads share one tag.
     */
    private final Object imageLoadTag;

    public ClassifyHolder(View itemView, GoodsHomeAdapter.GoodsHomeListener listener, Object imageLoadTag) {
        super(itemView);
        rootView = itemView;
        titleRecycler = itemView.findViewById(R.id.title_rv);
        goodsRecycler = itemView.findViewById(R.id.rv);
        // The goods grid and its adapter are created once per holder; bindBlock only swaps their
        // items.
        goodsRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        goodsAdapter = new SeckillItemAdapter(context);
        goodsRecycler.setAdapter(goodsAdapter);
        clickListener = listener;
        this.imageLoadTag = imageLoadTag;
    }


    public void bindBlock(GoodsHomeBean.ListBean block) {

        currentBlock = block;

        // Missing colours become white and are stored in the block itself, so later binds of the
        // same block see them already set.
        if (block.getTbcolor() == null || "".equals(block.getTbcolor())) {
            block.setTbcolor("#FFFFFF");
        }
        if (block.getBcolor() == null || "".equals(block.getBcolor())) {
            block.setBcolor("#FFFFFF");
        }
        // The tab row uses the tb* colour and image fields and the goods grid the b* fields. In
        // both, an image URL takes precedence over the colour.
        applyBackgroundColorOrImage(block.getTbcolor(), block.getTbimg(), titleRecycler);
        applyBackground(block, goodsRecycler);

        final List<GoodsHomeBean.ListsBean> lists = block.getLists();
        // Requires at least one tab; the first is shown by default.
        selectedTab = lists.get(0);
        // The span count equals the tab count, so all tabs sit in one row of equal widths; 4 tabs
        // give 4 columns.
        titleRecycler.setLayoutManager(new GridLayoutManager(context, lists.size()));
        // A new adapter is made on each bind, and selectTab(0) resets the selected flag on every
        // tab bean, so the first tab is marked again whenever the holder is rebound.
        titleAdapter = new SeckillTabAdapter(context);
        titleRecycler.setAdapter(titleAdapter);
        titleAdapter.setItems(lists);
        titleAdapter.selectTab(0);

        goodsAdapter.setItems(selectedTab.getList());
    }


    class SeckillItemAdapter extends BaseRecyclerAdapter<GoodsHomeBean.ListBean> {


        public SeckillItemAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.goods_home_seckill_item_layout, parent, false);
            return new SeckillGoodsViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsHomeBean.ListBean listBean = items.get(position);
            SeckillGoodsViewHolder seckillGoodsViewHolder = (SeckillGoodsViewHolder) holder;
            // Goods images are loaded with the "!160px" suffix and the holder's shared tag.
            ImageLoader.getInstance().displayImageWithTag(ClassifyHolder.this.context, listBean.getImg() + "!160px", imageLoadTag, seckillGoodsViewHolder.imageView);
            seckillGoodsViewHolder.titleView.setText(listBean.getName());
            // The block's text colour is applied only when it is set; otherwise the title keeps
            // the colour it already had.
            if (currentBlock.getColor() != null && !"".equals(currentBlock.getColor())) {
                seckillGoodsViewHolder.titleView.setTextColor(Color.parseColor(currentBlock.getColor()));
            }
        }

        public class SeckillGoodsViewHolder extends GoodsBaseViewHolder {
            public View itemView;
            public ImageView imageView;
            public TextView titleView;

            public SeckillGoodsViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.imageView = itemView.findViewById(R.id.img);
                this.titleView = itemView.findViewById(R.id.title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores taps while the row has no adapter position, for example during
                        // an update.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        GoodsHomeBean.ListBean listBean = items.get(getAdapterPosition());
                        GoodsHomeBean.ListsBean itemData = new GoodsHomeBean.ListsBean();
                        itemData.setType(listBean.getType());
                        itemData.setUrl(listBean.getUrl());
                        if (clickListener != null) {
                            // The listener receives the goods bean of the tapped cell.
                            clickListener.onSectionClick(listBean);
                        }
                    }
                });
            }
        }
    }

    class SeckillTabAdapter extends BaseRecyclerAdapter<GoodsHomeBean.ListsBean> {

        public SeckillTabAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.goods_home_title_item_layout, parent, false);
            return new SeckillTabViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((SeckillTabViewHolder) holder).bind(items.get(position));
        }

        /**
         * Leaves exactly one tab selected when position is in range, and none when it is not, then
         * redraws every tab.
         */
        public void selectTab(int position) {
            for (int i = 0; i < items.size(); i++) {
                GoodsHomeBean.ListsBean bean = items.get(i);
                if (i == position) {
                    bean.setSelected(true);
                } else {
                    bean.setSelected(false);
                }
            }
            notifyDataSetChanged();
        }

        public class SeckillTabViewHolder extends RecyclerView.ViewHolder {
            public View itemView;
            public TextView titleText;
            public View indicatorView;

            public SeckillTabViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.titleText = itemView.findViewById(R.id.tab);
                this.indicatorView = itemView.findViewById(R.id.view);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = getAdapterPosition();
                        if (adapterPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Marks the tapped tab, swaps the grid to that tab's goods and redraws the
                        // grid.
                        titleAdapter.selectTab(adapterPosition);
                        goodsAdapter.setItems(items.get(adapterPosition).getList());
                        goodsAdapter.notifyDataSetChanged();
                    }
                });
            }

            public void bind(GoodsHomeBean.ListsBean bean) {
                titleText.setText(bean.getTitle());
                itemView.setSelected(bean.isSelected());
                // Missing selected and normal colours get defaults written into currentBlock, so
                // the check below finds both of them non-empty.
                if ("".equals(currentBlock.getScolor()) || currentBlock.getScolor() == null) {
                    currentBlock.setScolor("#B932F9");
                }
                if ("".equals(currentBlock.getHcolor()) || currentBlock.getHcolor() == null) {
                    currentBlock.setHcolor("#333333");
                }
                if (!"".equals(currentBlock.getScolor()) && !"".equals(currentBlock.getHcolor())) {
                    // The selected tab gets the selected colour on its indicator and text; the
                    // others get a transparent indicator and text in the normal colour.
                    indicatorView.setBackgroundColor(bean.isSelected() ? Color.parseColor(currentBlock.getScolor()) : Color.TRANSPARENT);
                    titleText.setTextColor(bean.isSelected() ? Color.parseColor(currentBlock.getScolor()) : Color.parseColor(currentBlock.getHcolor()));
                } else {
                    indicatorView.setBackground(SeckillTabAdapter.this.context.getResources().getDrawable(R.drawable.goods_seckill_tab_selector));
                    titleText.setTextColor(bean.isSelected() ? Color.parseColor("#B932F9") : Color.parseColor("#333333"));
                }

            }
        }
    }
}
