package com.calverex.common.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow for BasePopup. A full-height popup shown as a drop-down is cut to the space below
 * the anchor, since from Android 7 it would otherwise cover the whole screen.
 */
public class PopupContainer extends PopupWindow {

    public PopupContainer(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Only MATCH_PARENT heights are cut. A 1920 px screen with the anchor's bottom at 400 px
        // gives 1520 px.
        if (Build.VERSION.SDK_INT >= 24 && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
            // The new height stays set, so later shows are no longer MATCH_PARENT and keep this
            // height.
            setHeight(screenHeight - visible.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
