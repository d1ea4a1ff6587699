/*
 * Extends NestedScrollView so that it reports its scroll position during finger drags and can
 * claim downward drags once its content is at the top. On each ACTION_MOVE it compares its first
 * child's height with its own height and scroll offset, then tells the ScrollListener whether it
 * is at the bottom or the top. onScrollChanged is forwarded to a separate listener. When more is
 * set, onInterceptTouchEvent takes downward moves that canScrollUp says cannot scroll further.
 */
package com.calverex.common.widget.verticalslide;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CommodityDetailsScrollView extends NestedScrollView {


    private static String className = CommodityDetailsScrollView.class.getName();

    /**
     * Set through setMore; while it is true, downward drags at the top are intercepted by this
     * view instead of reaching its children.
     */
    boolean more = false;
    private ScrollListener scrollListener;
    public void setScrollListener(ScrollListener listener){
        this.scrollListener=listener;
    }

    public CommodityDetailsScrollView(Context context) {
        super(context);
    }

    public CommodityDetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommodityDetailsScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Positions are reported only while a finger moves; a fling that continues after the
            // finger lifts sends no callbacks.
            case MotionEvent.ACTION_MOVE:
                if(scrollListener!=null){
                    // Assumes a child exists; with none, getChildAt returns null and this line
                    // throws.
                    int measuredHeight = getChildAt(0).getHeight();
                    int height = getHeight();
                    int scrolledY = getScrollY();
                    scrollListener.onScrolled(scrolledY);
                    // Example: a child 2000 tall, a view 800 tall and a scroll of 1200 give 1200 +
                    // 800 >= 2000, so the bottom is reported. Content no taller than the view
                    // always counts as the bottom.
                    if (scrolledY+height>=measuredHeight||measuredHeight<=height){
                        scrollListener.onReachBottom();
                    }else {
                        scrollListener.onLeaveBottom();
                    }
                    if(scrolledY==0){
                        scrollListener.onReachTop();
                    }
                }
                break;
        }
        boolean onTouchEvent=super.onTouchEvent(ev);
        // Clears any disallow-intercept request after each event so that ancestors can intercept
        // the next one again.
        requestDisallowInterceptTouchEvent(false);
        return onTouchEvent;
    }



    private ScrollChangedListener scrollChangedListener;

    public void setIScrollChangedListener(ScrollChangedListener listener) {
        scrollChangedListener = listener;
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }


    public void setMore(boolean more) {
        this.more = more;
    }

    private float lastTouchY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float ty = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ty;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive offset means the finger has moved down since ACTION_DOWN.
                float offset = ty - lastTouchY;
                boolean isCanScrollUp = canScrollUp();
                if (more && !isCanScrollUp && offset > 0) {
                    // Returning true takes the gesture from the children, so this view's
                    // onTouchEvent receives the rest of it.
                    return true;
                }
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);

    }


    public boolean canScrollUp() {
        // Before API 14 the compat check is backed up by the raw scroll offset; from API 14 on,
        // the framework method is used directly.
        if (Build.VERSION.SDK_INT < 14) {
            if (ViewCompat.canScrollVertically(contentView, -1)
                    || contentView.getScrollY() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return contentView.canScrollVertically(-1);
        }
    }

    private View contentView = this;


    public interface ScrollListener {
        void onReachBottom();
        void onLeaveBottom();
        void onReachTop();
        void onScrolled(int scrolledY);
    }
}
