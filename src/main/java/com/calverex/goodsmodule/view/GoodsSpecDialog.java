/*
 * Runs a bottom popup where the user picks one value per spec row to resolve a SKU, sets a
 * quantity and confirms. bindGoodsDetails fills the header from selectedSku and builds one
 * FlowLayout of value chips per SpecBean, keeping each row's choice in selectedValues and
 * selectedValueIds by row index. A chip tap toggles its value, recomputes which values of the next
 * row still occur in some SKU id (ids are value ids joined by "-"), disables later rows and looks
 * up the SKU that matches the full choice. Confirm hands the SKU and amount to SpecActionListener
 * along one of two paths, picked by the tag on the button. setSelectedSku must come before
 * bindGoodsDetails and setSkuCache, since both read it.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.LogUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.AmmountView;
import com.calverex.common.widget.FlowLayout;
import com.calverex.goodsmodule.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class GoodsSpecDialog extends BasePopupWindow implements View.OnClickListener, AmmountView.OnAmmountClickListener {
        private ImageView specImage;
        private TextView specNameText;
        private TextView specPriceText;
        private TextView countText;
        private LinearLayout specLayout;
        private AmmountView amountView;
        private TextView confirmButton;
        private LinearLayout rootLayout;
        private ImageView closeIcon;
        private ScrollView specScroll;
        private LinearLayout newsGoodsLayout;
        private TextView newsGoodsText;
        private String[] selectedSpecIds;
        private List<BaseRecyclerAdapter> specAdapters = new ArrayList<>();
        /**
         * One FlowLayout per spec row, in specList order; every index-based chip lookup goes
         * through this list.
         */
        private List<FlowLayout> flowLayouts = new ArrayList<>();
        /**
         * One entry per spec row, null until a value in that row is chosen;
         * updateSelection overwrites entries by row index.
         */
        private List<SpecBean.ValueBean> selectedValues = new ArrayList<>();
        /**
         * Parallel to selectedValues: the chosen value id for each row, or "" when that row has no
         * choice.
         */
        private List<String> selectedValueIds = new ArrayList<>();
        /**
         * Set as the confirm button's tag to send onClick to onAmountConfirmed instead of the cart
         * callbacks.
         */
        private String newsGoodsTag = "NEWSGOODS";
        private String normalTag = "normal";
        private TextView sinceText;
        private GoodsDetailsBean goodsDetails;
        private List<SkuBean> skuList;
        private List<SpecBean> specList;
        private SpecActionListener actionListener;
        private SkuBean selectedSku;
        /**
         * An optional list from setSkuCache; syncSelectedSku swaps selectedSku for the entry with
         * the same id.
         */
        private ArrayList<SkuBean> skuCache;

        public GoodsSpecDialog(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.goods_details_dialog_layout;
        }

        @Override
        protected void initView(View view) {
            ScreenUtils.getScreenHeight(this.context);
            view.findViewById(R.id.out_view).setOnClickListener(this);
            this.specImage = (ImageView)view.findViewById(R.id.commodity_details_spec_iv);
            this.specImage.setOnClickListener(this);
            this.specNameText = (TextView)view.findViewById(R.id.commodity_details_spec_name);
            this.specPriceText = (TextView)view.findViewById(R.id.commodity_details_spec_price);
            this.countText = (TextView)view.findViewById(R.id.count_tv);
            this.specLayout = (LinearLayout)view.findViewById(R.id.commodity_details_spec_ll);
            this.amountView = (AmmountView)view.findViewById(R.id.commodity_details_ammount);
            this.amountView.setAmmountClickListener(this);
            this.confirmButton = (TextView)view.findViewById(R.id.confirm_tv);
            this.confirmButton.setOnClickListener(this);
            this.closeIcon = (ImageView)view.findViewById(R.id.close_pop_iv);
            this.closeIcon.setOnClickListener(this);
            this.rootLayout = (LinearLayout)view.findViewById(R.id.commodity_details_root_view);
            this.specScroll = (ScrollView)view.findViewById(R.id.spec_sc);
            this.newsGoodsLayout = (LinearLayout)view.findViewById(R.id.news_goods_ll);
            this.newsGoodsText = (TextView)view.findViewById(R.id.news_goods_tv);
            this.sinceText = (TextView)view.findViewById(R.id.tv_since);
            this.popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
        }

        /**
         * Dims first, then anchors the window to the bottom of the given view's window; with no
         * popupWindow, only the dimming happens.
         */
        public void show(View view) {
            this.dimBackground();
            if (this.popupWindow != null) {
                this.popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }

        }

        public void setSelectedSku(SkuBean sku) {
            this.selectedSku = sku;
        }

        /**
         * Needs setSelectedSku first. Min, max and stock for the amount view are read before
         * syncSelectedSku, so they come from the SKU passed in; later steps use the cached
         * instance when one matches. buildSpecViews rebuilds every chip row from the selected
         * flags already on the SpecBean values.
         */
        public void bindGoodsDetails(GoodsDetailsBean details, List<SkuBean> skus, List<SpecBean> specs) {
            this.goodsDetails = details;
            this.skuList = skus;
            this.specList = specs;
            this.selectedSpecIds = new String[specs.size()];
            this.amountView.setMin(this.selectedSku.getMin());
            this.amountView.setMax(this.selectedSku.getMax());
            this.amountView.setGoodsStorage(this.selectedSku.getStock());
            SpannableStringBuilder sinceBuilder = new SpannableStringBuilder("起订量：" + this.selectedSku.getMin());
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(this.context.getResources().getColor(R.color.del));
            // Index 4 skips the four-character label so only the number is coloured.
            sinceBuilder.setSpan(colorSpan, 4, sinceBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.sinceText.setText(sinceBuilder);
            this.syncSelectedSku();
            this.updateSpecVisibility(specs);
            this.bindSkuInfo(details);
            this.buildSpecViews(details, specs);
            // A minimum order above the stock gets a flat colour instead of the button selector
            // drawable, for example min 10 with stock 4.
            if (this.selectedSku.getMin() > this.selectedSku.getStock()) {
                this.confirmButton.setBackgroundColor(this.context.getResources().getColor(R.color.enable_color));
            } else {
                this.confirmButton.setBackground(this.context.getResources().getDrawable(R.drawable.btn_selector));
            }

            // A zero minimum hides the minimum-order line.
            if (this.selectedSku.getMin() == 0) {
                this.sinceText.setVisibility(View.GONE);
            } else {
                this.sinceText.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Uses the single-value layout only when saleType is "3" or "4" and the ext status is not
         * "0"; every other case shows the spec rows and tags the button with normalTag. saleType
         * must be non-null, and for those two types so must the ext bean and its status.
         */
        private void updateSpecVisibility(List<SpecBean> specs) {
            if (!this.selectedSku.getSaleType().equals("3") && !this.selectedSku.getSaleType().equals("4")) {
                this.newsGoodsLayout.setVisibility(View.GONE);
                this.specScroll.setVisibility(View.VISIBLE);
                this.confirmButton.setTag(this.normalTag);
            } else if (!this.selectedSku.getExtBean().getStatus().equals("0")) {
                this.newsGoodsLayout.setVisibility(View.VISIBLE);
                this.specScroll.setVisibility(View.GONE);
                this.confirmButton.setTag(this.newsGoodsTag);
                // The SKU's spec text is the fallback. Any spec value whose id equals the SKU's
                // skuId replaces it, and the last such match wins.
                this.newsGoodsText.setText(this.selectedSku.getSpec());

                for(int specIndex = 0; specIndex < specs.size(); ++specIndex) {
                    List<SpecBean.ValueBean> values = specs.get(specIndex).getValue();

                    for(int valueIndex = 0; valueIndex < values.size(); ++valueIndex) {
                        SpecBean.ValueBean value = values.get(valueIndex);
                        if (this.selectedSku.getSkuId().equals(value.getId())) {
                            this.newsGoodsText.setText(value.getName());
                        }
                    }
                }
            } else {
                this.newsGoodsLayout.setVisibility(View.GONE);
                this.specScroll.setVisibility(View.VISIBLE);
                this.confirmButton.setTag(this.normalTag);
            }

            this.refreshAmount();
        }

        /**
         * A number of 0 is treated as unset. The SKU's number becomes min only if the stock covers
         * it, but the view shows min either way: min 5 with stock 3 leaves the number at 0 while
         * the view shows 5, which onClick later reports as out of stock.
         */
        private void refreshAmount() {
            if (this.selectedSku.getNumber() == 0) {
                if (this.selectedSku.getMin() <= this.selectedSku.getStock()) {
                    this.selectedSku.setNumber(this.selectedSku.getMin());
                }

                this.amountView.setAmount(this.selectedSku.getMin());
            } else {
                this.amountView.setAmount(this.selectedSku.getNumber());
            }

        }

        /**
         * Keeps the first cached SKU whose id equals the current one; with no cache or no match,
         * selectedSku is unchanged.
         */
        private void syncSelectedSku() {
            if (this.skuCache != null) {
                for(int index = 0; index < this.skuCache.size(); ++index) {
                    SkuBean cachedSku = this.skuCache.get(index);
                    if (cachedSku.getId().equals(this.selectedSku.getId())) {
                        this.selectedSku = cachedSku;
                        return;
                    }
                }
            }

        }

        private void bindSkuInfo(GoodsDetailsBean details) {
            ImageLoader.getInstance().displayRounded(this.context, this.selectedSku.getImg() + "!160px", 5, this.specImage);
            this.specNameText.setText(details.getTitle());
            this.updatePrice();
            this.countText.setText("库存:" + this.selectedSku.getStock());
        }

        /**
         * The price source depends on saleType. For "1" it is always the SKU price. Otherwise an
         * ext status of "0" shows the SKU price, and any other status shows the ext price for "2",
         * "5" and "6" and the SKU price for "3" and "4". Other types leave the text unchanged, as
         * with saleType "7" and status "1". The ext bean is dereferenced only when saleType is not
         * "1".
         */
        private void updatePrice() {
            ExtBean extBean = this.selectedSku.getExtBean();
            if (!this.selectedSku.getSaleType().equals("1")) {
                if (extBean.getStatus().equals("0")) {
                    this.specPriceText.setText("¥ " + this.selectedSku.getPrice());
                } else if (this.selectedSku.getSaleType().equals("2")) {
                    this.specPriceText.setText("¥ " + extBean.getPrice());
                } else if (!this.selectedSku.getSaleType().equals("5") && !this.selectedSku.getSaleType().equals("6")) {
                    if (this.selectedSku.getSaleType().equals("3") || this.selectedSku.getSaleType().equals("4")) {
                        this.specPriceText.setText("¥ " + this.selectedSku.getPrice());
                    }
                } else {
                    this.specPriceText.setText("¥ " + extBean.getPrice());
                }
            } else {
                this.specPriceText.setText("¥ " + this.selectedSku.getPrice());
            }

        }

        /**
         * Clears all per-row state first, so it can run again for new data. For each spec it then
         * adds a "" id slot and a null value slot and fills them from any value already flagged
         * selected (the last flagged value in a row wins). It then inflates the row and one chip
         * per value.
         */
        private void buildSpecViews(GoodsDetailsBean details, final List<SpecBean> specs) {
            this.specAdapters.clear();
            this.flowLayouts.clear();
            this.selectedValues.clear();
            this.selectedValueIds.clear();
            this.specLayout.removeAllViews();
            for(int specIndex = 0; specIndex < specs.size(); ++specIndex) {
                final SpecBean specBean = specs.get(specIndex);
                this.selectedValueIds.add("");
                this.selectedValues.add(null);
                List<SpecBean.ValueBean> valueBeans = specBean.getValue();

                for(int goodsIndex = 0; goodsIndex < valueBeans.size(); ++goodsIndex) {
                    final SpecBean.ValueBean valueBean = valueBeans.get(goodsIndex);
                    if (valueBean.isSelected()) {
                        this.selectedValues.set(specIndex, valueBean);
                        this.selectedValueIds.set(specIndex, valueBean.getId());
                    }
                }

                View specItemView = this.inflater.inflate(R.layout.commodity_details_spec_ll_layout,
                        null);
                TextView specTitleTextView = (TextView)specItemView.findViewById(R.id.spec_title_tv);
                RecyclerView specRecyclerView = (RecyclerView)specItemView.findViewById(R.id.spec_rv);
                FlowLayout specFlowLayout = (FlowLayout)specItemView.findViewById(R.id.spec_flow);
                specTitleTextView.setText(specBean.getLabel());

                for(int variaetyIndex = 0; variaetyIndex < valueBeans.size(); ++variaetyIndex) {
                    final SpecBean.ValueBean valueBeans1 = valueBeans.get(variaetyIndex);
                    // The chip is inflated against the flow layout for its params, then added
                    // explicitly below. Chips stay in value order, which later getChildAt lookups
                    // rely on.
                    TextView specItemText = (TextView)this.inflater.inflate(R.layout.goods_spec_item_layout,
                            specFlowLayout, false);
                    specItemText.setText(valueBeans1.getName());
                    this.styleSpecItem(valueBeans1, specItemText);
                    // Copies of the loop indexes, so the listener sees this chip's row and
                    // position.
                    final int finalGoodsIndex = variaetyIndex;
                    final int finalSpecIndex = specIndex;
                    specItemText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order matters. The toggle updates the row state, refreshSpecFrom
                            // recomputes the next row's enablement, and resetSpecsFrom deselects
                            // the next row and disables the rows after it. Only then is the SKU
                            // looked up. A deselected later value drops out of buildSkuId, so an
                            // incomplete choice normally matches no SKU and fires no callback.
                            GoodsSpecDialog.this.updateSelection(finalGoodsIndex, specs, finalSpecIndex);
                            GoodsSpecDialog.this.refreshSpecFrom(finalSpecIndex);
                            GoodsSpecDialog.this.resetSpecsFrom(finalSpecIndex + 1);
                            GoodsSpecDialog.this.selectedSku = GoodsSpecDialog.this.findSelectedSku();
                            if (GoodsSpecDialog.this.selectedSku != null) {
                                // The amount shows the resolved SKU's stored number, which may be
                                // 0.
                                GoodsSpecDialog.this.amountView.setAmount(GoodsSpecDialog.this.selectedSku.getNumber());
                                if (GoodsSpecDialog.this.actionListener != null) {
                                    GoodsSpecDialog.this.actionListener.onSkuIdSelected(GoodsSpecDialog.this.selectedSku.getId());
                                }
                            }

                        }
                    });
                    specFlowLayout.addView(specItemText);
                }

                this.flowLayouts.add(specFlowLayout);
                this.specLayout.addView(specItemView);
            }

            // Runs only once all rows exist, since it reads flowLayouts by index.
            this.refreshSpecEnables();

            // Logs every value of every spec under the goods_details_pop tag.
            for(int specIndex = 0; specIndex < specs.size(); ++specIndex) {
                SpecBean loggedSpec = specs.get(specIndex);

                for(int residueIndex = 0; residueIndex < loggedSpec.getValue().size(); ++residueIndex) {
                    SpecBean.ValueBean loggedValue = (SpecBean.ValueBean)loggedSpec.getValue().get(residueIndex);
                    LogUtils.error("goods_details_pop", loggedValue.toString());
                }
            }

        }

        // Toggles the tapped value in its spec row, clears the others and resets the chosen ids of later rows
        private void updateSelection(int valueIndex, List<SpecBean> specs, int specIndex) {
            for(int index = 0; index < specs.size(); ++index) {
                SpecBean spec = specs.get(index);
                if (index == specIndex) {
                    List<SpecBean.ValueBean> values = spec.getValue();

                    for(int i = 0; i < values.size(); ++i) {
                        SpecBean.ValueBean value = values.get(i);
                        if (i == valueIndex) {
                            // A second tap on a selected value deselects it and stores "" as the
                            // row's id, while selectedValues keeps the now unselected object,
                            // which buildSkuId then skips.
                            value.setSelected(!value.isSelected());
                            this.selectedValueIds.set(specIndex, value.isSelected() ? value.getId() : "");
                            // selectedValues holds one slot per row, so the row index addresses it.
                            this.selectedValues.set(specIndex, value);
                        } else {
                            value.setSelected(false);
                        }
                    }
                } else if (index > specIndex) {
                    this.selectedValueIds.set(index, "");
                }
            }

        }

        /**
         * With one spec, row 0 is enabled against each SKU directly. With several, refreshSpecFrom
         * runs row by row, so row i+1's enablement is set in step i and drawn in step i+1. With
         * two rows and nothing chosen, step 0 resets row 0, disables row 1 and retests row 1 with
         * an empty row-0 id, which usually fails. Step 1 then draws row 1 disabled, so only row 0
         * can be tapped.
         */
        private void refreshSpecEnables() {
            if (this.specList.size() == 1) {
                this.enableSingleSpec();
            } else {
                for(int index = 0; index < this.selectedValueIds.size(); ++index) {
                    this.refreshSpecFrom(index);
                }

            }
        }

        /**
         * A value is enabled if any SKU id has its id as a "-" separated part. The last SKU checked
         * decides when none match, and an empty SKU list leaves the flags unchanged.
         */
        private void enableSingleSpec() {
            SpecBean firstSpec = this.specList.get(0);
            List<SpecBean.ValueBean> values = firstSpec.getValue();

            for(int valueIndex = 0; valueIndex < values.size(); ++valueIndex) {
                SpecBean.ValueBean value = values.get(valueIndex);

                for(int skuIndex = 0; skuIndex < this.skuList.size(); ++skuIndex) {
                    SkuBean sku = this.skuList.get(skuIndex);
                    if (Arrays.asList(sku.getSkuId().split("-")).contains(value.getId())) {
                        value.setEnable(true);
                        break;
                    }

                    value.setEnable(false);
                }
            }

            // Redraws only row 0 and assumes buildSpecViews has already added its FlowLayout.
            this.refreshSpecItems(this.flowLayouts.get(0), firstSpec);
        }

        /**
         * If row specIndex has no choice, that row and all later rows are reset first. chosenIds
         * holds the ids of rows 0..specIndex plus one slot for a candidate from the next row: with
         * specIndex 1 and ids "11" and "21", each next-row value v is tested as ["11","21",v].
         * When specIndex is 0, row 0 is also re-enabled against all SKUs. Only row specIndex is
         * redrawn here; the next row's chips are drawn by a later call.
         */
        private void refreshSpecFrom(int specIndex) {
            int nextIndex = specIndex + 1;
            if ("".equals(this.selectedValueIds.get(specIndex))) {
                this.resetSpecsFrom(specIndex);
            }

            String[] chosenIds = new String[nextIndex + 1];

            for(int i = 0; i <= specIndex; ++i) {
                chosenIds[i] = this.selectedValueIds.get(i);
            }

            if (specIndex == 0) {
                this.enableSingleSpec();
            }

            if (specIndex < this.specList.size() - 1) {
                List<SpecBean.ValueBean> nextValues = this.specList.get(nextIndex).getValue();

                for(int i = 0; i < nextValues.size(); ++i) {
                    SpecBean.ValueBean value = nextValues.get(i);
                    chosenIds[nextIndex] = value.getId();
                    this.checkSkuEnable(chosenIds, value);
                }
            }

            this.refreshSpecItems(this.flowLayouts.get(specIndex), this.specList.get(specIndex));
        }

        // Enables the value when some SKU id contains every chosen id
        private void checkSkuEnable(final String[] ids, SpecBean.ValueBean value) {
            // Requires whole "-"-separated parts to match, as enableSingleSpec does. An empty
            // chosen id "" still counts and usually fails the match.
            List<String> requiredIds = this.filterNonNull(ids);
            LogUtils.error("goods_details_pop", requiredIds.toString());

            // With an empty SKU list, the flag keeps its previous value.
            for(int i = 0; i < this.skuList.size(); ++i) {
                SkuBean sku = this.skuList.get(i);
                String[] skuParts = sku.getSkuId().split("-");
                // For example, the SKU id "11-21-31" enables a value tested with ["11","21"] but
                // not one tested with ["11","22"].
                if (Arrays.asList(skuParts).containsAll(requiredIds)) {
                    value.setEnable(true);
                    break;
                }

                value.setEnable(false);
            }

        }

        /**
         * Drops the unfilled slots and keeps the rest in order.
         */
        private List<String> filterNonNull(final String[] ids) {
            ArrayList<String> nonNullIds = new ArrayList<>();

            for(int i = 0; i < ids.length; ++i) {
                if (ids[i] != null) {
                    nonNullIds.add(ids[i]);
                }
            }

            return nonNullIds;
        }

        /**
         * Row specIndex keeps its enablement but loses its selection, and the rows after it are
         * disabled outright. Both are redrawn, relying on chip i of a FlowLayout belonging to
         * value i. Only flags and views change here; selectedValueIds is left to the caller.
         */
        private void resetSpecsFrom(int specIndex) {
            for(int index = 0; index < this.flowLayouts.size(); ++index) {
                List<SpecBean.ValueBean> values;
                FlowLayout flowLayout;
                int valueIndex;
                SpecBean.ValueBean value;
                if (index == specIndex) {
                    values = this.specList.get(index).getValue();
                    flowLayout = this.flowLayouts.get(index);

                    for(valueIndex = 0; valueIndex < values.size(); ++valueIndex) {
                        SpecBean.ValueBean selectedValue = values.get(valueIndex);
                        selectedValue.setSelected(false);
                        value = values.get(valueIndex);
                        TextView itemText = (TextView)flowLayout.getChildAt(valueIndex);
                        this.styleSpecItem(value, itemText);
                    }
                }

                if (index > specIndex) {
                    values = this.specList.get(index).getValue();
                    flowLayout = this.flowLayouts.get(index);

                    for(valueIndex = 0; valueIndex < values.size(); ++valueIndex) {
                        value = values.get(valueIndex);
                        value.setEnable(false);
                        TextView itemText = (TextView)flowLayout.getChildAt(valueIndex);
                        this.styleSpecItem(value, itemText);
                    }
                }
            }

        }

        /**
         * Restyles each chip from the value at the same index, so a row must not have more chips
         * than values.
         */
        private void refreshSpecItems(FlowLayout flowLayout, SpecBean spec) {
            int childCount = flowLayout.getChildCount();

            for(int i = 0; i < childCount; ++i) {
                TextView childText = (TextView)flowLayout.getChildAt(i);
                SpecBean.ValueBean value = (SpecBean.ValueBean)spec.getValue().get(i);
                this.styleSpecItem(value, childText);
            }

        }

        /**
         * Disabled values get the disabled background and text colour; a chip's selected state is
         * updated only while its value is enabled.
         */
        private void styleSpecItem(SpecBean.ValueBean value, TextView itemText) {
            itemText.setEnabled(value.isEnable());
            if (value.isEnable()) {
                itemText.setSelected(value.isSelected());
                itemText.setBackground(this.context.getResources().getDrawable(R.drawable.goods_spec_item_text_selector));
                itemText.setTextColor(value.isSelected() ? this.context.getResources().getColor(R.color.white) : this.context.getResources().getColor(R.color.main_color));
            } else {
                itemText.setBackground(this.context.getResources().getDrawable(R.drawable.goods_spec_item_noenable_bg));
                itemText.setTextColor(this.context.getResources().getColor(R.color.enable_color));
            }

        }

        /**
         * Matches the joined ids exactly against each SKU's skuId, so the spec row order must
         * match the part order in SKU ids. Rows with chosen ids "11" and "21" find the SKU whose
         * skuId is "11-21", not "21-11". Returns the first match, or null.
         */
        public SkuBean findSelectedSku() {
            String skuId = this.buildSkuId();

            for(int i = 0; i < this.skuList.size(); ++i) {
                SkuBean sku = this.skuList.get(i);
                if (sku.getSkuId().equals(skuId)) {
                    return sku;
                }
            }

            return null;
        }

        // Joins the selected value ids with "-"; empty unless every entry of selectedValues is selected
        public String buildSkuId() {
            StringBuilder builder = new StringBuilder();
            Iterator<SpecBean.ValueBean> iterator = this.selectedValues.iterator();

            while(iterator.hasNext()) {
                SpecBean.ValueBean value = iterator.next();
                if (value != null && value.isSelected()) {
                    builder.append(value.getId());
                    builder.append("-");
                }
            }

            if ("".equals(builder.toString())) {
                return "";
            } else {
                builder.deleteCharAt(builder.length() - 1);
                String skuId = builder.toString();
                String[] parts = skuId.split("-");
                // Every row needs a selected value: with two rows and only "11" chosen, one part
                // against two slots gives "".
                boolean complete = parts.length == this.selectedValues.size();
                if (!complete) {
                    skuId = "";
                }

                return skuId;
            }
        }

        public void setActionListener(SpecActionListener listener) {
            this.actionListener = listener;
        }

        /**
         * When there is both a SKU and a listener, confirming with a number of 0 only shows a
         * toast. Otherwise the window closes and the tag picks the path: onAmountConfirmed with
         * the id and amount text for newsGoodsTag, or else onSkuSelected followed by
         * onCartClicked. Without a SKU or listener, a toast names the first spec row with no
         * chosen id, and nothing happens if every row has one.
         */
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.confirm_tv) {
                if (this.selectedSku != null && this.actionListener != null) {
                    if (this.selectedSku.getNumber() == 0) {
                        ToastUtils.showLong("该商品库存不足");
                    } else {
                        // The tag was set by updateSpecVisibility.
                        String tag = (String)view.getTag();
                        this.dismiss();
                        if (this.newsGoodsTag.equals(tag)) {
                            this.actionListener.onAmountConfirmed(this.selectedSku.getId(), "" + this.amountView.getAmount());
                        } else {
                            this.actionListener.onSkuSelected(this.selectedSku);
                            this.actionListener.onCartClicked(view);
                        }
                    }
                } else {
                    for(int i = 0; i < this.selectedValueIds.size(); ++i) {
                        if (TextUtils.isEmpty(this.selectedValueIds.get(i))) {
                            ToastUtils.showLong("请选择" + this.specList.get(i).getLabel());
                            return;
                        }
                    }
                }
            } else if (viewId == R.id.out_view || viewId == R.id.close_pop_iv) {
                this.dismiss();
            }

        }

        /**
         * The view's amount is read back after the change and stored as the SKU's number; the
         * price text does not depend on the amount.
         */
        @Override
        public void onAmountReduce() {
            if (this.selectedSku != null) {
                this.amountView.setAmount(this.amountView.getAmount() - 1);
                this.updatePrice();
                this.selectedSku.setNumber(this.amountView.getAmount());
            }

        }

        /**
         * Mirrors onAmountReduce, with a step of +1.
         */
        @Override
        public void onAmountIncrease() {
            if (this.selectedSku != null) {
                this.amountView.setAmount(this.amountView.getAmount() + 1);
                this.updatePrice();
                this.selectedSku.setNumber(this.amountView.getAmount());
            }

        }

        /**
         * Needs selectedSku to be set. Shows the number of the cached SKU with the same id, using
         * the last such entry if there are several. selectedSku itself is swapped only at the next
         * bindGoodsDetails, through syncSelectedSku.
         */
        public void setSkuCache(ArrayList<SkuBean> skus) {
            this.skuCache = skus;

            for(int i = 0; i < skus.size(); ++i) {
                SkuBean sku = skus.get(i);
                if (sku.getId().equals(this.selectedSku.getId())) {
                    this.amountView.setAmount(sku.getNumber());
                }
            }

        }

        /**
         * Only the displayed amount goes to 0; selectedSku's number is unchanged.
         */
        public void resetAmount() {
            this.amountView.setAmount(0);
        }

        /**
         * onSkuIdSelected fires when a chip tap resolves a full SKU. onAmountConfirmed serves the
         * newsGoodsTag confirm path, and onSkuSelected and then onCartClicked serve the other one.
         */
        public interface SpecActionListener {
            void onSkuSelected(SkuBean sku);

            void onSkuIdSelected(String skuId);

            void onAmountConfirmed(String skuId, String amount);

            void onCartClicked(View view);
        }
    }
