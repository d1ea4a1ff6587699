/*
 * Shows a shopping cart as a list of brand groups, each a header over a nested list of goods rows
 * with selection, quantity, delete, collect and sale-type display. CarShopAdapter makes one
 * BrandViewHolder per group, and each bind builds a fresh GoodsAdapter whose rows report clicks
 * through the same listener. A brand's header selection and its rows' selection are kept in step:
 * the header click flips every row, and every row bind or toggle recounts the group to set the
 * header. Flash-sale rows run countdown timers that are collected in a list the outer adapter
 * owns, so clearItems can cancel them all.
 */
package com.calverex.paymodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.base.SimpleViewHolder;
import com.calverex.common.bean.ClearBean;
import com.calverex.common.bean.FlashSaleBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ArithmeticUtils;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.widget.AmmountView;
import com.calverex.common.widget.SwipeItemLayout;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.CarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each item is one brand group, a list of goods that is expected to share the brand read from its
 * first element.
 */
public class CarShopAdapter extends BaseRecyclerAdapter<List<CarBean.UseBean>> {

    /**
     * BrandViewHolder reads this when it is constructed, so it has to be set before brand rows are
     * created for them to get it.
     */
    private SwipeItemLayout.OnSwipeItemTouchListener swipeListener;
    /**
     * Gains one timer for each flash-sale bind whose countdown is still positive, and is emptied
     * only by clearItems after cancelling each timer.
     */
    private List<CountDownTimer> countDownTimers = new ArrayList<>();
    /**
     * Kept index-aligned with the brand groups, so that goodsAdapters.get(i) is the nested adapter
     * last bound for group i, or null before that group is bound.
     */
    private List<BrandViewHolder.GoodsAdapter> goodsAdapters = new ArrayList<>();

    public CarShopAdapter(Context context) {
        super(context);
    }

    public List<BrandViewHolder.GoodsAdapter> getGoodsAdapters() {
        return goodsAdapters;
    }

    public List<CountDownTimer> getCountDownTimers() {
        return countDownTimers;
    }

    @Override
    public void addItems(List<List<CarBean.UseBean>> items) {
        super.addItems(items);
        // One null slot is appended per added brand group so that onBind can call set(position,
        // ...) without going out of bounds. The slots follow any existing entries, as the groups
        // do.
        for (int i = 0; i < items.size(); i++) {
            goodsAdapters.add(null);
        }
    }

    /**
     * Cancelling the timers here stops their ticks and finish callbacks from writing into goods
     * and views that no longer belong to the list.
     */
    @Override
    public void clearItems() {
        super.clearItems();
        goodsAdapters.clear();
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        countDownTimers.clear();
    }


