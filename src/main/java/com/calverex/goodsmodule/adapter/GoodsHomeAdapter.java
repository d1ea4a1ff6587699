/*
 * Builds a home page from a list of sections, where the section's type string decides which holder
 * class renders each row. getItemViewType maps the type to an integer, and onCreateViewHolder maps
 * that integer to a holder built with the shared payload and GoodsHomeListener. onBindViewHolder
 * passes each holder its section, dispatching on the holder's class. The adapter remembers the
 * latest seckill, long-seckill and "more" holders, so callers can stop countdowns or append goods
 * to the "more" list later. An empty list maps to view type 8, the no-data layout.
 */
package com.calverex.goodsmodule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.util.LogUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.holder.BannerHolder;
import com.calverex.goodsmodule.adapter.holder.BannerImageHolder;
import com.calverex.goodsmodule.adapter.holder.ClassifyHolder;
import com.calverex.goodsmodule.adapter.holder.EmptyHolder;
import com.calverex.goodsmodule.adapter.holder.EmptyHolder2;
import com.calverex.goodsmodule.adapter.holder.GoodsListViewHolder;
import com.calverex.goodsmodule.adapter.holder.GridImageViewHolder;
import com.calverex.goodsmodule.adapter.holder.GridThreeViewHolder;
import com.calverex.goodsmodule.adapter.holder.SeckillHolder;
import com.calverex.goodsmodule.adapter.holder.ShortcutHolder;
import com.calverex.goodsmodule.adapter.holder.TimeZoneHolder;
import com.calverex.goodsmodule.adapter.holder.TitleTextHolder;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

public class GoodsHomeAdapter extends BaseRecyclerAdapter<GoodsHomeBean.ListBean> {

    /**
     * Passed only to holder constructors, so a value set through setPayload reaches only holders
     * created afterwards.
     */
    private Object payload;
    /**
     * References to the last created countdown holders, kept so stopCountdowns can stop their
     * timers.
     */
    private TimeZoneHolder seckillHolder;
    private SeckillHolder longSeckillHolder;
    /**
     * Kept only to hand to section holders when they are created; this adapter calls none of its
     * methods itself.
     */
    private GoodsHomeListener listener4;
    /**
     * The most recently created holder for a "more" section, or null until one exists;
     * bindGoodsList appends goods to its inner adapter.
     */
    private GoodsListViewHolder goodsHolder;

    @Override
    protected int getEmptyCount() {
        return 1;
    }

