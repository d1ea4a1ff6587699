/*
 * Builds a shareable goods poster from three serialized beans passed in the launching intent, then
 * lets the user send a capture of it through WxShare or save it as an image. initView reads the
 * beans and the app config, initData fills the poster image, title, a two-column attribute grid
 * and a QR code, and loadData fetches an address line separately. Sharing and saving both capture
 * rootView as one bitmap, so whatever is laid out in it at that moment is what goes out.
 * ParamsAdapter styles the appended price rows apart from ordinary attributes by matching their
 * label text.
 */
package com.calverex.goodsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BaseRecyclerAdapter;
import com.calverex.common.base.BaseViewHolder;
import com.calverex.common.bean.ConfigBean;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.ParamsBean;
import com.calverex.common.bean.ParamsBean.AttrsBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ImageUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.util.WxShare;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.popup.SharePopup;
import com.calverex.goodsmodule.R;
import com.calverex.goodsmodule.data.GoodsRepository;
import com.calverex.goodsmodule.data.bean.GoodsShareBean;

import java.util.List;

/**
 * Reachable through the router at this path; the Autowired fields name the same extra keys that
 * start() writes, and initView also reads them straight from the intent.
 */
@Route(path = "/goods/share")
public class GoodsShareActivity extends BaseActivity implements TopBarView.OnTopBarClickListener, SharePopup.ShareListener {
    public ImageView posterView;
    public TextView nameText;
    public ImageView paramsImage;
    public RecyclerView paramsRecycler;
    public ImageView qrCodeImage;
    public TopBarView topBarView;
    public TextView addressText;
    @Autowired(name = "sku_bean")
    SkuBean skuBean;
    @Autowired(name = "bean")
    GoodsDetailsBean goodsBean;
    @Autowired(name = "params_bean")
    ParamsBean paramsBean;
    /**
     * The ScrollView that serves both as the status target and as the area captured into the
     * shared or saved bitmap.
     */
    private ScrollView rootView;
    private SharePopup shareHelper;
    private ParamsAdapter adapter;
    private TextView marketPriceText;
    private TextView discountPriceText;
    private TextView shopNameText;
    /**
     * Read in initView; it supplies the alias used for the original-price label both when that row
     * is built and when onBind recognises it, so both places must read the same value.
     */
    private ConfigBean config;

