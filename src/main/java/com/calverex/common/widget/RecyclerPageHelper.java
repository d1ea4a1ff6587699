/*
 * Turns a RecyclerView with a LinearLayoutManager into a page-by-page scroller, where one page
 * equals the view's width or height. ScrollTracker adds every scroll delta into offsetX/offsetY,
 * and TouchTracker records the offset where a drag starts into settledX/settledY. When scrolling
 * goes idle the helper picks the next, previous or same page, and FlingSnapper animates there with
 * one shared ValueAnimator. When that animation ends, the reached offset becomes the settled one
 * and the listener receives the page number. attach() must run before reset() or scrollToPage().
 */
package com.calverex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 按页滑动辅助类
 */
public class RecyclerPageHelper {
    RecyclerView recyclerView = null;
    OnPageChangeListener listener;
    private LinearLayoutManager layoutManager;
    private ScrollTracker scrollTracker = new ScrollTracker();
    private FlingSnapper flingSnapper = new FlingSnapper();
    /**
     * Running scroll position in pixels, summed from onScrolled deltas since the last reset; every
     * page calculation reads this value rather than querying the RecyclerView.
     */
    private int offsetY = 0;
    private int offsetX = 0;
    /**
     * Offset of the page the user started from. It is set at the start of each touch and at the
     * end of each snap animation, and snap targets are computed from it.
     */
    int settledY = 0;
    int settledX = 0;
    /**
     * Last-visible adapter position already reported, so onPageSelected fires only when it
     * changes.
     */
    private int lastVisiblePosition = 0;
    private Orientation orientation = Orientation.HORIZONTAL;

    /**
     * Created by the first onFling and reused afterwards; it is null until then.
     */
    ValueAnimator animator = null;
    private TouchTracker touchTracker = new TouchTracker();
    private boolean touchIdle = true;

    public RecyclerPageHelper() {
    }

