// Stand-in for Google's flexbox library (com.google.android.flexbox, not served by any registry): a RecyclerView layout
// manager that lays items out left to right in rows, wrapping to a new row when one is full, and scrolls vertically.
package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Only rows laid out left to right exist here; the library also offers columns and reversed
 * directions through setFlexDirection, which this stub lacks.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexWrap = FlexWrap.WRAP;
    private int alignItems = AlignItems.STRETCH;
    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager() {
    }

    public void setFlexWrap(@FlexWrap int flexWrap) {
        if (this.flexWrap != flexWrap) {
            this.flexWrap = flexWrap;
            requestLayout();
        }
    }

    public void setAlignItems(@AlignItems int alignItems) {
        if (this.alignItems != alignItems) {
            this.alignItems = alignItems;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    /**
     * Unlike the library, which binds only the items that fit on screen and recycles them while
     * scrolling, this stub binds and places every item on each layout pass, and scrolling only
     * shifts them.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            boolean full = flexWrap != FlexWrap.NOWRAP && available > 0 && lineWidth + width > available;
            if (full && !line.isEmpty()) {
                layoutLine(line, top, left, lineHeight);
                top += lineHeight;
                line.clear();
                lineWidth = 0;
                lineHeight = 0;
            }
            line.add(child);
            lineWidth += width;
            lineHeight = Math.max(lineHeight, outerHeight(child));
        }
        layoutLine(line, top, left, lineHeight);
        contentHeight = top + lineHeight - getPaddingTop();

        // Keep the earlier scroll position where the new content still allows it.
        int offset = Math.min(scrollOffset, maxScroll());
        scrollOffset = 0;
        if (offset > 0) {
            scrollOffset = offset;
            offsetChildrenVertical(-offset);
        }
    }

    /**
     * Any alignItems value other than STRETCH leaves items at the row's top here, while the
     * library honours each of its values, such as center, end and baseline.
     */
    private void layoutLine(List<View> line, int top, int left, int lineHeight) {
        int x = left;
        for (View child : line) {
            // STRETCH makes every item of a row as tall as the row's tallest item.
            if (alignItems == AlignItems.STRETCH && outerHeight(child) < lineHeight) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                int height = lineHeight - lp.topMargin - lp.bottomMargin;
                child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(Math.max(0, height - (getDecoratedMeasuredHeight(child) - child.getMeasuredHeight())), View.MeasureSpec.EXACTLY));
            }
            int width = outerWidth(child);
            layoutDecoratedWithMargins(child, x, top, x + width, top + outerHeight(child));
            x += width;
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    private int maxScroll() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(maxScroll(), scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
