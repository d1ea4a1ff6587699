/*
 * Lets the user pick one value per spec, resolve the matching SKU and choose a quantity in a
 * bottom popup. Callers set the starting SKU with setSelectedSku, may pass the cart with
 * setCartSkus, then call bindData, which sets quantity limits, price and layout and builds one
 * tappable row per spec. The rows, flowLayouts, selectedIdList and selectedValues share the spec
 * index, and the selected and enable flags of SpecBean.ValueBean are changed in place. A tap
 * toggles a value, recomputes which values of the next spec still occur in some SKU together with
 * the earlier choices, and looks the SKU up by its dash-joined value ids; confirm and quantity
 * changes go to the SkuSelectListener.
 */
package com.calverex.paymodule.view.purchase;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.bean.ExtBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.SpecBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.LogUtils;
import com.calverex.common.util.ScreenUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.AmmountView;
import com.calverex.common.widget.FlowLayout;
import com.calverex.paymodule.R;
import com.calverex.paymodule.data.bean.PurchaseDetailBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品规格弹窗
 */
public class GoodsSpecDialog extends BasePopupWindow implements View.OnClickListener, AmmountView.OnAmmountClickListener {

    private TextView countText;
    private ImageView specImage;
    private TextView specNameText;
    private TextView specPriceText;
    private LinearLayout specLayout;
    private AmmountView amountView;
    private TextView confirmText;
    private ImageView closeImage;
    /**
     * Optional; every call into it is guarded by a null check, and with none set confirm only
     * shows the missing-spec toast.
     */
    private SkuSelectListener skuListener;
    /**
     * Cart list from setCartSkus; syncSelectedSku swaps selectedSku for the cart entry with the
     * same id, so quantity edits then write into that entry until a spec tap replaces it.
     */
    private ArrayList<SkuBean> cachedSkus;
    private LinearLayout rootLayout;
    private LinearLayout newGoodsLayout;
    private TextView newGoodsText;
    private ScrollView specScroll;
    private List<BaseRecyclerAdapter> specViews = new ArrayList<>();
    /**
     * One FlowLayout per spec in spec order; child j of each is the item for value j, which
     * resetSpecsFrom and updateFlowStates rely on.
     */
    private List<FlowLayout> flowLayouts = new ArrayList<>();
    /**
     * Slot i holds the last tapped value of spec i, kept even after it is toggled off; buildSkuKey
     * checks isSelected before using it.
     */
    private List<SpecBean.ValueBean> selectedValues = new ArrayList<>();
    private PurchaseDetailBean detailBean;
    private List<SkuBean> skuList;
    private List<SpecBean> specList;
    /**
     * Slot i holds the id of the selected value of spec i, or "" when none is selected.
     */
    private List<String> selectedIdList = new ArrayList<>();
    /**
     * Stored as the confirm button's tag by updateSaleState; onClick compares the tag to choose
     * between onBuyNow and onSkuConfirmed.
     */
    private String newGoodsTag = "NEWSGOODS";
    private String normalTag = "normal";
    /**
     * Dereferenced without a null check by bindData, setCartSkus and the methods bindData calls; a
     * spec tap that resolves to no SKU sets it to null.
     */
    private SkuBean selectedSku;
    private String[] specIds;

