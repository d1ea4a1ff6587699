/*
 * Supplies the pull-to-refresh header for SmartRefreshLayout: a RelativeLayout with one centered
 * ImageView showing the pull_refresh_anim frame animation. Unlike the footer, it starts the
 * animation from onMoving, so the frames begin as soon as the header is dragged. The release and
 * start-animator callbacks add nothing further.
 */
package com.calverex.common.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.calverex.common.R;

public class PullRefreshHeader extends RelativeLayout implements RefreshHeader {

    /**
     * Frame animation from the ImageView background, assigned in the constructor and started only
     * from onMoving.
     */
    private AnimationDrawable animation;

    public PullRefreshHeader(Context context) {
        this(context, null);
    }

    public PullRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 40-pixel margins above and below give the header twice the footer's vertical
        // padding; the values are pixels, not dp.
        layoutParams.setMargins(0, 40, 0, 40);
        imageView.setLayoutParams(layoutParams);
        setGravity(Gravity.CENTER);
        imageView.setBackgroundResource(R.drawable.pull_refresh_anim);
        // Throws ClassCastException if pull_refresh_anim is not an animation-list drawable.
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
        // Translate keeps the header moving with the content as it is pulled down.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Called repeatedly while the header moves. AnimationDrawable.start only rewinds to the
        // first frame when the animation is not already running, so repeated calls do not reset
        // it.
        animation.start();
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Returns 0, so no extra delay is requested after the refresh finishes; the animation is
        // left running.
        return 0;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Delegates to onStartAnimator, which is empty, so this callback does nothing at present.
        onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }
}
