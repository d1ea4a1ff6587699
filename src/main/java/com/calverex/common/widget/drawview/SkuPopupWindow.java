/*
 * Side popup that shows a goods item's name, price and SKUs as a wrapping grid, and forwards the
 * user's choices to a SkuSelectListener. setData marks the SKU whose id equals the goods id as
 * selected and shows its price. Tapping another spec updates the price and reports that SKU at
 * once. The QR-code, collect and add-to-cart buttons all act on the SKU the adapter reports as
 * selected, and do nothing without a listener.
 */
package com.calverex.common.widget.drawview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.calverex.common.R;
import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.base.ItemCallback;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.widget.drawview.adapter.SpecAdapter;

import java.util.List;

public class SkuPopupWindow extends BasePopupWindow implements View.OnClickListener, ItemCallback {
    public TextView nameText;
    public TextView priceText;
    public TextView addQrcodeText;
    public RecyclerView specList;
    public TextView collectText;
    public TextView addCarText;

    private SpecAdapter specAdapter;

    private GoodsDetailsBean goods;
    private List<SkuBean> skus;
    private SkuBean selectedSku;

    private SkuSelectListener listener;

    public SkuPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdb_details_pop_layout;
    }

    @Override
    protected int getPopupWidth() {
        // Width is derived from the screen height: half of App.screenHeight, e.g. 540 px for a
        // height of 1080.
        return (int) (App.screenHeight * 0.5);
    }

    @Override
    protected void initView(View popupRootView) {
        nameText = (TextView) popupRootView.findViewById(R.id.tv_name);
        priceText = (TextView) popupRootView.findViewById(R.id.tv_price);
        addQrcodeText = (TextView) popupRootView.findViewById(R.id.tv_add_qrcode);
        addQrcodeText.setOnClickListener(this);
        specList = (RecyclerView) popupRootView.findViewById(R.id.rv_spec);
        setupLayoutManager(specList);

        specAdapter = new SpecAdapter(context);
        specList.setAdapter(specAdapter);
        specAdapter.setListener(this);

        collectText = (TextView) popupRootView.findViewById(R.id.tv_collect);
        collectText.setOnClickListener(this);
        addCarText = (TextView) popupRootView.findViewById(R.id.tv_add_car);
        addCarText.setOnClickListener(this);
    }

    /**
     * Lays the spec items out in rows that wrap onto new lines.
     */
    public void setupLayoutManager(RecyclerView recyclerView) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
        flexboxLayoutManager.setFlexWrap(1); // FlexWrap.WRAP
        flexboxLayoutManager.setAlignItems(4); // AlignItems.STRETCH
        recyclerView.setLayoutManager(flexboxLayoutManager);
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popwin_hor_anim_style);
    }

    public void setSkuSelectListener(SkuSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing if the underlying popup window was not created; otherwise it dims the
     * background and places the popup in the anchor's window at the left edge.
     */
    public void show(View view) {
        if (popupWindow != null) {
            dimBackground();
            popupWindow.showAtLocation(view, Gravity.LEFT, 0, 0);
        }
    }


    public void setData(GoodsDetailsBean result, List<SkuBean> skus) {
        this.goods = result;
        this.skus = skus;

        // Must run after goods and skus are assigned, since it reads both.
        selectedSku = findSelectedSku();

        nameText.setText("名称：" + result.getTitle());
        priceText.setText("¥" + selectedSku.getPrice());

        // The adapter gets the same list, so the selected flag set by findSelectedSku is visible
        // to it.
        specAdapter.setItems(this.skus);
        specAdapter.notifyDataSetChanged();
    }

    /**
     * Marks and returns the first SKU whose id equals the goods id, stopping at that match;
     * returns null if none matches.
     */
    private SkuBean findSelectedSku() {
        SkuBean selectedSku = null;
        for (int i = 0; i < skus.size(); i++) {
            SkuBean skuBean = skus.get(i);
            if (skuBean.getId().equals(goods.getId())) {
                skuBean.setSelected(true);
                selectedSku = skuBean;
                break;
            }
        }
        return selectedSku;
    }

    @Override
    public void onItemSelected(int position) {
        // position indexes skus, the same list that was given to the adapter.
        SkuBean skuBean = skus.get(position);
        priceText.setText("¥" + skuBean.getPrice());
        if (listener != null) {
            listener.onSkuSelected(skuBean);
        }
    }

    @Override
    public void onItemClick(Object data, int position) {

    }

    @Override
    public void onClick(View view) {
        if (listener != null) {

            // The adapter's selection is used here, not selectedSku, so a spec picked after
            // setData is what the buttons act on.
            SkuBean sku = specAdapter.getSelectedSku();
            if (sku == null) {
                ToastUtils.showLong("请先选择商品！");
                return;
            }

            int id = view.getId();
            if (id == R.id.tv_add_qrcode) {
                listener.onAddQrcode(sku);
            } else if (id == R.id.tv_collect) {
                listener.onCollect(sku.getId());
            } else if (id == R.id.tv_add_car) {
                listener.onAddCar(sku);
            }
        }
    }

    /**
     * Implemented by DrawViewActivity, which turns each call into an image load, a favorite
     * toggle, a QR-code frame or a cart order.
     */
    public interface SkuSelectListener {
        void onSkuSelected(SkuBean sku);

        void onCollect(String id);

        void onAddQrcode(SkuBean sku);

        void onAddCar(SkuBean sku);
    }
}
