/*
 * Lets a RecyclerView inside a scrolling parent keep vertical drags until its content reaches an
 * edge. Every dispatch first reads the first and last visible adapter positions from the layout
 * manager. ACTION_DOWN then blocks parent interception, and ACTION_MOVE unblocks it for a mostly
 * vertical drag only when pulling down at the top or up at the bottom. Mostly horizontal drags
 * also unblock the parent.
 */
package com.calverex.common.widget.verticalslide;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalRecyclerView extends RecyclerView {
    private int lastVisiblePosition;
    private int firstVisiblePosition;

    /**
     * Per-span positions for StaggeredGridLayoutManager, allocated on first use with the span
     * count at that time and reused afterwards.
     */
    private int[] firstVisiblePositions;
    private int[] lastVisiblePositions;

    private float downX;
    private float downY;
    private boolean atTop;
    private boolean atBottom;

    public VerticalRecyclerView(Context context) {
        this(context, null);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LayoutManager manager = getLayoutManager();
        // A missing layout manager throws on every touch. A manager of any other type matches no
        // branch below and leaves the positions from the previous event in place.
        if (manager == null) {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }

        // GridLayoutManager extends LinearLayoutManager, so both branches call the same methods.
        if (manager instanceof GridLayoutManager) {
            lastVisiblePosition = ((GridLayoutManager) manager).findLastVisibleItemPosition();
            firstVisiblePosition = ((GridLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            lastVisiblePosition = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
            firstVisiblePosition = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
            if (lastVisiblePositions == null) {
                lastVisiblePositions = new int[layoutManager.getSpanCount()];
                firstVisiblePositions = new int[layoutManager.getSpanCount()];
            }
            layoutManager.findLastVisibleItemPositions(lastVisiblePositions);
            layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);
            // Across spans, the last visible item is the largest position and the first is the
            // smallest; for example, spans at 7 and 9 give 9 as the last.
            lastVisiblePosition = findMax(lastVisiblePositions);
            firstVisiblePosition = findMin(firstVisiblePositions);
        }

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

                boolean isIntercept = true;
                if (Math.abs(yOffset) > Math.abs(xOffset)) {
                    if (yOffset > 0) {
                        // An empty list counts as the top. Top is compared to 0 and ignores
                        // padding.
                        atTop = manager.getItemCount() == 0 || (firstVisiblePosition == 0 && getChildAt(0).getTop() >= 0);
                        // At the top, isIntercept becomes true, which later lifts the block so the
                        // parent may take the downward drag.
                        isIntercept = atTop;
                    } else {
                        int visibleItemCount = manager.getChildCount();
                        int totalItemCount = manager.getItemCount();
                        // Bottom means the adapter is empty, or the last adapter item is visible and
                        // its bottom edge fits inside the view height.
                        atBottom = totalItemCount == 0 || (visibleItemCount > 0 && (lastVisiblePosition >= totalItemCount - 1) && (getChildAt(getChildCount() - 1).getBottom() <= getHeight()));
                        isIntercept = atBottom;
                    }
                } else {
                    // Mostly horizontal drags are always left to the parent.
                    isIntercept = true;
                }
                // Inverts isIntercept: true lets the parent intercept, false keeps the drag in
                // this view.
                getParent().requestDisallowInterceptTouchEvent(isIntercept ? false : true);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private int findMax(int[] positions) {
        // Assumes at least one span; an empty array throws ArrayIndexOutOfBoundsException.
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMin(int[] positions) {
        int min = positions[0];
        for (int s : positions) {
            if (s < min) {
                min = s;
            }
        }
        return min;
    }
}
