/*
 * Full-screen landscape editor where product images are placed as frames on a DrawView over a
 * chosen background, then saved, shared or added to the cart. Images arrive through Picasso into
 * two targets: bgTarget replaces the DrawView background, and pdbTarget adds a frame tagged with
 * the current sceneId, which onLampClick and onSkuSelected overwrite just before each load.
 * Contract callbacks such as showScens and showGoodsDetails hide the loading indicator and pass
 * results to the scene, lamp and SKU popups. Those popups' listener callbacks in turn start
 * presenter requests or new image loads. Double-clicking a frame loads its goods details and opens
 * the SKU popup.
 */
package com.calverex.common.widget.drawview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvalia.addworddemo.DoubleClickListener;
import com.melvalia.addworddemo.DrawView;
import com.melvalia.addworddemo.util.BitmapUtil;
import com.melvalia.addworddemo.view.AddWordFrame;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.calverex.common.R;
import com.calverex.common.base.App;
import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.bean.GoodsDetailsBean;
import com.calverex.common.bean.IdBean;
import com.calverex.common.bean.LampBean;
import com.calverex.common.bean.LampCateBean;
import com.calverex.common.bean.ScenBean;
import com.calverex.common.bean.ScenCategoryBean;
import com.calverex.common.bean.SkuBean;
import com.calverex.common.bean.StateBean;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.ImagePicker;
import com.calverex.common.util.ImageUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.util.WxShare;
import com.calverex.common.util.compress.ImageCompressor;
import com.calverex.common.util.thread.ThreadPoolManager;
import com.calverex.common.widget.popup.SharePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DrawViewActivity extends BaseActivity implements DoubleClickListener, SharePopup.ShareListener,
        SkuPopupWindow.SkuSelectListener, DrawViewContract, LampPopup.LampListener, ScenPopup.ScenListener {
    private TextView backView;
    public DrawView drawView;
    public ImageView scensIcon;
    public ImageView lightIcon;
    public ImageView carIcon;
    public ImageView historyIcon;
    public ImageView helpIcon;
    public LinearLayout containerLayout;
    public ImageView addCarIcon;
    public ImageView picturesIcon;
    public ImageView saveIcon;
    private ImageView shareIcon;

    /**
     * Id attached to the next frame pdbTarget adds; it starts as the launch extra and is replaced
     * by the chosen lamp or SKU.
     */
    private String sceneId;
    private String pdbUrl;
    private String picturePath;
    /**
     * Next page to request for scenes and lamps; reset to 1 on a new category or search and
     * advanced after each page is shown.
     */
    private int scenePage = 1;
    private int lampPage = 1;

    private ScenPopup scenePopup;
    private LampPopup lampPopup;
    private SkuPopupWindow skuPopup;
    private SharePopup sharePopup;

    private List<ScenCategoryBean.ListBean> sceneList;

    private DrawViewPresenter presenter;
    /**
     * Last capture of the DrawView, taken on a save or share click and read by onShare.
     */
    private Bitmap savedBitmap;
    private List<SkuBean> skus;

    @Override
    protected void initView() {
        // Locks the screen to landscape and hides the status bar.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        presenter = new DrawViewPresenter(this);

        Intent intent = getIntent();
        // Both extras are the ones written by start(); the pdb value is the image address loaded
        // in initData.
        sceneId = intent.getStringExtra("id");
        pdbUrl = intent.getStringExtra("pdb");
    }

    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw_view_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backView = (TextView) findViewById(R.id.tv_back);
        drawView = (DrawView) findViewById(R.id.draw_view);
        scensIcon = (ImageView) findViewById(R.id.iv_scens);
        lightIcon = (ImageView) findViewById(R.id.iv_light);
        carIcon = (ImageView) findViewById(R.id.iv_car);
        historyIcon = (ImageView) findViewById(R.id.iv_history);
        helpIcon = (ImageView) findViewById(R.id.iv_help);
        containerLayout = (LinearLayout) findViewById(R.id.container_ll);
        addCarIcon = (ImageView) findViewById(R.id.iv_add_car);
        picturesIcon = (ImageView) findViewById(R.id.iv_pictures);
        saveIcon = (ImageView) findViewById(R.id.iv_save);
        shareIcon = (ImageView) findViewById(R.id.iv_share);

        scensIcon.setOnClickListener(this);
        lightIcon.setOnClickListener(this);
        carIcon.setOnClickListener(this);
        addCarIcon.setOnClickListener(this);
        picturesIcon.setOnClickListener(this);
        saveIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        scenePopup = new ScenPopup(this);
        scenePopup.setListener(this);
        lampPopup = new LampPopup(this);
        lampPopup.setListener(this);
        skuPopup = new SkuPopupWindow(this);
        skuPopup.setSkuSelectListener(this);
        sharePopup = new SharePopup(this);
        sharePopup.setShareListener(this);
        // The share popup is shown without its save entry.
        sharePopup.setSaveVisible(false);
        // Restores the back label that onDoubleClick hides while the SKU popup is open.
        skuPopup.setDismissCallback(new BasePopupWindow.DismissCallback() {
            @Override
            public void onDismiss() {
                backView.setVisibility(View.VISIBLE);
            }
        });

        drawView.setOnWordFrameDoubleClickListener(this);
        // The launch image goes to pdbTarget, which adds it as a frame tagged with the id from the
        // intent.
        Picasso.get().load(pdbUrl + "!desc").into(pdbTarget);

        // Category requests wait for the DrawView's first layout pass; the listener removes itself
        // because onGlobalLayout would otherwise run again, and reload both category lists, on
        // every later layout.
        drawView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                presenter.loadScenCategories();
                presenter.loadLampCategories();
                drawView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_scens) {
            scenePopup.showAtBottom(view);
        } else if (id == R.id.iv_light) {
            lampPopup.showAtBottom(view);
        } else if (id == R.id.iv_car) {
            ARouter.getInstance().build("/car/cars").navigation();
        } else if (id == R.id.iv_add_car) {
            // Submits one cart entry per non-QR frame currently on the canvas.
            presenter.submitOrder(collectSelectedSkus());
        } else if (id == R.id.iv_pictures) {
            // The returned file path is kept for onActivityResult, which matches it by request
            // code 1.
            picturePath = ImagePicker.takePicture(this, 1);
        } else if (id == R.id.iv_save) {
            // Selection is cleared first so the saved bitmap shows the canvas unselected; the
            // toast appends the value returned by saveImage.
            drawView.clearSelection();
            savedBitmap = BitmapUtil.getViewBitmap(drawView);
            ToastUtils.showLong("保存成功" + ImageUtils.saveImage(this, savedBitmap));
        } else if (id == R.id.iv_share) {
            // The capture is taken now and kept for onShare, which the share popup calls later.
            savedBitmap = BitmapUtil.getViewBitmap(drawView);
            sharePopup.showAt(view);
        }
    }

    /**
     * Casts each DrawView child to AddWordFrame and skips QR-code frames; each kept frame becomes
     * one SkuBean with number 1, so two frames of the same product give two entries and an empty
     * canvas gives an empty list.
     */
    private List<SkuBean> collectSelectedSkus() {
        List<SkuBean> selectedSkus = new ArrayList<>();
        for (int i = 0; i < drawView.getChildCount(); i++) {
            AddWordFrame frame = (AddWordFrame) drawView.getChildAt(i);
            if (!frame.getIsQrcode()) {
                SkuBean selectedSku = new SkuBean();
                selectedSku.setId(frame.getSkuId());
                selectedSku.setNumber(1);
                selectedSkus.add(selectedSku);
            }
        }

        return selectedSkus;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onSuccess(BaseBean<ScenCategoryBean> categoryBeanBaseBean) {
        hideLoading();
        sceneList = categoryBeanBaseBean.getResult().getList();
        scenePopup.setScenCategories(sceneList);
    }

    @Override
    public void showScens(BaseBean<ScenBean> scenBeanBaseBean) {
        hideLoading();
        // The popup gets the page just loaded, then the counter moves on: after onChildSelected
        // loads page 1, this sets scenePage to 2 so onLoadMore asks for page 2.
        scenePopup.bindScens(scenBeanBaseBean.getResult(), scenePage);
        scenePage++;
    }

    @Override
    public void showLampCategories(BaseBean<List<LampCateBean>> categoryBeanBaseBean) {
        hideLoading();
        lampPopup.setLampCategories(categoryBeanBaseBean.getResult());
    }

    @Override
    public void showLamps(BaseBean<LampBean> lampBeanBaseBean) {
        hideLoading();
        // Same paging as scenes: the page bound here is the one loaded, and lampPage then names
        // the next one.
        lampPopup.bindLamps(lampBeanBaseBean.getResult(), lampPage);
        lampPage++;
    }

    @Override
    public void showGoodsDetails(BaseBean<GoodsDetailsBean> goodsDetailsBeanBaseBean, List<SkuBean> skuBeans) {
        hideLoading();
        // The popup is shown before setData fills its name, price and spec list.
        skuPopup.show(backView);
        this.skus = skuBeans;
        skuPopup.setData(goodsDetailsBeanBaseBean.getResult(), this.skus);
    }

    @Override
    public void showOrderResult(BaseBean<IdBean> idBeanBaseBean) {
        ToastUtils.showLong(getResString(R.string.add_car_success));
        hideLoading();
    }

    @Override
    public void showState(BaseBean<StateBean> stateBeanBaseBean) {
        ToastUtils.showLong(stateBeanBaseBean.getMsg());
        hideLoading();
    }

    /**
     * A failed request only clears the loading indicator; no message is shown here.
     */
    @Override
    public void onFailure(String msg, int requestCode) {
        hideLoading();
    }

    @Override
    public void onChildSelected(String childName) {
        // A new category starts again at page 1.
        scenePage = 1;
        presenter.loadScens(childName, scenePage);
    }

    @Override
    public void onScenClick(ScenBean.ListBean scen) {
        showLoading();
        // The scene image replaces the DrawView background through bgTarget, which hides the
        // loading indicator on success or failure.
        Picasso.get().load(scen.getImg() + "!desc").into(bgTarget);
    }

    @Override
    public void onLoadMore(String categoryId) {
        // Uses the scenePage left by the last showScens call.
        presenter.loadScens(categoryId, scenePage);
    }

    @Override
    public void onLampChildSelected(String categoryId) {
        lampPage = 1;
        presenter.loadLamps(categoryId, lampPage, "");
    }

    @Override
    public void onLampClick(LampBean.ListBean lamp) {
        // Must be set before the load: pdbTarget reads sceneId when the bitmap arrives and tags
        // the new frame with it.
        sceneId = lamp.getId();

        showLoading();
        // ARGB_8888 keeps the alpha channel so transparent product backgrounds stay transparent.
        Picasso.get().load(lamp.getPdb() + "!desc").config(Bitmap.Config.ARGB_8888).into(pdbTarget);
    }

    @Override
    public void onLampLoadMore(String categoryId) {
        presenter.loadLamps(categoryId, lampPage, "");
    }

    @Override
    public void onSearch(String key) {
        // A search shows its first page in place of the list, as a new category does.
        lampPage = 1;
        presenter.loadLamps("", lampPage, key);
    }

    @Override
    public void onDoubleClick(View view) {
        // The back label stays hidden until the SKU popup is dismissed.
        backView.setVisibility(View.GONE);
        // The frame's SKU id is the one it was tagged with when pdbTarget or onAddQrcode added it.
        String id = ((AddWordFrame) view).getSkuId();
        presenter.loadGoodsDetails(id);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 matches ImagePicker.takePicture(this, 1).
            case 1:
                if (resultCode == RESULT_OK) {
                    // Compression runs on a pool thread; decoding and setting the background are
                    // posted to the main handler, since views must be changed on the UI thread.
                    ThreadPoolManager.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String path = ApkInstaller.getCompressPath();
                                // Compresses the photo at picturePath into the file at path; if
                                // this throws, the exception is printed, the background is left
                                // unchanged and the photo is kept.
                                new ImageCompressor(picturePath, new File(path)).compress();
                                App.mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                                        drawView.setBackground(new BitmapDrawable(bitmap));
                                        // The original photo is deleted only after the compressed
                                        // copy is shown.
                                        ApkInstaller.deleteFile(new File(picturePath));
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onShare(boolean isSession) {
        // isSession picks between the session and timeline share scenes; the image is the capture
        // taken when the share icon was clicked.
        WxShare.shareImage(savedBitmap, isSession ? WxShare.sceneSession : WxShare.sceneTimeline);
    }

    @Override
    public void onSave() {

    }

    @Override
    public void onSkuSelected(SkuBean sku) {
        // Tags the next frame with the chosen SKU before loading its image; this load uses a
        // different URL suffix from the others.
        sceneId = sku.getId();
        showLoading();
        Picasso.get().load(sku.getPdb() + "!240px").into(pdbTarget);
    }

    @Override
    public void onAddQrcode(SkuBean sku) {
        // The true flag marks a QR-code frame, so collectSelectedSkus leaves it out of cart
        // orders.
        drawView.addImage(ImageUtils.createQrCode(sku.getWap()), sku.getId(), true);
    }

    @Override
    public void onCollect(String id) {
        presenter.toggleFavorite(id);
    }

    @Override
    public void onAddCar(SkuBean sku) {
        // One of the SKU, as a placed frame gives (the goods details' SKUs carry no number).
        sku.setNumber(1);
        List<SkuBean> skus = new ArrayList<>();
        skus.add(sku);
        presenter.submitOrder(skus);
    }

    /**
     * Targets are kept in fields so a strong reference lives as long as the activity; Picasso
     * holds targets weakly, and an unreferenced one could be collected before its image arrives.
     */
    private Target bgTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            BitmapDrawable drawable = new BitmapDrawable(bitmap);
            drawView.setBackground(drawable);
            hideLoading();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            hideLoading();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Field initializers run at construction, so this target exists before initData starts the
     * first load into it.
     */
    private Target pdbTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The bitmap is compressed, then added with the current sceneId and false, which marks
            // a product frame rather than a QR code.
            drawView.addImage(ImageUtils.compressBitmap(bitmap), sceneId, false);
            hideLoading();
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            hideLoading();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Launches the editor with the product id and image address that initView reads back.
     */
    public static void start(Context context, String id, String pdb) {
        Intent intent = new Intent(context, DrawViewActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("pdb", pdb);
        context.startActivity(intent);
    }
}