    /**
     * @param recyclerView RecyclerView
     */
    public void attach(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new IllegalArgumentException("recycleView must be not null");
        }
        this.recyclerView = recyclerView;
        // The cast requires a LinearLayoutManager, because onScrolled calls
        // findLastVisibleItemPosition on it.
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.setOnFlingListener(flingSnapper);
        // setOnScrollListener and setOnTouchListener replace any listener already set on this view
        // instead of adding another.
        this.recyclerView.setOnScrollListener(this.scrollTracker);
        this.recyclerView.setOnTouchListener(this.touchTracker);
        reset();
    }

    /**
     * Re-reads the scroll axis from the current layout manager, cancels any snap and zeroes all
     * offsets. Nothing changes when the view has no layout manager.
     */
    public void reset() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (layoutManager.canScrollVertically()) {
                orientation = Orientation.VERTICAL;
            } else if (layoutManager.canScrollHorizontally()) {
                orientation = Orientation.HORIZONTAL;
            } else {
                // With NULL, onFling returns false, so no snapping happens and the RecyclerView
                // handles flings itself.
                orientation = Orientation.NULL;
            }

            if (animator != null) {
                animator.cancel();
            }
            settledY = 0;
            settledX = 0;
            offsetX = 0;
            offsetY = 0;
        }
    }


    /**
     * If no animator exists yet, onFling(0, 0) creates it. The animation is then retargeted from
     * the current offset to the page times the page size; for example, width 1080 and page 2 give
     * an end of 2160. With orientation NULL no animator is ever created, so nothing happens.
     */
    public void scrollToPage(int page) {
        if (animator == null) {
            flingSnapper.onFling(0, 0);
        }
        if (animator != null) {
            int start, end;
            if (orientation == Orientation.VERTICAL) {
                start = offsetY;
            } else {
                start = offsetX;
            }
            if (orientation == Orientation.VERTICAL) {
                end = page * recyclerView.getHeight();
            } else {
                end = page * recyclerView.getWidth();
            }
            if (start != end) {
                animator.setIntValues(start, end);
                animator.start();
            }
        }
    }


    /**
     * Integer division rounds toward zero, so a position partway into a page counts as that page:
     * offsetX 1620 with width 1080 gives page 1. Returns 0 while the view is unmeasured.
     */
    private int getCurrentPage() {
        if (recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0) {
            return 0;
        }
        return orientation == Orientation.VERTICAL ? offsetY / recyclerView.getHeight() : offsetX / recyclerView.getWidth();
    }

    /**
     * Same calculation on the settled offset; onFling uses it as the page to step from.
     */
    private int getSettledPage() {
        if (recyclerView.getHeight() == 0 || recyclerView.getWidth() == 0) {
            return 0;
        }
        return orientation == Orientation.VERTICAL ? settledY / recyclerView.getHeight() : settledX / recyclerView.getWidth();
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    enum Orientation {
        HORIZONTAL, VERTICAL, NULL
    }

    /**
     * Picks a target page from the velocity and animates the scroll there. Vertically, any nonzero
     * velocityY moves one page. Horizontally, velocityX must exceed 400 in magnitude, or the
     * scroll snaps back to the settled page. Returning true consumes the fling, so the
     * RecyclerView does not run its own.
     */
    public class FlingSnapper extends RecyclerView.OnFlingListener {

        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (orientation == Orientation.NULL) {
                return false;
            }
            int currentPage = getSettledPage();
            int startScroll = 0;
            int endScroll = 0;
            if (orientation == Orientation.VERTICAL) {
                startScroll = offsetY;
                if (velocityY < 0) {
                    currentPage -= 1;
                } else if (velocityY > 0) {
                    currentPage += 1;
                }
                endScroll = currentPage * recyclerView.getHeight();
            } else {
                startScroll = offsetX;
                if (velocityX < -400) {
                    currentPage -= 1;
                } else if (velocityX > 400) {
                    currentPage += 1;
                }
                endScroll = currentPage * recyclerView.getWidth();
            }
            // A backward fling from page 0 stays at offset 0 instead of a negative target.
            if (endScroll < 0) {
                endScroll = 0;
            }
            if (animator == null) {
                //ValueAnimator(); 设置一些属性值的逐渐变化的操作(duration设置动画持续时间，interpolator设置动画插值函数，evaluator设置矢量赋值器
                // 可以直接设置工厂类型赋值器，也可以自己定义,自己定义则需要写计算公式  listener自定义监听器，实现一般监听器的四个函数)
                animator = new ValueAnimator().ofInt(startScroll, endScroll);
                animator.setDuration(200);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Scrolls by the gap between the animated value and the tracked offset.
                        // onScrolled then adds that delta to the offset, so each frame moves only
                        // the remaining distance.
                        int value = (Integer) animation.getAnimatedValue();
                        if (orientation == Orientation.VERTICAL) {
                            int dy = value - offsetY;
                            recyclerView.scrollBy(0, dy);
                        } else {
                            int dx = value - offsetX;
                            recyclerView.scrollBy(dx, 0);
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Reports the page at the live offset, stops any leftover scroll, and
                        // records this offset as the settled start for the next snap.
                        if (listener != null) {
                            listener.onPageSettled(getCurrentPage());
                        }
                        recyclerView.stopScroll();
                        settledY = offsetY;
                        settledX = offsetX;
                    }
                });
            } else {
                // Cancelling a running animation also fires onAnimationEnd, so the listener and
                // the settled offsets update at the interrupted position before the new range
                // starts.
                animator.cancel();
                animator.setIntValues(startScroll, endScroll);
            }

            animator.start();
            return true;
        }
    }

    public class ScrollTracker extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // On idle, checks whether the drag passed half a page from the settled offset. If so,
            // a synthetic ±1000 velocity moves one page in the drag direction; otherwise velocity
            // 0 snaps back. Example: width 1080, settledX 1080, offsetX 1700 gives 620 > 540, so
            // deltaX is 1000 and the target is page 2 at 2160.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && orientation != Orientation.NULL) {
                boolean shouldScroll = true;
                int deltaX = 0;
                int deltaY = 0;
                if (orientation == Orientation.VERTICAL) {
                    shouldScroll = Math.abs(offsetY - settledY) > (recyclerView.getHeight() / 2);
                    if (shouldScroll) {
                        deltaY = offsetY - settledY >= 0 ? 1000 : -1000;
                    }
                } else {
                    shouldScroll = Math.abs(offsetX - settledX) > (recyclerView.getWidth() / 2);
                    if (shouldScroll) {
                        deltaX = offsetX - settledX >= 0 ? 1000 : -1000;
                    }
                }
                flingSnapper.onFling(deltaX, deltaY);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Accumulates every scroll, including the ones the animator issues, so the offsets
            // stay in step with the view.
            offsetY += dy;
            offsetX += dx;
            if (listener != null) {
                listener.onScrolled();
                if (lastVisiblePosition != layoutManager.findLastVisibleItemPosition()) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    listener.onPageSelected(lastVisiblePosition);
                }
            }
        }
    }

    /**
     * Returns false so the RecyclerView still receives and handles every touch.
     */
    public class TouchTracker implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            // Only the first event of a gesture records the start offset; UP or CANCEL re-arms
            // this for the next gesture.
            if (touchIdle) {
                touchIdle = false;
                settledY = offsetY;
                settledX = offsetX;
            }
            if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
                touchIdle = true;
            }
            return false;
        }
    }

    public interface OnPageChangeListener {
        void onScrolled();

        /**
         * 停止状态（松开手后）
         *
         * @param page int
         */
        void onPageSettled(int page);

        /**
         * page 状态
         *
         * @param page int
         */
        void onPageSelected(int page);

    }
}
