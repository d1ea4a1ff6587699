/*
 * Base for popups built from a layout resource. The constructor reads the host Activity's window,
 * window manager and screen size, then builds the popup through hooks that subclasses fill in.
 * From inside this constructor the hooks run in this order: getLayoutId, initViews, getPopupWidth
 * and getPopupHeight, setDimBackground and finally initData. Whether the popup closes on its own
 * or through dismiss(), the host window's alpha is set back to 1.0.
 */
package com.calverex.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopup implements View.OnClickListener {
    protected PopupContainer popup;
    protected LayoutInflater inflater;
    protected Context context;
    protected Window window;
    protected WindowManager windowManager;
    protected Display display;
    protected Point screenSize;
    protected OnPopupDismissListener dismissListener;

    /**
     * Create a popup
     *
     * @param context activity context
     */
    public BasePopup(Context context) {
        // The context must be an Activity, because it is cast to Activity to reach the window and
        // window manager; any other Context throws ClassCastException.
        this.context = context;
        inflater = LayoutInflater.from(context);
        //获取窗体
        window = ((Activity) this.context).getWindow();
        //获取窗口服务
        windowManager = ((Activity) context).getWindowManager();
        display = windowManager.getDefaultDisplay();
        screenSize = new Point();
        // screenSize holds the display size in pixels and is filled once here, so subclasses can
        // size or place the popup.
        display.getSize(screenSize);
        setupPopup();
    }

    @SuppressLint("WrongConstant")
    private void setupPopup() {
        // This runs from the superclass constructor, so every hook below executes before a
        // subclass's own field initializers and constructor body. The hooks must not depend on
        // values set there.
        View popupView = inflater.inflate(getLayoutId(), null);
        //初始化
        initViews(popupView);
        popup = new PopupContainer(popupView, getPopupWidth(), getPopupHeight());
        // Hook with no default behavior; a subclass overrides it to mask the host window behind
        // the popup.
        setDimBackground(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                // Runs after the caller's dismiss listener and restores full window opacity,
                // undoing any dimming a subclass applied.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Making the popup focusable and outside-touchable, with a background set, lets it take
        // key input and close when the user touches outside it.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popup.update();
        // initData runs last, once the views exist and the popup is fully configured.
        initData();
    }

    public void dismiss() {
        // Does nothing when the popup is not showing, so calling it twice is harmless.
        if (popup.isShowing()) {
            popup.dismiss();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1.0f;
            window.setAttributes(lp);
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View popupView);

    protected abstract int getPopupWidth();

    protected abstract int getPopupHeight();

    protected abstract void initData();

    /**
     * hook to add a mask to the background; does nothing by default
     *
     * @param enabled whether the background is masked
     */
    protected void setDimBackground(boolean enabled) {
    }

    public interface OnPopupDismissListener {
        void onDismiss();
    }
}