    public GoodsSpecDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_purchase_goods_details_dialog_layout;
    }

    @Override
    protected void initView(View contentView) {
        ScreenUtils.getScreenHeight(context);
        contentView.findViewById(R.id.out_view).setOnClickListener(this);
        specImage = contentView.findViewById(R.id.commodity_details_spec_iv);
        specImage.setOnClickListener(this);
        specNameText = contentView.findViewById(R.id.commodity_details_spec_name);
        specPriceText = contentView.findViewById(R.id.commodity_details_spec_price);
        countText = contentView.findViewById(R.id.count_tv);
        specLayout = contentView.findViewById(R.id.commodity_details_spec_ll);
        amountView = contentView.findViewById(R.id.commodity_details_ammount);
        amountView.setAmmountClickListener(this);
        confirmText = contentView.findViewById(R.id.confirm_tv);
        confirmText.setOnClickListener(this);
        closeImage = contentView.findViewById(R.id.close_pop_iv);
        closeImage.setOnClickListener(this);
        rootLayout = contentView.findViewById(R.id.commodity_details_root_view);
        specScroll = contentView.findViewById(R.id.spec_sc);
        newGoodsLayout = contentView.findViewById(R.id.news_goods_ll);
        newGoodsText = contentView.findViewById(R.id.news_goods_tv);
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void show(View parent) {
        dimBackground();
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Must be called before bindData and setCartSkus, both of which read this SKU at once.
     */
    public void setSelectedSku(SkuBean sku) {
        this.selectedSku = sku;
    }

    public void bindData(PurchaseDetailBean data, List<SkuBean> sku, List<SpecBean> spec) {
        detailBean = data;
        skuList = sku;
        specList = spec;
        specIds = new String[spec.size()];
        // A max of 0 falls back to stock: max 0 with stock 8 allows up to 8.
        amountView.setMin(selectedSku.getMin());
        amountView.setMax(selectedSku.getMax() == 0 ? selectedSku.getStock() : selectedSku.getMax());
        amountView.setGoodsStorage(selectedSku.getStock());
        updateSaleState(spec);
        syncSelectedSku();
        // bindDetail runs after syncSelectedSku, so limits and amount come from the cart's copy of
        // the SKU when one matches, and its amount replaces the one updateSaleState set.
        bindDetail(data);
        buildSpecViews(data, spec);
    }

    /**
     * Sale types "3" and "4" with an ext status other than "0" switch to a single-item layout:
     * minimum and amount 1, spec rows hidden, and the confirm button tagged for onBuyNow. The
     * label starts as the SKU's spec text and is replaced by the name of any spec value whose id
     * equals the SKU's skuId, the last match winning.
     */
    private void updateSaleState(List<SpecBean> spec) {
        if (selectedSku.getSaleType().equals("3") || selectedSku.getSaleType().equals("4")) {
            ExtBean ext = selectedSku.getExtBean();
            if (!ext.getStatus().equals("0")) {
                amountView.setMin(1);
                amountView.setAmount(1);
                newGoodsLayout.setVisibility(View.VISIBLE);
                specScroll.setVisibility(View.GONE);
                confirmText.setTag(newGoodsTag);
                newGoodsText.setText(selectedSku.getSpec());
                for (int i = 0; i < spec.size(); i++) {
                    SpecBean specBean = spec.get(i);
                    List<SpecBean.ValueBean> value = specBean.getValue();
                    for (int j = 0; j < value.size(); j++) {
                        SpecBean.ValueBean bean = value.get(j);
                        if (selectedSku.getSkuId().equals(bean.getId())) {
                            newGoodsText.setText(bean.getName());
                        }
                    }
                }
            } else {
                amountView.setAmount(0);
                newGoodsLayout.setVisibility(View.GONE);
                specScroll.setVisibility(View.VISIBLE);
                confirmText.setTag(normalTag);
            }
        } else {
            amountView.setAmount(selectedSku.getMin());
            newGoodsLayout.setVisibility(View.GONE);
            specScroll.setVisibility(View.VISIBLE);
            confirmText.setTag(normalTag);
        }
    }

    /**
     * No-op until setCartSkus has run; the first cart entry with the same id replaces selectedSku,
     * so its saved number is shown and later setNumber calls update that entry.
     */
    private void syncSelectedSku() {
        if (cachedSkus == null) {
            return;
        }
        for (int i = 0; i < cachedSkus.size(); i++) {
            SkuBean item = cachedSkus.get(i);
            if (item.getId().equals(selectedSku.getId())) {
                selectedSku = item;
                return;
            }
        }
    }

    private void bindDetail(PurchaseDetailBean data) {
        ImageLoader.getInstance().displayRounded(context, selectedSku.getImg() + "!160px", 5, specImage);
        specNameText.setText(data.getTitle());
        updatePrice();
        countText.setText("库存:" + selectedSku.getStock());
        if (selectedSku.getMax() == 0) {
            amountView.setMax(selectedSku.getStock());
        } else {
            amountView.setMax(selectedSku.getMax());
        }
        amountView.setGoodsStorage(selectedSku.getStock());
        // The amount is pinned to 1 only for sale types "3" and "4" whose status is neither "0"
        // nor "3"; a status of "3" falls through to the saved number.
        if ((selectedSku.getSaleType().equals("3") || selectedSku.getSaleType().equals("4")) &&
                !selectedSku.getExtBean().getStatus().equals("0") &&
                !selectedSku.getExtBean().getStatus().equals("3")) {
            amountView.setAmount(1);
        } else {
            // A number of 0 is treated as not yet chosen: the minimum is written back into the SKU
            // so a later confirm carries it.
            if (selectedSku.getNumber() == 0) {
                selectedSku.setNumber(selectedSku.getMin());
                amountView.setAmount(selectedSku.getMin());
            } else {
                amountView.setAmount(selectedSku.getNumber());
            }
        }
        amountView.setOnSale(selectedSku.getStock() != 0);
    }

    /**
     * Shows the SKU price for sale type "1" or an ext status of "0"; otherwise types "2", "5" and
     * "6" show the ext price and types "3" and "4" the SKU price, while any other type leaves the
     * text as it was.
     */
    private void updatePrice() {
        ExtBean ext = selectedSku.getExtBean();
        if (!selectedSku.getSaleType().equals("1")) {
            if (ext.getStatus().equals("0")) {
                specPriceText.setText("¥ " + selectedSku.getPrice());
            } else if (selectedSku.getSaleType().equals("2")) {
                specPriceText.setText("¥ " + ext.getPrice());
            } else if (selectedSku.getSaleType().equals("5") || selectedSku.getSaleType().equals("6")) {
                specPriceText.setText("¥ " + ext.getPrice());
            } else if (selectedSku.getSaleType().equals("3") || selectedSku.getSaleType().equals("4")) {
                specPriceText.setText("¥ " + selectedSku.getPrice());
            }
        } else {
            specPriceText.setText("¥ " + selectedSku.getPrice());
        }
    }

    /**
     * Rebuilds every spec row from scratch. selectedIdList and selectedValues get one slot per
     * spec ("" and null when unset).
     */
    private void buildSpecViews(PurchaseDetailBean data, List<SpecBean> spec) {
        specViews.clear();
        flowLayouts.clear();
        selectedValues.clear();
        selectedIdList.clear();
        specLayout.removeAllViews();
        for (int i = 0; i < spec.size(); i++) {
            SpecBean specBean = spec.get(i);
            selectedIdList.add("");
            selectedValues.add(null);
            List<SpecBean.ValueBean> value = specBean.getValue();
            for (int j = 0; j < value.size(); j++) {
                SpecBean.ValueBean bean = value.get(j);
                // Values already flagged selected in the data preset the slots; with several, the
                // last one wins.
                if (bean.isSelected()) {
                    selectedValues.set(i, bean);
                    selectedIdList.set(i, bean.getId());
                }
            }
            View itemView = inflater.inflate(R.layout.car_details_spec_ll_layout, null);
            TextView title = itemView.findViewById(R.id.spec_title_tv);
            RecyclerView rv = itemView.findViewById(R.id.spec_rv);
            FlowLayout flow = itemView.findViewById(R.id.spec_flow);
            title.setText(specBean.getLabel());
            for (int j = 0; j < value.size(); j++) {
                SpecBean.ValueBean bean = value.get(j);
                TextView item = (TextView) inflater.inflate(R.layout.car_spec_item_layout, flow, false);
                item.setText(bean.getName());
                applyItemStyle(bean, item);
                final int value_i = j;
                final int spec_i = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectValue writes selectedValues by spec index.
                        selectValue(value_i, spec, spec_i);
                        // Recomputes the next spec's enable flags from the new path and restyles
                        // this row.
                        updateSpecLevel(spec_i);
                        // Deselects the next spec's values and disables every spec after it, so a
                        // change higher up forces the lower specs to be chosen again.
                        resetSpecsFrom(spec_i + 1);
                        // Null until every spec has a selected value whose ids form an existing
                        // SKU; the quantity and onSkuIdChanged follow only a resolved SKU.
                        selectedSku = findSelectedSku();
                        if (selectedSku != null) {
                            amountView.setAmount(selectedSku.getNumber());
                            if (skuListener != null) {
                                skuListener.onSkuIdChanged(selectedSku.getId());
                            }
                        }
                    }
                });
                flow.addView(item);
            }
            flowLayouts.add(flow);
            specLayout.addView(itemView);
        }
        // Runs only after every row is added, since it restyles through flowLayouts by index.
        refreshEnableStates();
        for (int i = 0; i < spec.size(); i++) {
            SpecBean specBean = spec.get(i);
            for (int j = 0; j < specBean.getValue().size(); j++) {
                SpecBean.ValueBean bean = specBean.getValue().get(j);
                LogUtils.error("goods_details_pop", bean.toString());
            }
        }
    }

    /**
     * Toggles the tapped value and deselects its siblings, so tapping the selected value again
     * leaves that spec with id "". Ids of all later specs are cleared, while their ValueBean flags
     * are left for resetSpecsFrom.
     */
    private void selectValue(int value_i, List<SpecBean> spec, int spec_i) {
        for (int j = 0; j < spec.size(); j++) {
            SpecBean specBean = spec.get(j);
            if (j == spec_i) {
                List<SpecBean.ValueBean> value = specBean.getValue();
                for (int k = 0; k < value.size(); k++) {
                    SpecBean.ValueBean bean = value.get(k);
                    if (k == value_i) {
                        bean.setSelected(!bean.isSelected());
                        selectedIdList.set(spec_i, bean.isSelected() ? bean.getId() : "");
                        selectedValues.set(spec_i, bean);
                    } else {
                        bean.setSelected(false);
                    }
                }
            } else if (j > spec_i) {
                selectedIdList.set(j, "");
            }
        }
    }

    /**
     * A single spec only needs each value checked against the SKU ids; otherwise every level is
     * recomputed in order, the last one only restyling its row.
     */
    private void refreshEnableStates() {
        if (specList.size() == 1) {
            updateSingleSpec();
            return;
        }
        for (int i = 0; i < selectedIdList.size(); i++) {
            updateSpecLevel(i);
        }
    }

    private void updateSingleSpec() {
        SpecBean specBean = specList.get(0);
        List<SpecBean.ValueBean> value = specBean.getValue();
        for (int i = 0; i < value.size(); i++) {
            SpecBean.ValueBean bean = value.get(i);
            // Stays enabled on the first SKU that contains the id; each non-matching SKU before it
            // sets false, and an empty skuList leaves the flag unchanged.
            for (int j = 0; j < skuList.size(); j++) {
                SkuBean sku = skuList.get(j);
                // Compares against the "-" separated parts of the SKU id, so only a whole id part
                // counts as a match.
                if (Arrays.asList(sku.getSkuId().split("-")).contains(bean.getId())) {
                    bean.setEnable(true);
                    break;
                } else {
                    bean.setEnable(false);
                }
            }
        }
        FlowLayout flow = flowLayouts.get(0);
        updateFlowStates(flow, specBean);
    }

    /**
     * Computes the enable flags of spec spec_i + 1 from the ids chosen in specs 0 to spec_i.
     * Example: with SKU ids a1-b1, a1-b2 and a2-b1, choosing a2 in spec 0 leaves b1 enabled and
     * disables b2, since no SKU id contains both a2 and b2.
     */
    private void updateSpecLevel(int spec_i) {
        int next_i = spec_i + 1;
        // An unselected level deselects its own values and disables every later spec.
        if ("".equals(selectedIdList.get(spec_i))) {
            resetSpecsFrom(spec_i);
        }

        String[] paths = new String[next_i + 1];
        for (int i = 0; i <= spec_i; i++) {
            paths[i] = selectedIdList.get(i);
        }
        // Spec 0 is re-evaluated by plain membership, so its values depend only on whether some
        // SKU id contains them, not on other selections.
        if (spec_i == 0) {
            updateSingleSpec();
        }
        if (spec_i < specList.size() - 1) {
            List<SpecBean.ValueBean> nextValue = specList.get(next_i).getValue();
            for (int j = 0; j < nextValue.size(); j++) {
                SpecBean.ValueBean bean = nextValue.get(j);
                paths[next_i] = bean.getId();
                updateEnableForPath(paths, bean);
            }
        }
        // Only row spec_i is restyled here; the next row picks up its new flags when
        // resetSpecsFrom or a later updateSpecLevel restyles it.
        FlowLayout flow = flowLayouts.get(spec_i);
        SpecBean specBean = specList.get(spec_i);
        updateFlowStates(flow, specBean);
    }

    // A value stays enabled only if some SKU contains every id on the path
    private void updateEnableForPath(String[] paths, SpecBean.ValueBean bean) {
        List<String> pathIds = collectSelectedIds(paths);
        LogUtils.error("goods_details_pop", pathIds.toString());
        for (int i = 0; i < skuList.size(); i++) {
            SkuBean sku = skuList.get(i);
            // The SKU id is split on "-" so the path is compared with whole value ids, in any
            // order.
            List<String> skuIds = Arrays.asList(sku.getSkuId().split("-"));
            if (skuIds.containsAll(pathIds)) {
                bean.setEnable(true);
                break;
            } else {
                bean.setEnable(false);
            }
        }
    }

    /**
     * Only null slots are dropped; an empty-string id is kept in the result.
     */
    private List<String> collectSelectedIds(String[] paths) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            if (paths[i] != null) {
                result.add(paths[i]);
            }
        }
        return result;
    }

    /**
     * At start_i values are deselected but keep their enable flags; after it they are disabled but
     * keep their selected flags. Only the flags and views change; selectedIdList is left as it is.
     */
    private void resetSpecsFrom(int start_i) {
        for (int i = 0; i < flowLayouts.size(); i++) {
            if (i == start_i) {
                List<SpecBean.ValueBean> value = specList.get(i).getValue();
                FlowLayout flow = flowLayouts.get(i);
                for (int j = 0; j < value.size(); j++) {
                    SpecBean.ValueBean bean = value.get(j);
                    bean.setSelected(false);
                    applyItemStyle(bean, (TextView) flow.getChildAt(j));
                }
            }
            if (i > start_i) {
                List<SpecBean.ValueBean> value = specList.get(i).getValue();
                FlowLayout flow = flowLayouts.get(i);
                for (int j = 0; j < value.size(); j++) {
                    SpecBean.ValueBean bean = value.get(j);
                    bean.setEnable(false);
                    applyItemStyle(bean, (TextView) flow.getChildAt(j));
                }
            }
        }
    }

    /**
     * Pairs child i with value i, so the row must have been built from the same value list.
     */
    private void updateFlowStates(FlowLayout flow, SpecBean specBean) {
        int count = flow.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView item = (TextView) flow.getChildAt(i);
            SpecBean.ValueBean bean = specBean.getValue().get(i);
            applyItemStyle(bean, item);
        }
    }

    private void applyItemStyle(SpecBean.ValueBean bean, TextView item) {
        item.setEnabled(bean.isEnable());
        if (bean.isEnable()) {
            item.setSelected(bean.isSelected());
            item.setBackground(context.getResources().getDrawable(R.drawable.car_spec_item_text_selector));
            item.setTextColor(bean.isSelected() ?
                    context.getResources().getColor(R.color.white) :
                    context.getResources().getColor(R.color.main_color));
        } else {
            item.setBackground(context.getResources().getDrawable(R.drawable.car_spec_item_noenable_bg));
            item.setTextColor(context.getResources().getColor(R.color.enable_color));
        }
    }

    /**
     * Returns the first SKU whose skuId equals buildSkuKey() exactly, or null; value ids must
     * therefore be joined in the same spec order as the SKU ids.
     */
    public SkuBean findSelectedSku() {
        SkuBean matched = null;
        String key = buildSkuKey();
        for (int i = 0; i < skuList.size(); i++) {
            SkuBean item = skuList.get(i);
            if (item.getSkuId().equals(key)) {
                matched = item;
                break;
            }
        }
        return matched;
    }

    /**
     * Joins the ids of the selected values in spec order with "-", then returns "" unless there is
     * one part per spec. Example: with two specs, a1 and b2 give "a1-b2", while a1 alone gives
     * "a1", one part, so "" is returned.
     */
    public String buildSkuKey() {
        String key = "";
        StringBuilder keyBuilder = new StringBuilder();
        for (int i = 0; i < selectedValues.size(); i++) {
            SpecBean.ValueBean bean = selectedValues.get(i);
            if (bean != null && bean.isSelected()) {
                keyBuilder.append(bean.getId()).append("-");
            }
        }
        if (!"".equals(keyBuilder.toString())) {
            keyBuilder.deleteCharAt(keyBuilder.length() - 1);
            key = keyBuilder.toString();
            if (key.split("-").length != selectedValues.size()) {
                key = "";
            }
        }
        return key;
    }

    public void setSkuListener(SkuSelectListener listener) {
        skuListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_tv) {
            // Without a resolved SKU or a listener, the toast names the first spec with no
            // selected id; if every spec has one, confirm just returns.
            if (selectedSku == null || skuListener == null) {
                for (int i = 0; i < selectedIdList.size(); i++) {
                    if (TextUtils.isEmpty(selectedIdList.get(i))) {
                        ToastUtils.showLong("请选择" + specList.get(i).getLabel());
                        return;
                    }
                }
                return;
            }
            String tag = (String) v.getTag();
            // The popup is dismissed before any branch, including the zero-stock toast.
            dismiss();
            if (newGoodsTag.equals(tag)) {
                skuListener.onBuyNow(selectedSku.getId(), amountView.getAmount() + "");
            } else {
                // A config value of 1 from getTraditionZeroStockBuy lets confirm go through even
                // with zero stock.
                if (App.getConfig().getTraditionZeroStockBuy() == 1) {
                    skuListener.onSkuConfirmed(selectedSku);
                    skuListener.onConfirmView(v);
                } else if (selectedSku.getStock() == 0) {
                    ToastUtils.showLong("该商品无库存");
                } else {
                    skuListener.onSkuConfirmed(selectedSku);
                    skuListener.onConfirmView(v);
                }
            }
        } else if (id == R.id.out_view || id == R.id.close_pop_iv) {
            dismiss();
        }
    }

    /**
     * Ignored until a SKU is resolved; otherwise the amount steps down by one, the new value is
     * written into selectedSku, which may be the cart's entry, and onSkuConfirmed fires on each
     * step.
     */
    @Override
    public void onReduce() {
        if (selectedSku != null) {
            amountView.setAmount(amountView.getAmount() - 1);
            updatePrice();
            selectedSku.setNumber(amountView.getAmount());
            if (skuListener != null) {
                skuListener.onSkuConfirmed(selectedSku);
            }
        }
    }

    @Override
    public void onAdd() {
        if (selectedSku != null) {
            amountView.setAmount(amountView.getAmount() + 1);
            updatePrice();
            selectedSku.setNumber(amountView.getAmount());
            if (skuListener != null) {
                skuListener.onSkuConfirmed(selectedSku);
            }
        }
    }

    /**
     * Stores the cart for syncSelectedSku and shows the quantity of the cart entry matching
     * selectedSku, which must already be set; with several matches the last wins, and with none
     * the amount is kept.
     */
    public void setCartSkus(ArrayList<SkuBean> skuList) {
        cachedSkus = skuList;
        for (int i = 0; i < skuList.size(); i++) {
            SkuBean item = skuList.get(i);
            if (item.getId().equals(selectedSku.getId())) {
                amountView.setAmount(item.getNumber());
            }
        }
    }

    public void clearAmount() {
        amountView.setAmount(0);
    }

    public interface SkuSelectListener {
        void onSkuConfirmed(SkuBean sku);

        void onSkuIdChanged(String id);

        void onBuyNow(String id, String count);

        void onConfirmView(View v);
    }
}
