/*
 * Base for popups built around a PopupWindow over the constructing activity's window. The
 * constructor inflates the subclass layout, configures a focusable popup that outside touches can
 * dismiss, then calls initView and onViewCreated, so these subclass hooks run before the
 * subclass's own field initializers. dimBackground lowers the window alpha to 0.4, and every
 * dismissal restores it to 1.0 before the optional DismissCallback runs.
 */
package com.calverex.common.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    protected Context context;
    protected LayoutInflater inflater;
    protected PopupWindow popupWindow;
    protected Window window;
    private View contentView;
    protected DismissCallback dismissCallback;

    public BasePopupWindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The context must be an Activity; any other context fails this cast.
        window = ((Activity) this.context).getWindow();
        init();
    }

    private void init() {
        contentView = inflater.inflate(getLayoutId(), null);
        popupWindow = new PopupWindow(contentView, getPopupWidth(), getPopupHeight());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreBackground();

                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();

        initView(contentView);
        onViewCreated();
    }

    /**
     * -1 is ViewGroup.LayoutParams.MATCH_PARENT, so by default the popup fills both width and
     * height.
     */
    protected int getPopupWidth() {
        return -1;
    }

    protected int getPopupHeight() {
        return -1;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View contentView);

    protected void onViewCreated() {
    }

    /**
     * Only dims; showing the popup is left to subclasses or callers, and the dismiss listener
     * undoes the dimming.
     */
    public void dimBackground() {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 0.4f;
        window.setAttributes(layoutParams);
    }

    public void restoreBackground() {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    public interface DismissCallback {
        void onDismiss();
    }
}
