/*
 * Renders one home-page goods section as a title plus a nested RecyclerView of product cards, laid
 * out by the section's column count and the staggered flag. bind normalises the column count,
 * writes a default background colour into the section, picks the layout manager and hands the
 * section's goods list to GoodsAdapter. The inner GoodsItemViewHolder reads column, section, tag
 * and clickListener from this outer holder, so the outer bind must run before the nested list
 * binds its items. Each card is sized from the column count, gets its price and sales text, and
 * shows one of five tab label styles configured on the section.
 */
package com.calverex.goodsmodule.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.util.DensityUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter;
import com.calverex.goodsmodule.adapter.GoodsHomeAdapter2;
import com.calverex.goodsmodule.data.bean.GoodsHomeBean;

import java.util.List;

public class GoodsListViewHolder extends GoodsBaseViewHolder {

    /**
     * Gets the same goods list as goodsAdapter on each bind, with the column count as its view
     * type.
     */
    public final GoodsHomeAdapter2 gridAdapter;
    public GoodsAdapter goodsAdapter;
    private TextView titleText;
    private RecyclerView recyclerView;
    /**
     * Column count from the last bind, always 1 to 4 after normalisation; every card reads it for
     * margins, image size and text size.
     */
    private int column;
    private List<GoodsHomeBean.ListsBean> lists;
    /**
     * Receives card taps; when it is null, tapping a card does nothing.
     */
    private final GoodsHomeAdapter.GoodsHomeListener clickListener;
    /**
     * Passed to the image loader with each card image request.
     */
    private final Object tag;
    /**
     * When true the section always uses a two-column staggered grid whatever column says, though
     * column still drives card sizing.
     */
    private boolean staggered;
    /**
     * Section from the last bind; the cards read its tab settings from here.
     */
    private GoodsHomeBean.ListBean section;

    public GoodsListViewHolder(View itemView, GoodsHomeAdapter.GoodsHomeListener clickListener, Object tag, boolean staggered) {
        super(itemView);
        titleText = getViewById(R.id.tv_title);
        recyclerView = getViewById(R.id.rv);
        gridAdapter = new GoodsHomeAdapter2(context);
        goodsAdapter = new GoodsAdapter(context);
        recyclerView.setAdapter(goodsAdapter);
        this.clickListener = clickListener;
        this.tag = tag;
        this.staggered = staggered;
    }