    /**
     * Puts all three beans as serializable extras under the keys initView reads back; a mismatched
     * key would leave that field null, and initData dereferences each one.
     */
    public static void start(SkuBean skuBean, GoodsDetailsBean goodsBean, ParamsBean
            paramsBean, Context context) {
        Intent intent = new Intent(context, GoodsShareActivity.class);
        intent.putExtra("sku_bean", skuBean);
        intent.putExtra("bean", goodsBean);
        intent.putExtra("params_bean", paramsBean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Must run before initData, which uses config and all three beans directly.
        config = App.getConfig();
        Intent intent = getIntent();
        skuBean = (SkuBean) intent.getSerializableExtra("sku_bean");
        goodsBean = (GoodsDetailsBean) intent.getSerializableExtra("bean");
        paramsBean = (ParamsBean) intent.getSerializableExtra("params_bean");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_share_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBarView = (TopBarView) findViewById(R.id.top_bar_view);
        topBarView.setClick(this);
        rootView = (ScrollView) findViewById(R.id.root_view);
        posterView = (ImageView) findViewById(R.id.iv);
        nameText = (TextView) findViewById(R.id.name_tv);
        paramsImage = (ImageView) findViewById(R.id.params_iv);
        paramsRecycler = (RecyclerView) findViewById(R.id.params_rv);
        qrCodeImage = (ImageView) findViewById(R.id.qrcode_iv);
        marketPriceText = (TextView) findViewById(R.id.tv_market_price);
        discountPriceText = (TextView) findViewById(R.id.tv_discount_price);
        shopNameText = (TextView) findViewById(R.id.shop_name_tv);
        addressText = (TextView) findViewById(R.id.address_tv);

        shareHelper = new SharePopup(this);
        shareHelper.setShareListener(this);

        // Uses the first image of the goods, so getImgs() must hold at least one entry; the fixed
        // suffix is appended to that URL unchanged.
        ImageLoader.getInstance().displayImage(this, goodsBean.getImgs().get(0) + "!desc",
                posterView);

        nameText.setText(goodsBean.getTitle());


        // Attribute rows are added first and the price rows after them, so the price rows always
        // end the grid.
        List<AttrsBean> attrs = paramsBean.getAttrs();

        paramsRecycler.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new ParamsAdapter(this);
        adapter.addItems(attrs);
        // An original-price row is added only when the value is non-empty and not the literal "0";
        // its label is the configured alias plus ":¥", e.g. alias X gives "X:¥", and onBind
        // matches rows by that exact string.
        if (!TextUtils.isEmpty(skuBean.getOriginalPrice()) && !"0".equals(skuBean.getOriginalPrice())){
            AttrsBean bean = new ParamsBean.AttrsBean();
            bean.setName(config.getAlias().getOriginalPrice()+":¥");
            bean.setVal(skuBean.getOriginalPrice());
            adapter.addItem(bean);
        }
        // Same rule for the discount row, whose fixed label is the other string onBind compares
        // against.
        if (!TextUtils.isEmpty(skuBean.getMakerPrice()) && !"0".equals(skuBean.getMakerPrice())){
            AttrsBean bean = new ParamsBean.AttrsBean();
            bean.setName("折扣价:¥");
            bean.setVal(skuBean.getMakerPrice());
            adapter.addItem(bean);
        }
        paramsRecycler.setAdapter(adapter);


        // The QR code encodes the SKU's wap string.
        qrCodeImage.setImageBitmap(ImageUtils.createQrCode(skuBean.getWap()));
        // All poster content is built locally, so the status view is hidden here without waiting
        // for loadData.
        hideStatus();

    }

    @Override
    protected View getStatusTargetView() {
        return rootView;
    }

    @Override
    protected void loadData() {
        // Only the address depends on this request; onError does nothing, so on failure the
        // address text keeps its layout default.
        GoodsRepository.getInstance().getGoodsShare(new ResultCallback<GoodsShareBean>() {
            @Override
            public void onResult(BaseBean<GoodsShareBean> result) {
                showAddress(result);
            }

            @Override
            public void onError(String msg, int code) {

            }
        });
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public void onRightClick(View v) {
        // Shows the share popup anchored to the top-bar view that was tapped; its choice comes
        // back through onShare or onSave.
        shareHelper.showAt(v);
    }

    @Override
    public void onShare(boolean session) {
        // A null capture shows a failure toast instead of sharing.
        Bitmap captureScrollView = ImageUtils.captureScrollView(rootView);
        // The timeline scene is the default; session=true switches to the session scene.
        int scene = WxShare.sceneTimeline;
        if (session) {
            scene = WxShare.sceneSession;
        }
        if (captureScrollView == null) {
            ToastUtils.showLong("分享失败");
        } else {
            WxShare.shareImage(captureScrollView, scene);
        }
    }

    @Override
    public void onSave() {
        // Same capture as onShare, but the bitmap goes to saveImage and the string it returns is
        // toasted as is.
        Bitmap bitmap = ImageUtils.captureScrollView(rootView);
        String name = ImageUtils.saveImage(this, bitmap);
        ToastUtils.showLong(name);
    }

    /**
     * Called from the loadData callback on success; reads the address from the result payload.
     */
    public void showAddress(BaseBean<GoodsShareBean> result){
        GoodsShareBean bean = result.getResult();
        addressText.setText(bean.getAddress());
    }

    /**
     * Inner class so onBind can reach the activity's config when rebuilding the original-price
     * label.
     */
    class ParamsAdapter extends BaseRecyclerAdapter<AttrsBean> {

        public ParamsAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ParamsViewHolder(inflater.inflate(R.layout
                    .goods_share_params_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ParamsViewHolder paramsViewHolder = (ParamsViewHolder) holder;
            paramsViewHolder.onBind(position);
        }


        public class ParamsViewHolder extends BaseViewHolder {

            public TextView titleText;
            public TextView contentText;
            public View itemView;

            public ParamsViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                titleText = (TextView) itemView.findViewById(R.id.title_tv);
                contentText = (TextView) itemView.findViewById(R.id.content_tv);

            }

            @Override
            public void onBind(int position) {
                AttrsBean bean = items.get(position);
                String title = bean.getName();
                // Price rows are highlighted in bold; ordinary attributes get a trailing colon
                String originalLabel = config.getAlias().getOriginalPrice() + ":¥";
                // Rows are told apart only by name, so an attribute whose name equals either price
                // label is styled as a price row. Paint and colours are set in every branch
                // because ViewHolders are recycled and would otherwise keep the previous row's
                // style.
                if (!bean.getName().equals("折扣价:¥") && !bean.getName().equals(originalLabel)){
                    // Ordinary names get a colon, e.g. "Color" is shown as "Color:".
                    title += ":";
                    titleText.getPaint().setFakeBoldText(false);
                    contentText.getPaint().setFakeBoldText(false);
                    titleText.setTextColor(getColorById(R.color.weight_color));
                    contentText.setTextColor(getColorById(R.color.sub_content_color));
                }else {
                    // The original-price row uses weight_color for both texts and the discount row
                    // uses del; both keep their label as stored, so "X:¥" beside "199" needs no
                    // extra colon.
                    if (bean.getName().equals(originalLabel)){
                        titleText.setTextColor(getColorById(R.color.weight_color));
                        contentText.setTextColor(getColorById(R.color.weight_color));
                    }else {
                        titleText.setTextColor(getColorById(R.color.del));
                        contentText.setTextColor(getColorById(R.color.del));
                    }
                    titleText.getPaint().setFakeBoldText(true);
                    contentText.getPaint().setFakeBoldText(true);
                }
                titleText.setText(title);
                contentText.setText(bean.getVal());
            }
        }
    }

}
