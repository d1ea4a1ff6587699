package com.calverex.common.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * RecyclerView item that can be swiped left to reveal a menu. The first child is the content and
 * fills the item; the other children form the menu to its right. The swiping is done by an
 * OnSwipeItemTouchListener added to the RecyclerView, which also closes an open item when another
 * place is touched.
 */
public class SwipeItemLayout extends ViewGroup {

    private final Scroller scroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
    }

    /**
     * Slides the menu back out of sight.
     */
    public void close() {
        smoothScrollTo(0);
    }

    private void open() {
        smoothScrollTo(getMenuWidth());
    }

    private boolean isOpened() {
        return getScrollX() != 0;
    }

    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    private void dragBy(int dx) {
        int x = Math.max(0, Math.min(getMenuWidth(), getScrollX() - dx));
        scroller.abortAnimation();
        scrollTo(x, 0);
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        int start = getScrollX();
        if (start != x) {
            scroller.startScroll(start, 0, x - start, 0, 250);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A recycled item comes back closed.
        scroller.abortAnimation();
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            int menuWidth = menu.getLayoutParams().width;
            int widthSpec = menuWidth >= 0 ? MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST);
            menu.measure(widthSpec, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        if (getScrollX() > getMenuWidth()) {
            scrollTo(getMenuWidth(), 0);
        }
    }

    /**
     * Swipes the SwipeItemLayout items of the RecyclerView it is added to. One instance may serve
     * several RecyclerViews; it keeps at most one item open.
     */
    public static class OnSwipeItemClickListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private final int minFlingVelocity;
        private VelocityTracker velocityTracker;
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX;
        private float downY;
        private float lastX;
        private boolean dragging;
        private boolean swallowing;

        public OnSwipeItemClickListener(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            touchSlop = configuration.getScaledTouchSlop();
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragging = false;
                    swallowing = false;
                    downX = e.getX();
                    downY = e.getY();
                    lastX = downX;
                    View child = rv.findChildViewUnder(downX, downY);
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (opened != null && opened.isOpened()) {
                        boolean onMenu = opened == touched
                                && downX > touched.getLeft() + touched.getWidth() - touched.getScrollX();
                        if (!onMenu) {
                            // A touch anywhere but the open menu only closes it.
                            opened.close();
                            opened = null;
                            swallowing = true;
                            return true;
                        }
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && touched != null && touched.getMenuWidth() > 0) {
                        float dx = e.getX() - downX;
                        float dy = e.getY() - downY;
                        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                            dragging = true;
                            lastX = e.getX();
                            if (rv.getParent() != null) {
                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    return false;
                default:
                    return dragging || swallowing;
            }
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            trackVelocity(e);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (dragging && touched != null) {
                        touched.dragBy((int) (e.getX() - lastX));
                        lastX = e.getX();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging && touched != null) {
                        float velocity = 0;
                        if (velocityTracker != null && e.getActionMasked() == MotionEvent.ACTION_UP) {
                            velocityTracker.computeCurrentVelocity(1000);
                            velocity = velocityTracker.getXVelocity();
                        }
                        boolean open;
                        if (velocity < -minFlingVelocity) {
                            open = true;
                        } else if (velocity > minFlingVelocity) {
                            open = false;
                        } else {
                            open = touched.getScrollX() > touched.getMenuWidth() / 2;
                        }
                        if (open) {
                            touched.open();
                            opened = touched;
                        } else {
                            touched.close();
                        }
                    }
                    reset();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        private void trackVelocity(MotionEvent e) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(e);
        }

        private void reset() {
            dragging = false;
            swallowing = false;
            touched = null;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
        }
    }

    /**
     * Same touch listener under the name most screens use.
     */
    public static class OnSwipeItemTouchListener extends OnSwipeItemClickListener {

        public OnSwipeItemTouchListener(Context context) {
            super(context);
        }
    }

    /**
     * Same touch listener under the name some screens use.
     */
    public static class SwipeListener extends OnSwipeItemClickListener {

        public SwipeListener(Context context) {
            super(context);
        }
    }
}