    public void bind(GoodsHomeBean.ListBean section) {
        try {
            // A non-numeric col, or a null one, which Integer.valueOf also rejects with
            // NumberFormatException, falls back to two columns.
            column = Integer.valueOf(section.getCol());
        } catch (NumberFormatException e) {
            column = 2;
        }

        // The default background is written back into the section bean and uses column before the
        // clamp below: col "3" or "4" gets opaque white, while anything else, including "5" which
        // later becomes 2, gets fully transparent white.
        if (section.getBcolor() == null || "".equals(section.getBcolor())) {
            if (column == 3 || column == 4) {
                section.setBcolor("#FFFFFF");
            } else {
                section.setBcolor("#00ffffff");
            }
        }

        // Values other than 1, 3 and 4 become 2, so column is 1 to 4 from here on; for example col
        // "0" or "6" renders as two columns.
        if (column != 1 && column != 3 && column != 4) {//列数只能是1、2、3、4
            column = 2;
        }
        // Padding is given in dp and converted to pixels: 5dp on the right for two or four
        // columns, 5dp left and 10dp right for three, none for one column.
        if (column == 2) {
            recyclerView.setPadding(0, 0, DensityUtils.dpToPx(context, 5), 0);
        } else if (column == 3) {
            recyclerView.setPadding(DensityUtils.dpToPx(context, 5), 0, DensityUtils.dpToPx(context, 10), 0);
        } else if (column == 4) {
            recyclerView.setPadding(0, 0, DensityUtils.dpToPx(context, 5), 0);
        } else {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        this.section = section;
        lists = section.getLists();  //获取商品列表信息
        // Staggered takes precedence; otherwise one column gives a single horizontally scrolling
        // row and 2 to 4 give a vertical grid with that many spans. A new layout manager is
        // created on every bind.
        if (staggered) {
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)); //2列的瀑布流
        } else {
            if (column == 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)); //横向滚动的布局
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, column)); //按列数网格显示
            }
        }

        // The nested list is fully refreshed on every bind rather than diffed.
        goodsAdapter.setItems(lists);
        goodsAdapter.notifyDataSetChanged();

        gridAdapter.setViewType(column); //设置商品显示列数
        gridAdapter.setItems(lists); //设置Adapter数据
        gridAdapter.notifyDataSetChanged(); //刷新数据

        // A null or empty title hides the title row so it takes no space.
        if (section.getTitle() == null || "".equals(section.getTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(section.getTitle());
        }

        // Runs last, after the default background colour has been filled into the section above.
        applyBackground(section, recyclerView);
    }

    /**
     * Adapter for the product cards of the enclosing section; as an inner class, its holders share
     * that section's column, tab settings, image tag and listener.
     */
    public class GoodsAdapter extends BaseRecyclerAdapter<GoodsHomeBean.ListsBean> {

        public GoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.goods_home_goods_item_layout, parent, false);
            return new GoodsItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsHomeBean.ListsBean bean = items.get(position);
            ((GoodsItemViewHolder) holder).bind(items.get(position));
        }

        public class GoodsItemViewHolder extends GoodsBaseViewHolder {
            private GoodsHomeBean.ListsBean item;
            public View view;
            public ImageView imageView;
            public TextView nameText;
            public TextView priceText;
            public TextView saleText;
            public TextView loginPriceText;
            public RelativeLayout container;

            public TextView tabStyle1;
            public TextView tabStyle2;
            public TextView tabStyle3;
            public TextView tabStyle4;
            public TextView tabStyle5;

            public View tabStyle5Container;
            public ImageView tabTop;
            public ImageView tabBottom;

            public GoodsItemViewHolder(View view) {
                super(view);

                this.view = view;
                imageView = view.findViewById(R.id.item_iv); //照片
                nameText = view.findViewById(R.id.item_name_tv);
                priceText = view.findViewById(R.id.item_price_tv);
                saleText = view.findViewById(R.id.item_sale_tv);
                loginPriceText = view.findViewById(R.id.login_to_price_tv);
                container = view.findViewById(R.id.iv_container);

                tabStyle1 = view.findViewById(R.id.tab_style_1);
                tabStyle2 = view.findViewById(R.id.tab_style_2);
                tabStyle3 = view.findViewById(R.id.tab_style_3);
                tabStyle4 = view.findViewById(R.id.tab_style_4);
                tabStyle5 = view.findViewById(R.id.tab_style_5);
                tabStyle5Container = view.findViewById(R.id.tab_style_5container);
                tabTop = view.findViewById(R.id.tab_style_top);
                tabBottom = view.findViewById(R.id.tab_style_bom);

                // The tap handler uses the item from the most recent bind and rewrites it in
                // place, setting type to goods and url to the goods id, before passing it to
                // onLineClick.
                this.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            item.setType("goods");
                            item.setUrl(item.getId());
                            clickListener.onLineClick(item);
                        }
                    }
                });
            }

            /**
             设置item的间距、尺寸、价格、销量及tab标签。
             */
            public void bind(GoodsHomeBean.ListsBean item) {
                // The adapter position only serves to detect the first row: positions 0 to column
                // - 1 give position / column == 0.
                int position = getAdapterPosition();
                this.item = item;
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) container.getLayoutParams();

                // For column 1 to 4 the switch below sets topMargin again, to 5dp for one column
                // and 0 for the others.
                if (position / column == 0 && column != 1) { //第一行（单列除外）topMargin为5，否则为0
                    layoutParams.topMargin = (DensityUtils.dpToPx(GoodsAdapter.this.context, 5));
                } else {
                    layoutParams.topMargin = (DensityUtils.dpToPx(GoodsAdapter.this.context, 0));
                }
                layoutParams.leftMargin = (DensityUtils.dpToPx(GoodsAdapter.this.context, 5));
                layoutParams.rightMargin = (DensityUtils.dpToPx(GoodsAdapter.this.context, 0));

                switch (column) {
                    case 1:
                        layoutParams.topMargin = (DensityUtils.dpToPx(GoodsAdapter.this.context, 5));

                        // A single-column row uses fixed 100dp cards with a square 100dp image
                        // area, independent of screen width.
                        loginPriceText.setTextSize(DensityUtils.adjustTextSize(GoodsAdapter.this.context, 14));
                        int width = DensityUtils.dpToPx(GoodsAdapter.this.context, 100);
                        layoutParams.width = width;
                        ivParams.height = width;
                        break;
                    case 2:
                        layoutParams.topMargin = (DensityUtils.dpToPx(GoodsAdapter.this.context, 0));

                        loginPriceText.setTextSize(DensityUtils.adjustTextSize(GoodsAdapter.this.context, 14));
                        sizeItem(layoutParams, ivParams);
                        break;
                    // Three and four columns use the smaller size 11 for the login price; like two
                    // columns, they fill the cell width and take their image height from the
                    // screen width.
                    case 3:
                    case 4:
                        layoutParams.topMargin = (DensityUtils.dpToPx(GoodsAdapter.this.context, 0));

                        loginPriceText.setTextSize(DensityUtils.adjustTextSize(GoodsAdapter.this.context, 11));
                        sizeItem(layoutParams, ivParams);
                        break;
                }

                // The !360px suffix is appended to the image URL, and tag groups the request with
                // the other loads from this list.
                ImageLoader.getInstance().displayImageWithTag(context, item.getImg() + "!360px", tag, imageView);
                nameText.setText(item.getTitle());

                // ext is parsed for every item, but only sale types 2, 5 and 6 read it.
                ExtBean bean = JsonUtils.fromJson(item.getExt(), ExtBean.class);

                // Sale types 1, 3 and 4 show the item price; 2, 5 and 6 show the ext price when
                // ext status is "1" and the item price otherwise. Any other sale type leaves
                // priceText holding its previous text, which on a recycled card is the earlier
                // item's price.
                switch (item.getSaleType()) {
                    case "1":
                    case "3":
                    case "4":
                        priceText.setText("\u00a5" + item.getPrice());
                        break;
                    case "2":
                    case "5":
                    case "6":
                        if (bean.getStatus().equals("1")) {
                            priceText.setText("\u00a5" + bean.getPrice());
                        } else {
                            priceText.setText("\u00a5" + item.getPrice());
                        }
                        break;
                }

                // Visibility is reset on every bind because holders are recycled; the sales count
                // is shown again below only for two-column sections without a tab.
                priceText.setVisibility(View.VISIBLE);
                loginPriceText.setVisibility(View.GONE);
                saleText.setVisibility(View.GONE);

                saleText.setText(item.getSoldCount() + "人付款");

                // Tabs are hidden when the style is null or empty, when the type is null, empty or
                // "0", or when the tab text is empty; a null tab text does not hide them here.
                if (section.getTab_style() == null || "".equals(section.getTab_style()) ||
                        section.getTab_type() == null || "".equals(section.getTab_type()) ||
                        "0".equals(section.getTab_type()) ||
                        "".equals(section.getTab_txt())) {
                    tabStyle1.setVisibility(View.GONE);
                    tabStyle2.setVisibility(View.GONE);
                    tabStyle3.setVisibility(View.GONE);
                    tabStyle4.setVisibility(View.GONE);
                    tabStyle5Container.setVisibility(View.GONE);

                    // Resets the name in case a style-2 bind earlier on this recycled holder left
                    // a prefixed title.
                    nameText.setText(item.getTitle());
                    if (column == 2) {
                        saleText.setVisibility(View.VISIBLE);
                    }
                } else {
                    bindTab(item);
                }
            }

            /**
             * Chooses the tab text, shows only the view that matches tab_style and styles it. Type
             * "1" derives the text from the item's sale type, and any other type uses the
             * section's custom tab_txt.
             */
            private void bindTab(GoodsHomeBean.ListsBean bean) {
                String tabTxt = "";
                // Sale type 1, and any sale type not listed, leave the text empty, which hides
                // every tab below.
                if (section.getTab_type().equals("1")) {//根据商品状态更新
                    switch (bean.getSaleType()) {
                        case "1":
                            tabTxt = "";
                            break;
                        case "2":
                            tabTxt = "清货";
                            break;
                        case "3":
                            tabTxt = "预售";
                            break;
                        case "4":
                            tabTxt = "预订";
                            break;
                        case "5":
                            tabTxt = "限时";
                            break;
                        case "6":
                            tabTxt = "限时";
                            break;
                    }
                } else { //自定义
                    tabTxt = section.getTab_txt();
                }

                // Exactly one of the five tab views is made visible when tab_style is "1" to "5";
                // any other style hides all five.
                if (!"".equals(tabTxt)) { //判断TextView是否有文本显示
                    tabStyle1.setVisibility("1".equals(section.getTab_style()) ? View.VISIBLE : View.GONE);
                    tabStyle2.setVisibility("2".equals(section.getTab_style()) ? View.VISIBLE : View.GONE);
                    tabStyle3.setVisibility("3".equals(section.getTab_style()) ? View.VISIBLE : View.GONE);
                    tabStyle4.setVisibility("4".equals(section.getTab_style()) ? View.VISIBLE : View.GONE);
                    tabStyle5Container.setVisibility("5".equals(section.getTab_style()) ? View.VISIBLE : View.GONE);

                    // tab_style cannot be null here because bind checks it before calling bindTab,
                    // so this switch does not throw.
                    switch (section.getTab_style()) {
                        case "1":
                            // styleTab writes the section's tab_txt, so the chosen tabTxt is set
                            // afterwards; for type "1" the two differ.
                            styleTab(tabStyle1);
                            tabStyle1.setText(tabTxt);
                            break;
                        case "2":
                            styleTab(tabStyle2);
                            tabStyle2.setText(tabTxt);
                            // The title is prefixed by the tab text and a space, with the tab part
                            // painted transparent, so it takes room at the start of the name while
                            // the visible label comes from tabStyle2. Example: tab "限时" and title
                            // "Tea" give "限时 Tea" with only "Tea" visible.
                            CharSequence charSequence = tabTxt + " " + item.getTitle(); //空格分隔tab与title
                            SpannableStringBuilder ssb = new SpannableStringBuilder(charSequence);
                            int color = 0x00000000; //透明色
                            ssb.setSpan(new ForegroundColorSpan(color), 0, tabTxt.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE); //tab文字部分设为透明
                            nameText.setText(ssb);
                            break;
                        case "3":
                            styleTab(tabStyle3);
                            tabStyle3.setText(tabTxt);
                            break;
                        case "4":
                            // Styles 4 and 5 only colour the text; unlike styles 1 to 3 they get
                            // no rounded background from styleTab.
                            tabStyle4.setText(tabTxt);
                            // Color.parseColor throws IllegalArgumentException for strings it
                            // cannot parse, so tab colours must take forms such as #RRGGBB or
                            // #AARRGGBB.
                            if (section.getTab_color() != null && !"".equals(section.getTab_color())) {
                                tabStyle4.setTextColor(Color.parseColor(section.getTab_color()));
                            } else {
                                tabStyle4.setTextColor(Color.WHITE);
                            }
                            break;
                        case "5":
                            tabStyle5.setText(tabTxt);
                            if (section.getTab_color() != null && !"".equals(section.getTab_color())) {
                                tabStyle5.setTextColor(Color.parseColor(section.getTab_color()));
                            } else {
                                tabStyle5.setTextColor(Color.WHITE);
                            }

                            // Style 5 colours the top and bottom strips with tab_bcolor, falling
                            // back to the module's main colour.
                            if (section.getTab_bcolor() != null && !"".equals(section.getTab_bcolor())) {
                                tabTop.setBackgroundColor(Color.parseColor(section.getTab_bcolor()));
                                tabBottom.setBackgroundColor(Color.parseColor(section.getTab_bcolor()));
                            } else {
                                tabTop.setBackgroundColor(GoodsAdapter.this.context.getResources().getColor(R.color.main_color));
                                tabBottom.setBackgroundColor(GoodsAdapter.this.context.getResources().getColor(R.color.main_color));
                            }
                            break;
                    }
                } else {
                    // Empty tab text hides all five tab views.
                    tabStyle1.setVisibility(View.GONE);
                    tabStyle2.setVisibility(View.GONE);
                    tabStyle3.setVisibility(View.GONE);
                    tabStyle4.setVisibility(View.GONE);
                    tabStyle5Container.setVisibility(View.GONE);
                }
            }

            /**
             * Gives style 1 to 3 tabs the section's text colour, white by default, and a rounded
             * background in tab_bcolor, #e01222 by default.
             */
            private void styleTab(TextView tabText) {
                tabText.setText(section.getTab_txt());

                if (section.getTab_color() != null && !"".equals(section.getTab_color())) {
                    tabText.setTextColor(Color.parseColor(section.getTab_color()));
                } else {
                    tabText.setTextColor(Color.WHITE);
                }

                if (section.getTab_bcolor() != null && !"".equals(section.getTab_bcolor())) {
                    tabText.setBackground(createBackground(section.getTab_bcolor()));
                } else {
                    tabText.setBackground(createBackground("#e01222"));
                }
            }

            /**
             * Builds a new rectangle with 3dp corners on each call; parseColor rejects malformed
             * colour strings.
             */
            private Drawable createBackground(String colorStr) {
                GradientDrawable g = new GradientDrawable();
                g.setShape(GradientDrawable.RECTANGLE);
                g.setColor(Color.parseColor(colorStr));
                g.setCornerRadius(DensityUtils.dpToPx(GoodsAdapter.this.context, 3));
                return g;
            }

            /**
             * Example: a 1080px-wide screen at 3 pixels per dp with column 3 gives itemWidth 360
             * and margin 15, so the image area is 360 - 15 * 2 = 330px tall, while the card itself
             * spans its grid cell.
             */
            private void sizeItem(RecyclerView.LayoutParams layoutParams, LinearLayout.LayoutParams ivParams) {
                // The screen width is divided as an int before the float conversion, so 1080 / 4
                // gives 270 but 1000 / 3 gives 333.
                float itemWidth = ScreenUtils.getScreenWidth(GoodsAdapter.this.context) / column; //取得宽度除以ColumnCount
                int margin = DensityUtils.dpToPx(GoodsAdapter.this.context, 5);

                int width = (int) (itemWidth - margin * (column - 1));
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                ivParams.height = width;
            }
        }
    }
}
