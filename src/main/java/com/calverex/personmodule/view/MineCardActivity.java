/*
 * Shows a store card fetched by an id passed in the intent. Its QR code switches between a contact
 * card and the store's web address, and the user can share or save a capture of the screen. start
 * puts the id in the intent, initView reads it, and loadData asks the presenter. onSuccess keeps
 * the result in card, fills the image and text views, and selects the contact tab. Tab handling
 * and QR building both read card, so they rely on onSuccess having run first. Sharing and saving
 * both capture the scroll view as a bitmap.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.base.BaseBean;
import com.calverex.common.util.ImageLoader;
import com.calverex.common.util.ImageUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.common.util.WxShare;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.popup.SharePopup;
import com.calverex.personmodule.R;
import com.calverex.personmodule.data.bean.CardBean;
import com.calverex.personmodule.presenter.CardPresenter;

public class MineCardActivity extends BaseActivity implements SharePopup.ShareListener, CardView2 {

    private CardPresenter cardPresenter;
    private String id;
    private TopBarView topBar;
    private ImageView shopImage;
    private TextView storeName;
    private ScrollView scrollView;
    private LinearLayout tabContainer;
    private RelativeLayout qrCodeLayout;
    private RelativeLayout storeLayout;
    private LinearLayout tabsLayout;
    private ImageView qrCodeImage;
    private TextView phoneText;
    private TextView addressText;
    private SharePopup sharePopup;
    /**
     * Set in onSuccess and null until the first load succeeds.
     */
    private CardBean card;


    public static void start(Context context, String id) {
        Intent intent = new Intent(context, MineCardActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        cardPresenter = new CardPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_card_activity_layout;
    }

    @Override
    protected void initData(Bundle bundle) {
        topBar = this.findViewById(R.id.top);
        topBar.setClick(new TopBarView.TopBarClickListener() {
            @Override
            public void onRightClick(View view) {
                // The top bar's right button opens the share popup anchored to that button, and
                // the user's choice comes back through onShare or onSave.
                sharePopup.showAt(view);
            }
        });
        shopImage = this.findViewById(R.id.iv);
        storeName = this.findViewById(R.id.tv_name);
        scrollView = this.findViewById(R.id.container);
        tabContainer = this.findViewById(R.id.tab_container);
        qrCodeLayout = this.findViewById(R.id.rl_qrcode);
        // Both tab rows send their clicks to onViewClick, which passes the clicked id to
        // selectTab.
        qrCodeLayout.setOnClickListener(this);
        storeLayout = this.findViewById(R.id.rl_store);
        storeLayout.setOnClickListener(this);
        tabsLayout = this.findViewById(R.id.tabs_container);
        qrCodeImage = this.findViewById(R.id.iv_qrcode);
        phoneText = this.findViewById(R.id.tv_phone);
        addressText = this.findViewById(R.id.tv_address);
        sharePopup = new SharePopup(this);
        sharePopup.setShareListener(this);
    }

    @Override
    protected View getStatusTargetView() {
        return scrollView;
    }

    @Override
    protected void loadData() {
        cardPresenter.loadCard(id);
    }

    @Override
    protected void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_qrcode || id == R.id.rl_store) {
            selectTab(id);
        }
    }

    private void selectTab(int id) {
        // Exactly one of the two rows ends up selected, namely the one whose id was passed in.
        qrCodeLayout.setSelected(id == R.id.rl_qrcode);
        storeLayout.setSelected(id == R.id.rl_store);
        // The store tab encodes only card.getWap(), and any other id, including the QR tab,
        // encodes the full contact card.
        if (id == R.id.rl_store) {
            qrCodeImage.setImageBitmap(ImageUtils.createQrCode(card.getWap()));
        } else {
            qrCodeImage.setImageBitmap(ImageUtils.createQrCode(buildVCard()));
        }
    }

    // contact text encoded into the card's QR code
    private String buildVCard() {
        StringBuilder builder = new StringBuilder();
        // Lines are joined with a bare newline, and StringBuilder writes a null field from card as
        // the text "null".
        builder.append("BEGIN:VCARD\n");
        builder.append("VERSION:1.0\n");
        builder.append("FN:").append(card.getContactName()).append("\n");
        builder.append("TEL;TYPE=CELL,VOICE:").append(card.getMobile()).append("\n");
        // The two leading semicolons leave the first two address components empty, so the region
        // lands in the third component.
        builder.append("ADR;TYPE=WORK:;;").append(card.getRegion()).append("\n");
        builder.append("URL:").append(card.getWap()).append("\n");
        builder.append("END:VCARD");
        return builder.toString();
    }


    @Override
    public void onLoadStart() {
        statusView.showLoading();
    }


    @Override
    public void onBusy() {

    }


    @Override
    public void onSuccess(BaseBean<CardBean> baseBean) {
        card = baseBean.getResult();
        if (card.getShopfront() != null && card.getShopfront().size() != 0) {
            // Only the first shopfront image is shown, with "!desc" appended to its URL. With a
            // null or empty list the image view keeps whatever it had.
            ImageLoader.getInstance().displayImage(this,
                    card.getShopfront().get(0).getUrl() + "!desc", shopImage);
        }
        storeName.setText(card.getStoreName());
        phoneText.setText("联系电话：" + card.getMobile());
        addressText.setText("联系地址：" + card.getRegion());
        //二维码展示
        selectTab(R.id.rl_qrcode);
        hideStatus();
    }


    @Override
    public void onFailure(String s, int i) {
        // Any load failure puts the scroll view into the error state.
        statusView.showError();
    }

    @Override
    public void onShare(boolean isSession) {
        Bitmap bitmap = ImageUtils.captureScrollView(scrollView);
        // The timeline scene is the default and isSession switches to the session scene. A null
        // capture shows a failure toast and nothing is shared.
        int shareType = WxShare.sceneTimeline;
        if (isSession) {
            shareType = WxShare.sceneSession;
        }
        if (bitmap == null) {
            ToastUtils.showLong("分享失败");
        } else {
            WxShare.shareImage(bitmap, shareType);
        }
    }

    @Override
    public void onSave() {
        Bitmap bitmap = ImageUtils.captureScrollView(scrollView);
        // The bitmap goes to saveImage without a null check, and the toast shows whatever message
        // it returns.
        String msg = ImageUtils.saveImage(this, bitmap);
        ToastUtils.showLong(msg);
    }
}
