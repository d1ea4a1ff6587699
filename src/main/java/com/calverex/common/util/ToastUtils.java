/*
 * Shows short-lived messages either as a platform Toast or as a custom view added directly to the
 * WindowManager, choosing by API level and manufacturer. Every show is posted to App.mainHandler,
 * so callers may be on any thread. Only the window-based path is tracked: currentToast holds the
 * one on screen, each new one dismisses it before taking its place, and cancel removes it early.
 */
package com.calverex.common.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.common.R;
import com.calverex.common.base.App;

public class ToastUtils {

    private static WindowToast currentToast;

    /**
     * Only showShort checks this flag; showLong and showNetworkError display regardless of it.
     */
    private static boolean enabled = true;

    public static void setEnabled(boolean e){
        enabled = e;
    }

    public static void showShort(String message) {
        if(enabled) {
            showToast(message, 1500);
        }
    }

    public static void showLong(String message) {
        showToast(message, 3000);
    }

    private static void showToast(String message, int duration) {
        // Below API 24, on manufacturers other than the three named, the WindowToast path is used;
        // every other device gets a SystemToast.
        if ((Build.VERSION.SDK_INT < 24) && !"XIAOMI".equalsIgnoreCase(Build.MANUFACTURER) && !"MEIZU".equalsIgnoreCase(Build.MANUFACTURER) && !"VIVO".equalsIgnoreCase(Build.MANUFACTURER)) {
            App.mainHandler.post(new WindowToast(message, duration));
        } else {
            App.mainHandler.post(new SystemToast(message, duration));
        }
    }

    public static void showNetworkError(){
        // Uses the fixed 1500 ms, which SystemToast maps to LENGTH_SHORT.
        showToast(App.getContext().getResources().getString(R.string.network_error),1500);
    }

    /**
     * Has no effect on SystemToast instances, because they are never recorded.
     */
    public static void cancel() {
        if (currentToast != null) {
            currentToast.dismiss();
            App.mainHandler.removeCallbacks(currentToast);
        }
    }

    private static class SystemToast implements Runnable {

        private int duration;
        private String message;

        SystemToast(String message, long duration) {
            // The system Toast has only two lengths: below 3000 ms maps to short, 3000 ms and
            // longer to long.
            this.duration = duration < 3000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
            this.message = message;
        }

        @Override
        public void run() {
            Toast.makeText(App.getContext(), message, duration).show();
        }
    }

    private static class WindowToast implements Runnable {

        private final Context context;
        @Nullable
        private WindowManager windowManager;
        @Nullable
        private View view;
        @Nullable
        private TextView messageView;

        private long duration;

        private boolean dismissed = false;

        /**
         * Inflates the view on the calling thread; only run, posted to the main handler, attaches
         * it to the window.
         */
        WindowToast(String message, long duration) {
            this.duration = duration;
            context = App.getContext().getApplicationContext();
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.transient_notification, null);
            messageView = (TextView) view.findViewById(R.id.message);
            messageView.setText(message);
        }

        @Override
        public void run() {
            // A toast that is dismissed before its posted run executes is never shown.
            if (!dismissed) {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.BOTTOM | Gravity.CENTER;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                params.format = PixelFormat.TRANSLUCENT;
                // Offset above the bottom edge: 80 dp at density 2.0 gives 160 px.
                params.y = dpToPx(context, 80);
                // showToast creates a WindowToast only below API 24 (N), so calls coming from
                // there take the TYPE_TOAST branch.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                }
                windowManager.addView(view, params);
                // Must come before currentToast is assigned, or cancel would dismiss this new
                // toast instead of the previous one.
                ToastUtils.cancel();
                ToastUtils.currentToast = this;
                // This runs on the main thread, so the Handler binds to the main looper and the
                // removal happens there after duration ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WindowToast.this.dismiss();
                    }
                }, duration);
            }
        }

        /**
         * Calling this again does nothing, because the fields are already null. Failures from
         * removeView, such as for a view that was never added, are swallowed.
         */
        public void dismiss() {
            dismissed = true;
            if (view != null && windowManager != null) {
                view.setBackground(null);
                messageView.setText("");
                try {
                    windowManager.removeView(view);
                }catch (Exception e){
                }
                view = null;
                messageView = null;
                windowManager = null;
            }
        }

    }

    /**
     * Rounds to the nearest pixel: 80 dp at density 1.5 gives 120 + 0.5, which casts to 120.
     */
    private static int dpToPx(@NonNull final Context context, final float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
