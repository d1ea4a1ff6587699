/*
 * Stacks two CommodityDetailsScrollView children and pages between them. Dragging up once the
 * first child is scrolled to its end slides the container to show the second, and dragging down at
 * the second child's top slides back. Child scroll listeners set topAtBottom and bottomAtTop,
 * which onInterceptTouchEvent combines with pullState to claim a drag. onTouchEvent scrolls the
 * container by half the finger distance, and ACTION_UP picks a page by fling speed and animates
 * there with a Scroller driven from computeScroll.
 */
package com.calverex.common.widget.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class PullUpToLoadMore extends LinearLayout {

    public static String className = PullUpToLoadMore.class.getName();
    CommodityDetailsScrollView topView;
    CommodityDetailsScrollView bottomView;
    private PullUpListener listener;

    VelocityTracker velocityTracker = VelocityTracker.obtain();
    Scroller scroller = new Scroller(getContext());

    /**
     * 0 while the first child is shown, 1 after the container has settled on the second child.
     */
    int pullState = 0;
    int lastY;

    /**
     * Scroll offset at which the second child fills the view, equal to the first child's bottom;
     * it is read only once, in setupListeners.
     */
    int topBottom;

    public int touchSlop;

    boolean intercepted;

    /**
     * Compared with velocity in pixels per second, because computeCurrentVelocity is called with
     * 1000.
     */
    int minVelocity = 1000;
    public boolean bottomAtTop = false;
    public boolean topAtBottom = false;

    public PullUpToLoadMore(Context context) {
        super(context);
        setupListeners();
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupListeners();
    }

    public PullUpToLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupListeners();
    }

    private void setupListeners() {
        // Deferred with post so that the children inflated from layout exist before they are cast.
        // Both must be CommodityDetailsScrollView, or the casts throw.
        post(new Runnable() {
            @Override
            public void run() {
                topView = (CommodityDetailsScrollView) getChildAt(0);
                bottomView = (CommodityDetailsScrollView) getChildAt(1);

                topView.setScrollListener(new CommodityDetailsScrollView.ScrollListener() {
                    @Override
                    public void onReachBottom() {
                        topAtBottom = true;
                    }

                    @Override
                    public void onLeaveBottom() {
                        topAtBottom = false;
                    }

                    @Override
                    public void onReachTop() {

                    }

                    @Override
                    public void onScrolled(int scrolledY) {

                    }
                });
                bottomView.setScrollListener(new CommodityDetailsScrollView.ScrollListener() {
                    @Override
                    public void onReachBottom() {

                    }

                    @Override
                    public void onLeaveBottom() {

                    }

                    @Override
                    public void onReachTop() {

                    }

                    @Override
                    public void onScrolled(int scrolledY) {
                        // bottomAtTop changes only while the second child is being dragged,
                        // because these callbacks come from its ACTION_MOVE handling.
                        if (scrolledY==0){
                            bottomAtTop=true;
                        }else{
                            bottomAtTop=false;
                        }
                    }
                });

                topBottom = topView.getBottom();
                touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Clears any disallow request left by a child before dispatching, so every event passes
        // through onInterceptTouchEvent here first.
        requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int eventY = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = eventY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (topAtBottom) {
                    int dy = lastY - eventY;
                    // dy is positive when the finger moves up. Example: lastY 800 and eventY 780
                    // give dy 20; with a touchSlop of 16 the drag is claimed, and lastY moves to
                    // 780 so the slop distance is not scrolled.
                    if (dy > 0 && pullState == 0 && dy >= touchSlop) {
                        intercepted = true;
                        lastY = eventY;
                    }
                }
                if (bottomAtTop){
                    int dy = lastY - eventY;
                    if (dy < 0 && pullState == 1&&Math.abs(dy) >= touchSlop) {
                        intercepted = true;
                    }
                }
                break;
        }
        // intercepted stays true until ACTION_UP in onTouchEvent resets it, so once it is set,
        // every later event in the gesture goes to onTouchEvent.
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int eventY = (int) ev.getY();

        velocityTracker.addMovement(ev);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                int dy = lastY - eventY;
                // Near the top, the step becomes 0 rather than landing exactly on 0. Example:
                // scrollY 10 and dy -30 give -20, then -20 + 20 = 0.
                if (getScrollY() + dy < 0) {
                    dy = dy + getScrollY();
                    dy = dy + Math.abs(dy);
                }

                // Limits the scroll to bottomView.getBottom() minus the height. Example: bottom
                // 3000, height 1500, scrollY 1400 and dy 200 trim dy to 100.
                if (getScrollY() + dy + getHeight() > bottomView.getBottom()) {
                    dy = dy - (getScrollY() + dy - (bottomView.getBottom() - getHeight()));
                }

                // Halving makes the content move at half the finger's speed; integer division
                // drops a step of 1 entirely.
                scrollBy(0, dy / 2);

                break;

            case MotionEvent.ACTION_UP:
                intercepted = false;
                boolean settling = false;
                velocityTracker.computeCurrentVelocity(1000);
                float velocityY = velocityTracker.getYVelocity();

                // Only fling speed chooses the page. In state 0, an upward fling faster than 1000
                // px/s (for example -1500) moves to the second child, and anything slower springs
                // back. In state 1, only a downward fling faster than 1000 px/s returns to the
                // first child.
                if (pullState == 0) {
                    if (velocityY < 0 && velocityY < -minVelocity) {
                        animateTo(topBottom);
                        pullState = 1;
                        bottomView.setY(topBottom);
                        settling = true;
                    } else {
                        animateTo(0);
                    }
                } else {
                    if (velocityY > 0 && velocityY > minVelocity) {
                        animateTo(0);
                        pullState = 0;
                    } else {
                        bottomView.setY(topBottom);
                        animateTo(topBottom);
                        settling = true;
                    }
                }



                if (listener != null){
                    // settling is true whenever the gesture ends with the second child shown.
                    int what = settling ? 1 : 0;
                    listener.onPullReleased(what == 1 ? true : false);
                }



                break;

            default:
                break;
        }

        lastY = eventY;

        // Consumes every event so that the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measures each child with the container's own specs, so a MATCH_PARENT child is as tall
        // as the container and the children together overflow it.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Stacks children vertically starting at 0, because child layout uses parent-local
        // coordinates.
        int top = 0;
        int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            int height = child.getMeasuredHeight();
            child.layout(0, top, r - l, top + height);
            top = top + height;
        }
    }

    private void animateTo(int yTo) {
        int dy = yTo - getScrollY();

        // The Scroller only computes positions; invalidate leads to computeScroll, which applies
        // them.
        scroller.startScroll(getScrollX(), getScrollY(), 0, dy);

        invalidate();

        if (listener != null) {
            // Reported when the animation starts, not when it ends; any non-zero target counts as
            // hasMore.
            listener.onScrollSettled(yTo == 0 ? false : true);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the Scroller's current position and requests another draw until
            // computeScrollOffset returns false.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public interface PullUpListener {
        void onPullReleased(boolean more);

        void onScrollSettled(boolean hasMore);
    }

    public void setOnPullUpListener(PullUpListener listener) {
        this.listener = listener;
    }

}
