// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served by any registry): shows its content
// child, pulls down to refresh and up to load more, and tells the listeners and any header/footer child.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * In this stub the header and footer are handed an empty kernel, so nothing they ask of it
     * reaches the layout. In the library, the kernel is how a header or footer moves the spinner
     * and changes the state.
     */
    private final RefreshKernel kernel = new RefreshKernel() {
    };
    private final int touchSlop;
    private final int triggerDistance;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private boolean initialized;

    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean loadMoreSetByUser = false;
    private boolean noMoreData = false;
    private RefreshState state = RefreshState.None;

    private float downY;
    private boolean dragging;
    private int spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RefreshHeader) {
            header = (RefreshHeader) child;
        } else if (child instanceof RefreshFooter) {
            footer = (RefreshFooter) child;
        } else if (content == null) {
            content = child;
        }
        initialized = false;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == content) content = null;
        if (child == header) header = null;
        if (child == footer) footer = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == content) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                maxHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(maxWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(maxHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
        if (!initialized) {
            initialized = true;
            if (header != null) header.onInitialized(kernel, extent(header), 2 * triggerDistance);
            if (footer != null) footer.onInitialized(kernel, extent(footer), 2 * triggerDistance);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        if (content != null && content.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            content.layout(cl, ct, cl + content.getMeasuredWidth(), ct + content.getMeasuredHeight());
        }
        // The header waits above the top edge and the footer below the bottom edge; the spinner
        // offset slides them in.
        if (header != null) {
            View v = header.getView();
            v.layout(left, top - v.getMeasuredHeight(), left + v.getMeasuredWidth(), top);
        }
        if (footer != null) {
            View v = footer.getView();
            v.layout(left, bottom, left + v.getMeasuredWidth(), bottom + v.getMeasuredHeight());
        }
        translate(spinner);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            tryStartDrag(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPullDown() || canPullUp();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !tryStartDrag(ev)) return true;
                int offset = (int) ((ev.getY() - downY) / 2);
                int max = 2 * triggerDistance;
                if (state == RefreshState.PullDownToRefresh) {
                    offset = Math.max(0, Math.min(max, offset));
                } else {
                    offset = Math.min(0, Math.max(-max, offset));
                }
                moveSpinner(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (state == RefreshState.PullDownToRefresh && spinner >= triggerDistance) {
                    startRefresh();
                } else if (state == RefreshState.PullUpToLoad && -spinner >= triggerDistance) {
                    startLoadMore();
                } else {
                    setState(RefreshState.None);
                    // In this stub the content snaps back at once. The library animates the
                    // spinner back to rest.
                    moveSpinner(0);
                }
                return true;
            default:
                return dragging;
        }
    }

    /**
     * Starts a pull once the finger has moved past the touch slop in a direction that is allowed
     * and the content can scroll no further that way.
     */
    private boolean tryStartDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (state == RefreshState.None && Math.abs(dy) > touchSlop
                && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
            dragging = true;
            downY = ev.getY();
            setState(dy > 0 ? RefreshState.PullDownToRefresh : RefreshState.PullUpToLoad);
        }
        return dragging;
    }

    private boolean canPullDown() {
        return enableRefresh && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && (content == null || !content.canScrollVertically(1));
    }

    private static int extent(RefreshInternal internal) {
        return internal.getView().getMeasuredHeight();
    }

    private void translate(int offset) {
        if (content != null) content.setTranslationY(offset);
        if (header != null) header.getView().setTranslationY(Math.max(0, offset));
        if (footer != null) footer.getView().setTranslationY(Math.min(0, offset));
    }

    private void moveSpinner(int offset) {
        spinner = offset;
        translate(offset);
        boolean up = state == RefreshState.PullUpToLoad || state == RefreshState.Loading;
        boolean down = state == RefreshState.PullDownToRefresh || state == RefreshState.Refreshing;
        if (header != null) {
            if (offset >= 0 && !up) {
                int h = Math.max(1, extent(header));
                header.onMoving(dragging, offset / (float) h, offset, h, 2 * triggerDistance);
            }
        }
        if (footer != null) {
            if (offset <= 0 && !down) {
                int h = Math.max(1, extent(footer));
                footer.onMoving(dragging, -offset / (float) h, -offset, h, 2 * triggerDistance);
            }
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) return;
        state = newState;
        if (header != null) header.onStateChanged(this, oldState, newState);
        if (footer != null) footer.onStateChanged(this, oldState, newState);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            int h = extent(header);
            // In this stub the header is opened to its full height at once, with no animation as
            // in the library.
            moveSpinner(h);
            header.onReleased(this, h, 2 * triggerDistance);
            header.onStartAnimator(this, h, 2 * triggerDistance);
        } else {
            moveSpinner(0);
        }
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (footer != null) {
            int h = extent(footer);
            moveSpinner(-h);
            footer.onReleased(this, h, 2 * triggerDistance);
            footer.onStartAnimator(this, h, 2 * triggerDistance);
        } else {
            moveSpinner(0);
        }
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        loadMoreSetByUser = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // As in the library, a load-more listener turns load-more on unless it was set explicitly.
        enableLoadMore = enableLoadMore || (!loadMoreSetByUser && listener != null);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This stub finishes at once. The library's finishRefresh() first waits out a short
        // minimum display time and then animates the header closed.
        if (state == RefreshState.Refreshing) {
            if (header != null) header.onFinish(this, true);
            setState(RefreshState.None);
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        // Like finishRefresh, this stub closes the footer at once, where the library delays and
        // animates the finish.
        if (state == RefreshState.Loading) {
            if (footer != null) footer.onFinish(this, true);
            setState(RefreshState.None);
            moveSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    /**
     * Goes straight to the refreshing state and calls the refresh listener; false when refresh is
     * off or the layout is busy.
     */
    @Override
    public boolean autoRefresh() {
        // In this stub the refresh starts at once. The library's autoRefresh() starts after a
        // short delay and animates the header open before the listener is called.
        if (!enableRefresh || state != RefreshState.None) return false;
        startRefresh();
        return true;
    }

    @Override
    public RefreshState getState() {
        return state;
    }
}
