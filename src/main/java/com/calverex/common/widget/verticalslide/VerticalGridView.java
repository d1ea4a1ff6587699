/*
 * Keeps vertical drags inside a GridView that sits in a scrolling parent until the grid reaches an
 * edge. ACTION_DOWN forbids the parent from intercepting. On each ACTION_MOVE, a mostly vertical
 * drag lets the parent intercept only when it goes down at the top or up at the bottom, as judged
 * by isAtTop and isAtBottom. A mostly horizontal drag lets the parent intercept.
 */
package com.calverex.common.widget.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.Scroller;

public class VerticalGridView extends GridView {
    private float downX;
    private float downY;
    private Scroller scroller;

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Every gesture starts with the parent blocked, so the grid gets the first claim
                // on the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float xOffset = moveX - downX;
                float yOffset = moveY - downY;
                boolean canScroll = true;
                // Compares the total movement since ACTION_DOWN, not the last step; a tie between
                // the axes counts as horizontal.
                if (Math.abs(yOffset) > Math.abs(xOffset)) {
                    if (yOffset > 0) {
                        canScroll = isAtTop();
                    } else {
                        canScroll = isAtBottom();
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(canScroll ? false : true);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean isAtTop() {
        boolean atTop = false;

        int childCount = getChildCount();
        // With no children, both edge checks return false, so an empty grid keeps the parent
        // blocked during vertical drags.
        if (childCount > 0) {
            int firstVisibleItemTop = getChildAt(0).getTop();
            int listPaddingTop = this.getListPaddingTop();

            boolean isFirstItemVisible = (getFirstVisiblePosition() == 0);
            // The first row's top at or below the top padding means nothing is hidden above it.
            boolean isFirstViewTopShown = (firstVisibleItemTop >= listPaddingTop);

            if (isFirstItemVisible && isFirstViewTopShown) {
                return true;
            }
        }
        return atTop;
    }

    public boolean isAtBottom() {
        boolean atBottom = false;

        int childCount = getChildCount();
        if (childCount > 0) {
            int count = getCount();
            // Example: a first visible position of 20 plus 10 child views gives 30, which with 30
            // items means the last item is laid out.
            int lastVisibleIndex = getFirstVisiblePosition() + childCount;

            boolean isLastItemVisible = (lastVisibleIndex >= count);

            int lastVisibleItemBottom = getChildAt(childCount - 1).getBottom();
            int listPaddingBottom = this.getListPaddingBottom();
            int listBottom = this.getHeight();
            // The last view's bottom must lie within the height minus the bottom padding, so a
            // partly clipped last row is not treated as the bottom.
            boolean isLastViewBottomShown = (lastVisibleItemBottom <= listBottom - listPaddingBottom);

            if (isLastItemVisible && isLastViewBottomShown) {
                return true;
            }
        }
        return atBottom;
    }
}
