/*
 * Shows four tappable rows in a popup sized to its content and dropped below an anchor view. Each
 * row forwards to its own MenuListener method when a listener is set, and every click that reaches
 * onClick then dismisses the popup.
 */
package com.calverex.paymodule.view.purchase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.util.ApkInstaller;
import com.calverex.paymodule.R;

/**
 * 购物车菜单弹窗
 */
public class ServiceMenuDialog extends BasePopupWindow implements View.OnClickListener {

    /**
     * Optional; a null listener makes row taps only dismiss the menu.
     */
    private MenuListener menuListener;
    private RelativeLayout ggkf;
    private RelativeLayout zycb;
    private RelativeLayout sspj;
    private RelativeLayout rlsy;

    public ServiceMenuDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_details_pop_layout;
    }

    @Override
    protected void initView(View contentView) {
        ggkf = contentView.findViewById(R.id.kefu_container_rl);
        ggkf.setOnClickListener(this);
        zycb = contentView.findViewById(R.id.home_container_rl);
        zycb.setOnClickListener(this);
        sspj = contentView.findViewById(R.id.search_container_rl);
        sspj.setOnClickListener(this);
        rlsy = contentView.findViewById(R.id.peipei_container_rl);
        rlsy.setOnClickListener(this);
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Does nothing when the popup was not created. The x offset is 100 dp converted through
     * ApkInstaller.dpToPx and negated, so the popup opens shifted left of the anchor's left edge.
     */
    public void showDropDown(View anchor) {
        if (popupWindow != null) {
            dimBackground();
            int xOffset = -ApkInstaller.dpToPx(context, 100.0F);
            popupWindow.showAsDropDown(anchor, xOffset, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kefu_container_rl) {
            if (menuListener != null) {
                menuListener.onKefuClick();
            }
        } else if (id == R.id.home_container_rl) {
            if (menuListener != null) {
                menuListener.onHomeClick();
            }
        } else if (id == R.id.search_container_rl) {
            if (menuListener != null) {
                menuListener.onSearchClick();
            }
        } else if (id == R.id.peipei_container_rl) {
            if (menuListener != null) {
                menuListener.onPeipeiClick();
            }
        }
        // Runs after any click, including one with no listener set, so the menu closes on every
        // tap.
        dismiss();
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public interface MenuListener {
        void onSearchClick();

        void onKefuClick();

        void onHomeClick();

        void onPeipeiClick();
    }
}
