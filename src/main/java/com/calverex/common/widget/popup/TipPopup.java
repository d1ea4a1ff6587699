/*
 * Two-button tip popup built through its Builder, since the constructor is private. Builder
 * setters write straight into the popup's views, so text and listeners take effect whenever they
 * are called. show and showAt display the popup only when ActivityStack holds at least one
 * activity, its first entry is not finishing, and the popup is not already visible. A button click
 * closes the window, reports cancel or confirm to the TipListener, then resets the host window's
 * alpha to full.
 */
package com.calverex.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.util.ActivityStack;

public class TipPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView cancelView;
    private TextView confirmView;
    private TextView titleView;
    private TextView messageView;
    private TipListener listener;

    public void setListener(TipListener listener) {
        this.listener = listener;
    }

    /**
     * Private so instances come only from Builder, which creates one per Builder(Context) call.
     */
    private TipPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tip_pop_layout;
    }

    @Override
    protected void initView(View view) {
        titleView = (TextView) view.findViewById(R.id.tip_pop_title);
        messageView = (TextView) view.findViewById(R.id.tip_pop_mess);
        cancelView = (TextView) view.findViewById(R.id.tip_cancel_tv);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) view.findViewById(R.id.tip_confirm_tv);
        confirmView.setOnClickListener(this);
    }

    private void setConfirmText(CharSequence text) {
        confirmView.setText(text);
    }

    private void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    private void setMessageText(CharSequence text) {
        messageView.setText(text);
    }

    public void showAt(View view) {
        Activity context;
        // Guards against showing with no live activity; a null list, an empty list or a finishing
        // first activity skips the call silently.
        if (ActivityStack.getInstance().getActivities() != null
                && ActivityStack.getInstance().getActivities().size() > 0) {
            context = ActivityStack.getInstance().getActivities().get(0);
            if (context != null && !context.isFinishing() && popupWindow != null && !popupWindow.isShowing()) {
                // No dimBackground call is made here, yet onClick still resets alpha to 1.0 on
                // close.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses through popupWindow directly before the callbacks run, so listeners see the
        // popup already closed.
        popupWindow.dismiss();
        int id = v.getId();
        if (id == R.id.tip_cancel_tv) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.tip_confirm_tv) {
            if (listener != null) {
                listener.onConfirm();
            }
        }

        // Restores full opacity on the inherited window after either button, even when no listener
        // is set.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);
    }

    public static class Builder {

        private Context context;
        private final TipPopup popup;

        public Builder(Context context) {
            // Delegates to the two-argument form with a fresh popup.
            this(context, new TipPopup(context));

        }

        public Builder(Context context, TipPopup popup) {
            this.context = context;
            this.popup = popup;
        }


        /**
         * 设置确定显示的类容
         */
        public Builder setConfirmText(CharSequence text) {
            popup.setConfirmText(text);
            return this;
        }

        /**
         * 设置标题显示的类容
         */
        public Builder setTitleText(CharSequence text) {
            popup.setTitleText(text);
            return this;
        }

        /**
         * 设置内容显示的类容
         */
        public Builder setMessageText(CharSequence text) {
            popup.setMessageText(text);
            return this;
        }

        /** 调用showAt方法显示PopupWindow设置PopWindow要放置的父布局 */
        public Builder showAt(View parent) {
            // This shows the popup at once, so text and listener should be set before it.
            popup.showAt(parent);
            return this;
        }

        /**
         * 直接显示窗口
         */
        public Builder show() {
            // A new unattached View built from the stored context serves as the anchor, for
            // callers without a parent view.
            showAt(new View(context));
            return this;
        }

        /**
         * 设置监听事件，确认取消按钮点击后的事件
         */
        public Builder setListener(TipListener listener) {
            popup.setListener(listener);
            return this;
        }

        public Builder setDismissListener(DismissCallback listener) {
            // Passes straight through to setDismissCallback on the base popup.
            popup.setDismissCallback(listener);
            return this;
        }
    }

    public interface TipListener {
        void onCancel();

        void onConfirm();
    }
}
