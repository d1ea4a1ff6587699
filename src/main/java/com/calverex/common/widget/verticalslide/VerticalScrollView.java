/*
 * Lets a ScrollView inside a scrolling parent keep vertical drags until its content reaches an
 * edge. ACTION_DOWN blocks parent interception. On ACTION_MOVE, a mostly vertical drag unblocks
 * only when pulling down at the top or up at the bottom, and a mostly horizontal drag unblocks.
 */
package com.calverex.common.widget.verticalslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

    private float downX;
    private float downY;

    public VerticalScrollView(Context context) {
        this(context, null);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float xOffset = moveX - downX;
                float yOffset = moveY - downY;
                boolean canScroll = true;
                if (Math.abs(yOffset) > Math.abs(xOffset)) {
                    if (yOffset > 0) {
                        canScroll = isAtTop();
                    } else {
                        canScroll = isAtBottom();
                    }
                }
                // canScroll true means the parent may intercept; false keeps the drag in this
                // view.
                getParent().requestDisallowInterceptTouchEvent(canScroll ? false : true);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("NewApi")
    public boolean isAtTop() {
        boolean flag = true;
        // From API 14 the framework reports whether any upward scroll remains; older versions
        // compare the offset with 0.
        if (Build.VERSION.SDK_INT >= 14) {
            flag = !canScrollVertically(-1);
        } else {
            flag = (getScrollY() <= 0);
        }
        return flag;
    }

    public boolean isAtBottom() {
        boolean flag = true;
        if (Build.VERSION.SDK_INT >= 14) {
            flag = !canScrollVertically(1);
        } else {
            // Example: a scroll range of 2400, a height of 800 and an offset of 1600 give 2400 >=
            // 2400, so the view is at its bottom.
            flag = (getScrollY() + getHeight()) >= computeVerticalScrollRange();
        }
        return flag;
    }
}
