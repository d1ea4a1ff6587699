/*
 * Supplies a load-more footer for SmartRefreshLayout: a RelativeLayout holding one centered
 * ImageView whose background is the pull_refresh_anim frame animation. The constructor builds the
 * view and keeps the AnimationDrawable. The layout's onStartAnimator and onReleased callbacks
 * start it, and the other callbacks are no-ops or return fixed values.
 */
package com.calverex.common.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.calverex.common.R;

public class LoadMoreFooter extends RelativeLayout implements RefreshFooter {

    /**
     * Frame animation taken from the ImageView background in initView; it is set during
     * construction, so every callback can use it without a null check.
     */
    private AnimationDrawable animation;

    public LoadMoreFooter(Context context) {
        // Passes null attributes so that initView is reached from a single place for both
        // constructors.
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels, 20 above and 20 below, not density-scaled values.
        layoutParams.setMargins(0, 20, 0, 20);
        imageView.setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        imageView.setBackgroundResource(R.drawable.pull_refresh_anim);
        // The cast throws ClassCastException unless pull_refresh_anim is a frame-animation
        // (animation-list) drawable.
        animation = (AnimationDrawable) imageView.getBackground();
        addView(imageView);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer move together with the content while it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starts the animation when onStartAnimator fires; nothing in this class ever stops it.
        animation.start();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Starting here as well as in onStartAnimator means the frames run whichever of the two
        // callbacks the layout sends first.
        animation.start();
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returns 0, so the layout is asked for no extra delay once loading finishes.
        return 0;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

}