    @Override
    protected int getEmptyCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            // The default label shares case 0, so any view type other than 1 also gets the no-data
            // layout.
            default:
            case 0:
                holder = new SimpleViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false));
                break;
            case 1:
                holder = new BrandViewHolder(inflater.inflate(R.layout.car_shop_holder, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The shared count is zeroed before the rows of the new group recount it.
        if (holder instanceof BrandViewHolder) {
            ((BrandViewHolder) holder).selectedCount = 0;
            ((BrandViewHolder) holder).onBind(position);
        }
    }

    public void setSwipeListener(SwipeItemLayout.OnSwipeItemTouchListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * The nested GoodsAdapter and its rows are inner classes of this holder, so they read and
     * write its brandName, goods and selectedCount directly.
     */
    public class BrandViewHolder extends BaseViewHolder {

        private GoodsAdapter goodsAdapter;
        public TextView brandName;
        public RecyclerView goodsList;
        /**
         * Taken once, when the holder is constructed, and later used only to find a group's index
         * with indexOf.
         */
        private List<List<CarBean.UseBean>> brandGroups = CarShopAdapter.this.items;
        private List<CarBean.UseBean> goods;
        /**
         * Holds the number of selected goods in the bound group, as last counted by a goods row or
         * by the header click.
         */
        public int selectedCount;

        public BrandViewHolder(View itemView) {
            super(itemView);
            brandName = ((TextView) itemView.findViewById(R.id.tv_brand));
            goodsList = (RecyclerView) itemView.findViewById(R.id.rv_goods);
            goodsList.setLayoutManager(new LinearLayoutManager(context));
            goodsList.addOnItemTouchListener(swipeListener);
            brandName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The count is rebuilt as each goods item is toggled. Every item whose
                        // state changes is reported with -2 after its new state is set.
                        selectedCount = 0;
                        // The header's current state decides the target: a selected header clears
                        // every row, an unselected one selects every row.
                        boolean selected = brandName.isSelected();
                        // Toggle every goods item of the brand through a stand-in selection view
                        for (CarBean.UseBean goods : goods) {
                            View view = new View(context);
                            view.setId(R.id.iv_sel);
                            view.setTag(goods);
                            // Rows that already have the target state are skipped, so they are
                            // neither changed nor reported.
                            if (goods.isSel() == !selected)
                                continue;
                            goods.setSel(!selected);
                            listener.onItemClick(view, -2);
                        }
                        // The full refresh rebinds each row, and each row bind recounts the group
                        // and sets the header's selected state.
                        if (goodsAdapter != null)
                            goodsAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // A new GoodsAdapter is made on every bind, including rebinds of a recycled holder,
            // and it replaces the one in the slot that addItems reserved.
            goods = items.get(position);
            brandName.setTag(goods);
            goodsAdapter = new GoodsAdapter(CarShopAdapter.this.context);
            goodsAdapters.set(position, goodsAdapter);
            goodsAdapter.setListener(listener);
            goodsAdapter.setItems(goods);
            goodsList.setAdapter(goodsAdapter);
            bindBrandName();
        }

        /**
         * For a null or empty group neither branch runs, so the header keeps the text and
         * visibility left by an earlier bind.
         */
        private void bindBrandName() {
            if (goods != null && goods.size() != 0) {
                CarBean.UseBean.BrandBean brand = goods.get(0).getBrand();
                if (brand != null && !TextUtils.isEmpty(brand.getName())) {
                    brandName.setVisibility(View.VISIBLE);
                    brandName.setText(brand.getName());
                } else {
                    brandName.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Every instance shares its parent holder's listener and the outer adapter's timer list.
         */
        public class GoodsAdapter extends BaseRecyclerAdapter<CarBean.UseBean> {

            public GoodsAdapter(Context context) {
                super(context);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GoodsViewHolder(inflater.inflate(R.layout.car_good_holder, parent, false));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
                // With a payload, only the selection mark, the quantity view and the sale-type
                // parts are refreshed. Image, spec, price label and enabled state stay as the full
                // bind left them.
                if (payloads.isEmpty()) {
                    onBindViewHolder(holder, position);
                } else {
                    if (holder instanceof GoodsViewHolder) {
                        CarBean.UseBean bean = items.get(position);
                        ((GoodsViewHolder) holder).selectBox.setSelected(bean.isSel());
                        ((GoodsViewHolder) holder).bindAmmount();
                        ((GoodsViewHolder) holder).applySaleType();
                    }
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The payload bind above replaces the base one, which hands holders the listener.
                ((BaseViewHolder) holder).setListener(listener);
                if (holder instanceof GoodsViewHolder) {
                    ((GoodsViewHolder) holder).onBind(position);
                }
            }

            /**
             * Handles taps on the row, the image, the select box, the delete and collect buttons,
             * and the plus and minus of the quantity view.
             */
            private class GoodsViewHolder extends BaseViewHolder implements
                    View.OnClickListener, AmmountView.OnAmmountClickListener {

                private TextView title;
                private TextView spec;
                private TextView price;
                private TextView collectButton;
                private TextView deleteButton;
                private AmmountView ammountView;
                private ImageView image;
                public ImageView selectBox;
                private RelativeLayout itemLayout;
                private TextView discountText;
                private TextView saleTag;
                private TextView invalidText;
                private CarBean.UseBean goods;
                private RelativeLayout flashSaleLayout;
                private TextView flashSaleText;
                private TextView flashLabel;
                private TextView flashTimeText;
                private CountDownTimer countDownTimer;
                /**
                 * The price the flash-sale timer puts back into the goods when it finishes.
                 */
                private String originalPrice;

                public GoodsViewHolder(View itemView) {
                    super(itemView);
                    itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl);
                    selectBox = (ImageView) itemView.findViewById(R.id.iv_sel);
                    image = (ImageView) itemView.findViewById(R.id.iv_image);
                    title = (TextView) itemView.findViewById(R.id.tv_title);
                    spec = (TextView) itemView.findViewById(R.id.tv_tag);
                    price = (TextView) itemView.findViewById(R.id.tv_price);
                    ammountView = (AmmountView) itemView.findViewById(R.id.tv_ammount);
                    discountText = (TextView) getViewById(R.id.tv_discount);
                    saleTag = (TextView) getViewById(R.id.tv_sale_type);
                    invalidText = (TextView) getViewById(R.id.tv_invalid);
                    collectButton = (TextView) getViewById(R.id.tv_collect);
                    deleteButton = (TextView) getViewById(R.id.tv_del);
                    flashSaleLayout = (RelativeLayout) getViewById(R.id.rl_flash_sale);
                    flashSaleText = (TextView) getViewById(R.id.tv_flash_sale);
                    flashLabel = (TextView) getViewById(R.id.text);
                    flashTimeText = (TextView) getViewById(R.id.tv_flash_time);
                    itemLayout.setOnClickListener(this);
                    image.setOnClickListener(this);
                    collectButton.setOnClickListener(this);
                    deleteButton.setOnClickListener(this);
                    ammountView.setAmmountClickListener(this);
                    selectBox.setOnClickListener(this);
                    flashSaleText.setTextSize(ApkInstaller.toTextSize(context, 10));
                    flashLabel.setTextSize(ApkInstaller.toTextSize(context, 10));
                    flashTimeText.setTextSize(ApkInstaller.toTextSize(context, 10));
                }

                @Override
                public void onBind(int position) {
                    super.onBind(position);
                    goods = items.get(position);
                    // The image address is the goods image with a fixed size suffix added.
                    ImageLoader.getInstance().displayImage(context, (goods).getImg() + "!360px", image);
                    applySaleType();
                    spec.setText("规格：" + goods.getSpec());
                    price.setText("¥" + goods.getPrice());
                    selectBox.setTag(goods);
                    selectBox.setSelected(goods.isSel());
                    deleteButton.setTag(goods);
                    collectButton.setTag(goods);
                    image.setTag(goods);
                    discountText.setVisibility(goods.getSaleType().equals("2") ? View.VISIBLE : View.GONE);
                    // Flash-sale types 5 and 6 show a countdown strip, and for them the title is
                    // limited to one line instead of two.
                    title.setMaxLines((!goods.getSaleType().equals("6") && !goods.getSaleType().equals("5")) ? 2 : 1);
                    // When isInvalid() returns false, the row is shown with the label, its
                    // quantity and storage are set to zero, and the select box, row and quantity
                    // view are disabled.
                    if (!goods.isInvalid()) {
                        invalidText.setVisibility(View.VISIBLE);
                        invalidText.setText("失效");
                        ammountView.setAmount(0);
                        ammountView.setGoodsStorage(0);
                        selectBox.setEnabled(false);
                        itemLayout.setEnabled(false);
                        ammountView.setEnabled(false);
                    } else {
                        selectBox.setEnabled(true);
                        itemLayout.setEnabled(true);
                        ammountView.setEnabled(true);
                        bindAmmount();
                        // The amount the view holds after min, max and storage are applied is
                        // copied back into the goods.
                        goods.setAmount(ammountView.getAmount());
                        goods.setImgSel(selectBox);
                        invalidText.setVisibility(View.INVISIBLE);
                    }
                    updateSelectedCount();
                }

                /**
                 * Called from both the full bind and the payload bind, so it has to reset every
                 * view that a previous sale type could have changed.
                 */
                public void applySaleType() {
                    // The timer of an earlier bind is stopped, so it no longer writes into the
                    // goods the holder shows now.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    RelativeLayout.LayoutParams flashSaleParams = (RelativeLayout.LayoutParams) flashSaleLayout.getLayoutParams();
                    // A sale type outside "1" to "6" matches no case, and the params are written
                    // back unchanged, keeping the strip height from the previous bind.
                    switch (goods.getSaleType()) {
                        case "2":
                            applyClearSaleType(flashSaleParams);
                            break;
                        case "3":
                            applyPreSaleType(flashSaleParams);
                            break;
                        case "4":
                            applyPreOrderSaleType(flashSaleParams);
                            break;
                        case "5":
                        case "6":
                            applyFlashSaleType(flashSaleParams);
                            break;
                        case "1":
                            applyNormalSaleType(flashSaleParams);
                            break;
                    }
                    flashSaleLayout.setLayoutParams(flashSaleParams);
                }

                /**
                 * The ext JSON is read as a FlashSaleBean. Both of its time fields are taken as
                 * seconds and turned into milliseconds by appending three zeros.
                 */
                private void applyFlashSaleType(RelativeLayout.LayoutParams params) {
                    title.setText(goods.getTitle());
                    FlashSaleBean bean = JsonUtils.fromJson(goods.getExt(), FlashSaleBean.class);
                    // For example, getEndAt "100" and getTime "40" give 100000 - 40000 = 60000 ms,
                    // which is a one-minute countdown ticking every second.
                    long beginAt = Long.parseLong(bean.getEndAt() + "000");
                    long endAt = Long.parseLong(bean.getTime() + "000");
                    long diff = beginAt - endAt;
                    if (diff > 0) {
                        // A timer is made on every bind, with the diff of the goods bound now.
                        countDownTimer = new CountDownTimer(diff, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                updateCountdown(millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {
                                // The timer captures these params, so finishing collapses the same
                                // strip that the bind opened.
                                goods.setPrice(originalPrice);
                                price.setText("¥" + originalPrice);
                                params.height = 0;
                                params.bottomMargin = 0;
                                flashSaleLayout.setLayoutParams(params);
                            }
                        };
                        countDownTimers.add(countDownTimer);
                        // The price before the flash price is saved so onFinish can put it back.
                        originalPrice = goods.getOriginalPrice();
                        goods.setPrice(bean.getPrice());
                        price.setText("¥" + bean.getPrice());
                        saleTag.setVisibility(View.GONE);
                        countDownTimer.start();
                        // A running countdown opens the strip to 14 dp with a 5 dp bottom margin,
                        // and every other path sets both to zero.
                        params.height = ApkInstaller.dp2px(context, 14);
                        params.bottomMargin = ApkInstaller.dp2px(context, 5);
                    } else {
                        saleTag.setVisibility(View.GONE);
                        params.height = 0;
                        params.bottomMargin = 0;
                    }
                }


                /**
                 * Splits the remaining milliseconds into days, hours, minutes and seconds, each
                 * padded to two digits when below 10.
                 */
                private void updateCountdown(long millisUntilFinished) {
                    // For example, 90061000 ms gives 1 day (86400000), leaves 3661000 for 1 hour,
                    // 61000 for 1 minute and 1000 for 1 second, and the text reads 01天 01:01:01.
                    long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                    millisUntilFinished -= day * (24 * 60 * 60 * 1000);
                    long hour = millisUntilFinished / (60 * 60 * 1000);
                    millisUntilFinished -= hour * (60 * 60 * 1000);
                    long minute = millisUntilFinished / (60 * 1000);
                    millisUntilFinished -= minute * (60 * 1000);
                    long second = millisUntilFinished / (1000);
                    String mDay = "";
                    if (day < 10) {
                        mDay = "0" + day;
                    } else {
                        mDay += day;
                    }
                    String mHour = "";
                    if (hour < 10) {
                        mHour = "0" + hour;
                    } else {
                        mHour += hour;
                    }
                    String mMinute = "";
                    if (minute < 10) {
                        mMinute = "0" + minute;
                    } else {
                        mMinute += minute;
                    }
                    String mSecond = "";
                    if (second < 10) {
                        mSecond = "0" + second;
                    } else {
                        mSecond += second;
                    }
                    flashTimeText.setText(mDay + "天 " + mHour + ":" + mMinute + ":" + mSecond);
                }

                /**
                 * A normal sale keeps the price that the bind already set and hides both the tag
                 * and the strip.
                 */
                private void applyNormalSaleType(RelativeLayout.LayoutParams normalSaleParams) {
                    title.setText(goods.getTitle());
                    saleTag.setVisibility(View.GONE);
                    normalSaleParams.height = 0;
                    normalSaleParams.bottomMargin = 0;
                }

                /**
                 * Pre-order and pre-sale differ only in the tag that showSaleTag draws for their
                 * sale type.
                 */
                private void applyPreOrderSaleType(RelativeLayout.LayoutParams flashSaleParams) {
                    saleTag.setVisibility(View.VISIBLE);
                    showSaleTag(goods.getSaleType());
                    title.setText("　　  " + goods.getTitle());
                    flashSaleParams.height = 0;
                    flashSaleParams.bottomMargin = 0;
                }

                private void applyPreSaleType(RelativeLayout.LayoutParams flashSaleParams) {
                    saleTag.setVisibility(View.VISIBLE);
                    showSaleTag(goods.getSaleType());
                    title.setText("　　  " + goods.getTitle());
                    flashSaleParams.height = 0;
                    flashSaleParams.bottomMargin = 0;
                }

                /**
                 * Clearance rewrites the goods' price with the clearance price from ext, so later
                 * reads of getPrice see that price.
                 */
                private void applyClearSaleType(RelativeLayout.LayoutParams flashSaleParams) {
                    ClearBean clearBean = JsonUtils.fromJson(goods.getExt(), ClearBean.class);
                    // The discount shown is the price before any sale price minus the clearance
                    // price from ext, rounded to two places.
                    String discountAmount = ArithmeticUtils.roundTwo(ArithmeticUtils.subtract4(goods.getOriginalPrice(), clearBean.getPrice()));
                    discountText.setText("优惠金额：¥" + discountAmount);
                    goods.setPrice(clearBean.getPrice());
                    price.setText("¥" + clearBean.getPrice());
                    saleTag.setVisibility(View.VISIBLE);
                    showSaleTag(goods.getSaleType());
                    title.setText("　　  " + goods.getTitle());
                    flashSaleParams.height = 0;
                    flashSaleParams.bottomMargin = 0;
                }

                /**
                 * Only types 2, 3 and 4 set text and colour. For any other type the background is
                 * a stroke-free shape and the text stays as it was.
                 */
                private void showSaleTag(String saleType) {
                    GradientDrawable drawable = new GradientDrawable();
                    // A radius this large rounds the short ends of the tag into a pill shape.
                    drawable.setCornerRadius(100);
                    switch (saleType) {
                        case "4":
                            saleTag.setText("预订");
                            drawable.setStroke(1, Color.parseColor("#7777F4"));
                            saleTag.setTextColor(Color.parseColor("#7777F4"));
                            break;
                        case "3":
                            saleTag.setText("预售");
                            drawable.setStroke(1, Color.parseColor("#4D9CDE"));
                            saleTag.setTextColor(Color.parseColor("#4D9CDE"));
                            break;
                        case "2":
                            saleTag.setText("清仓");
                            drawable.setStroke(1, Color.parseColor("#F66D84"));
                            saleTag.setTextColor(Color.parseColor("#F66D84"));
                            break;
                        default:
                            break;
                    }
                    saleTag.setTextSize(ApkInstaller.toTextSize(context, 11));
                    saleTag.setBackground(drawable);
                }

                /**
                 * The storage limit is set to the goods' max, the same value as the upper bound.
                 */
                private void bindAmmount() {
                    ammountView.setMin(goods.getMin());
                    ammountView.setMax(goods.getMax());
                    ammountView.setGoodsStorage(goods.getMax());
                    ammountView.setAmount(goods.getAmount());
                    ammountView.setTag(goods);
                }

                // The brand header is selected once every goods item of the brand is selected
                private void updateSelectedCount() {
                    // selectedCount is shared by all goods rows of one brand. Each bound or
                    // toggled row counts the brand's selected goods again. The header is selected
                    // only when the count equals the number of goods, e.g. 3 selected rows out of 3.
                    selectedCount = 0;
                    for (CarBean.UseBean use : items)
                        selectedCount += use.isSel() ? 1 : 0;
                    if (selectedCount == items.size())
                        brandName.setSelected(true);
                    else
                        brandName.setSelected(false);
                }

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int id = v.getId();
                        // indexOf compares by equals, so the first equal goods in the group gives
                        // the position reported for collect, image and selection.
                        int position = items.indexOf(goods);
                        // A tap on the row and a tap on the select box both toggle selection, and
                        // the listener gets selectBox, whose tag is the goods.
                        if (id == R.id.iv_sel || id == R.id.rl) {
                            selectBox.setSelected(!selectBox.isSelected());
                            goods.setSel(selectBox.isSelected());
                            updateSelectedCount();
                            listener.onItemClick(selectBox, position);
                        } else if (id == R.id.tv_del) {
                            // Delete reports the group's index among the brand groups, not the
                            // goods' index. indexOf returns -1 if the group is not in that list.
                            int brandPosition = brandGroups.indexOf(items); // 是否是当前，是否会有取不到的情况
                            listener.onItemClick(v, brandPosition);
                        } else if (id == R.id.tv_collect) {
                            listener.onItemClick(v, position);
                        } else if (id == R.id.iv_image) {
                            listener.onItemClick(v, position);
                        }
                    }
                }

                @Override
                public void onAmountIncrease() {
                    if (listener != null) {
                        // Quantity changes report the group index with the quantity view, whose
                        // tag is the goods set in bindAmmount.
                        int position = brandGroups.indexOf(items);
                        listener.onItemClick(ammountView, position);
                    }
                }

                @Override
                public void onAmountDecrease() {
                    if (listener != null) {
                        // Handled the same way as an increase, so the listener has to read the new
                        // amount from the view or its tagged goods.
                        int position = brandGroups.indexOf(items);
                        listener.onItemClick(ammountView, position);
                    }
                }

            }
        }
    }
}