    public GoodsHomeAdapter(Context context, GoodsHomeListener listener) {
        super(context);
        this.listener4 = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // With no items, every position is the no-data type 8, and items is never indexed.
        if (items == null || items.size() == 0) {
            itemViewType = 8;
        } else {
            GoodsHomeBean.ListBean listBean = items.get(position);
            String type = listBean.getType();
            // For example, "grids" gives 4, "seckill" gives 16 when its term is "0" and 19 for any
            // other term, and an unrecognised type gives 7, which onCreateViewHolder turns into a
            // blank placeholder.
            itemViewType = type.equals("carousel") ? 1 :
                    type.equals("icon") ? 2 :
                            type.equals("grid12") ? 3 :
                                    type.equals("line") ? 5 :
                                            type.equals("img") ? 9 :
                                                    type.equals("grids") ? 4 :
                                                            type.equals("goods") ? 6 :
                                                                    type.equals("more") ? 20 :
                                                                            type.equals("seckill") ? (listBean.getTerm().equals("0") ? 16 : 19) :
                                                                                    type.equals("classify") ? 17 :
                                                                                            type.equals("title") ? 18 :
                                                                                                    7;
        }
        return itemViewType;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // Each integer here must match the mapping in getItemViewType; a number with no branch
        // falls to the final else and gets a blank EmptyHolder.
        if (viewType == 8) {
            holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
        } else if (viewType == 1) {//轮播图
            holder = new BannerHolder(inflater.inflate(R.layout.goods_home_holder_banner, parent, false), payload, listener4);
        } else if (viewType == 2) {//快捷导航
            holder = new ShortcutHolder(inflater.inflate(R.layout.goods_home_page_holder_shortcut, parent, false), listener4, payload);
        } else if (viewType == 3) {// grid12
            holder = new GridThreeViewHolder(inflater.inflate(R.layout.goods_home_gird12_item_layout, parent, false), listener4, payload);
        } else if (viewType == 5) {
            holder = new EmptyHolder2(inflater.inflate(R.layout.goods_home_line_item_layout, parent, false));
        } else if (viewType == 9) {//长图
            holder = new BannerImageHolder(new ImageView(context), listener4, payload);
        } else if (viewType == 4) {//四宫格
            holder = new GridImageViewHolder(inflater.inflate(R.layout.goods_home_grid_item_layout, parent, false), listener4, payload);
        } else if (viewType == 16) {//秒杀
            // Inflated with a null root, so the layout's own root layout_ attributes are not
            // applied; the classify and title rows are inflated the same way.
            seckillHolder = new TimeZoneHolder(inflater.inflate(R.layout.goods_home_seckill_layout, null), listener4, payload);
            holder = seckillHolder;
        } else if (viewType == 19) {//长秒杀
            longSeckillHolder = new SeckillHolder(inflater.inflate(R.layout.goods_long_seckill_layout, parent, false), listener4, payload);
            holder = longSeckillHolder;
        } else if (viewType == 6) {
            // Plain goods sections pass false and are not remembered; only the "more" row, which
            // passes true, becomes goodsHolder.
            holder = new GoodsListViewHolder(inflater.inflate(R.layout.goods_home_goods_holder, parent, false), listener4, payload, false);
        } else if (viewType == 20) {//更多
            goodsHolder = new GoodsListViewHolder(inflater.inflate(R.layout.goods_home_goods_holder, parent, false), listener4, payload, true);
            holder = goodsHolder;
        } else if (viewType == 17) {
            holder = new ClassifyHolder(inflater.inflate(R.layout.goods_home_classify_item_layout, null), listener4, payload);
        } else if (viewType == 18) {//标题
            holder = new TitleTextHolder(inflater.inflate(R.layout.goods_home_title_layout, null), listener4);
        } else {
            holder = new EmptyHolder(new View(context));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The no-data holder has no section behind it, so it is skipped before items.get is
        // called; holders that match none of the branches below receive no data.
        if (!(holder instanceof SimpleViewHolder)) {
            GoodsHomeBean.ListBean listBean = items.get(position);
            if (holder instanceof BannerHolder) {//轮播banner
                // When MALL_HOST is one of the two listed hosts, the banner holder is marked not
                // recyclable, so RecyclerView does not put it in the pool for reuse at other
                // positions; with other hosts it recycles normally.
                if ("http://mall-a.example/".equals(BaseActivity2.MALL_HOST) || "http://mall-b.example/".equals(BaseActivity2.MALL_HOST)) {
                    LogUtils.logError("======>NOT CLEAR");
                    holder.setIsRecyclable(false);
                }
                ((BannerHolder) holder).bindBanner(listBean);
            } else if (holder instanceof ShortcutHolder) {//快捷导航
                ((ShortcutHolder) holder).bind(listBean);
            } else if (holder instanceof GoodsListViewHolder) {//商品列表
                ((GoodsListViewHolder) holder).bind(listBean);
            } else if (holder instanceof GridThreeViewHolder) {//grid12
                ((GridThreeViewHolder) holder).bind(listBean);
            } else if (holder instanceof BannerImageHolder) {//长图
                ((BannerImageHolder) holder).bind(listBean);
            } else if (holder instanceof GridImageViewHolder) {//四宫格
                ((GridImageViewHolder) holder).bind(listBean);
            } else if (holder instanceof ClassifyHolder) {//分类
                ((ClassifyHolder) holder).bindBlock(listBean);
            } else if (holder instanceof TitleTextHolder) {
                ((TitleTextHolder) holder).bind(listBean);
            } else if (holder instanceof TimeZoneHolder) {
                ((TimeZoneHolder) holder).bind(listBean);
            } else if (holder instanceof SeckillHolder) {
                ((SeckillHolder) holder).bind(listBean);
            }
        }
    }

    /**
     * Once a "more" holder exists, new goods go straight to its inner adapter; before that, they
     * are added to the lists of every section whose type is "more". For example, 10 new goods on a
     * section holding 20 leave 30 to show when that row binds.
     */
    public void bindGoodsList(GoodsHomeBean.ListBean listBean) {
        if (goodsHolder == null) {
            // The "more" row isn't laid out yet: its section keeps the goods until it binds.
            for (int i = 0; items != null && i < items.size(); i++) {
                if ("more".equals(items.get(i).getType())) items.get(i).getLists().addAll(listBean.getLists());
            }
            return;
        }
        goodsHolder.goodsAdapter.addItems(listBean.getLists());
    }

    /**
     * Stops the countdowns of the remembered seckill holders; either may be null if never
     * created.
     */
    public void stopCountdowns() {
        if (seckillHolder != null) seckillHolder.stopCountdown();
        if (longSeckillHolder != null) longSeckillHolder.stopCountdown();
    }

    /**
     * Implemented by the owner of the adapter and handed to every section holder; the methods
     * receive a section or item bean, except onLinkClick, which receives a url, title and type as
     * strings.
     */
    public interface GoodsHomeListener {
        void onClassifyClick(GoodsHomeBean.ListsBean classifyBean);

        void onLineClick(GoodsHomeBean.ListsBean link);

        void onLinkClick(String url1, String title, String type);

        void onSectionClick(GoodsHomeBean.ListBean section);

        void onSeckillClick(GoodsHomeBean.ListsBean seckillGoods);

        void onShortcutClick(GoodsHomeBean.ListsBean shortcut);

        void onGridClick(GoodsHomeBean.ListsBean grid);

        void onItemClick(GoodsHomeBean.ListsBean lists);
    }
}
