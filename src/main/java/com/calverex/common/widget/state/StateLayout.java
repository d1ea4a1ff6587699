/*
 * Switches a view between its content, a loading view and an error view. The constructor wraps the
 * given view in a StateWrapper. The loading and error views are inflated on first use, cached, and
 * handed to the wrapper for display. Their layouts come from the shared static defaults, where 0
 * selects the built-in layout. Taps on the error view reach the registered OnRetryListener through
 * onClick.
 */
package com.calverex.common.widget.state;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.R;

public class StateLayout implements View.OnClickListener {

    /**
     * Shared by every instance; a change made through getDefaults decides which layout is inflated
     * only for views not yet created, since each instance caches its views.
     */
    private static volatile StateConfigBuilder defaults = new StateConfigBuilder();

    private StateWrapper wrapper;

    private View loadingView;

    private View errorView;

    private OnRetryListener retryListener;


    public StateLayout(@NonNull View view) {
        this(new StateWrapper(view));
    }

    private StateLayout(@Nullable StateWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public void showError() {
        showError(null, null);
    }

    public void showError(@Nullable String message, @Nullable String btnText) {
        if (errorView == null) {
            // A layout id of 0 means no custom layout, so the built-in one is used.
            if (defaults.errorLayout == 0) {
                errorView = wrapper.inflate(R.layout.load_error);
            } else {
                errorView = wrapper.inflate(defaults.errorLayout);
            }
            errorView.setTag(errorView.getClass().getName());
        }
        // The message and button text are applied only to the built-in layout, on every call.
        if (defaults.errorLayout == 0) {
            if (message != null) {
                ((TextView) errorView.findViewById(R.id.load_error_id_text)).setText(message);
            }
            if (btnText != null) {
                ((Button) errorView.findViewById(R.id.load_error_id_btn)).setText(btnText);
            }
        }
        // Retry on the button if the layout has one, otherwise on the whole error view
        if (errorView.findViewById(R.id.load_error_id_btn) != null) {
            errorView.findViewById(R.id.load_error_id_btn).setOnClickListener(this);
        } else {
            errorView.setOnClickListener(this);
        }
        wrapper.showView(errorView);
    }

    public void showLoading(String message) {
        if (loadingView == null) {
            // Both branches load the same animation into an ImageView with this id, so a custom
            // loading layout needs an ImageView with that id.
            if (defaults.loadingLayout == 0) {
                loadingView = wrapper.inflate(R.layout.loading);
                ImageView imageView = (ImageView) loadingView.findViewById(R.id.iv_load);
                imageView.setImageResource(R.drawable.loading_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            } else {
                loadingView = wrapper.inflate(defaults.loadingLayout);
                ImageView imageView = (ImageView) loadingView.findViewById(R.id.iv_load);
                imageView.setImageResource(R.drawable.loading_anim);
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                animationDrawable.start();
            }
            loadingView.setTag(loadingView.getClass().getName());
        }
        wrapper.showView(loadingView);
    }

    public void showLoading() {
        showLoading((String) null);
    }

    public void showContent() {
        wrapper.showContent();
    }

    public void setRetryListener(@NonNull OnRetryListener listener) {
        this.retryListener = listener;
    }

    /**
     * Receives clicks from either the error button or the whole error view, whichever showError
     * registered; does nothing until setRetryListener has been called.
     */
    @Override
    public void onClick(View v) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public static StateConfigBuilder getDefaults() {
        return defaults;
    }

    public final static class StateConfigBuilder {

        /**
         * Layout ids stay 0 until set, and StateLayout reads 0 as a request for the built-in
         * layout.
         */
        int loadingLayout;

        int emptyLayout;

        int errorLayout;

        /**
         * Private, so the only instance is the static defaults reached through getDefaults.
         */
        private StateConfigBuilder() {
        }

        /**
         * Returns this so settings can be chained, for example
         * getDefaults().setLoadingLayout(a).setErrorLayout(b).
         */
        public StateConfigBuilder setLoadingLayout(int loadingLayout) {
            this.loadingLayout = loadingLayout;
            return this;
        }

        public StateConfigBuilder setEmptyLayout(int emptyLayout) {
            this.emptyLayout = emptyLayout;
            return this;
        }

        public StateConfigBuilder setErrorLayout(int errorLayout) {
            this.errorLayout = errorLayout;
            return this;
        }
    }

}
