/*
 * Lets a ListView inside a scrolling parent keep vertical drags until the list reaches an edge,
 * then hands them to the parent. ACTION_DOWN blocks parent interception. On ACTION_MOVE, a mostly
 * vertical drag keeps the block unless it goes down at the top or up at the bottom, and a mostly
 * horizontal drag lifts the block.
 */
package com.calverex.common.widget.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class VerticalListView extends ListView {

    private float downX;
    private float downY;

    public VerticalListView(Context context) {
        this(context, null);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public VerticalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocking on down means the parent cannot claim the gesture before its direction
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();

                float xOffset = moveX - downX;
                float yOffset = moveY - downY;

                boolean disallowIntercept = true;

                if(Math.abs(yOffset)>Math.abs(xOffset)) {
                    if(yOffset>0) {
                        // Dragging down reveals earlier items, so the parent may take over only
                        // when nothing is hidden above.
                        disallowIntercept = !isAtTop();
                    } else {
                        disallowIntercept = !isAtBottom();
                    }
                } else {
                    disallowIntercept = false;
                }
                getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            default:break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public boolean isAtTop(){
        boolean scroll = false;
        // An empty list is at neither edge, so its vertical drags never pass to the parent.
        if(getChildCount() > 0) {
            int firstVisiblePitemTop = getChildAt(0).getTop();
            int listPadingTop = this.getListPaddingTop();
            scroll = (getFirstVisiblePosition() == 0&&firstVisiblePitemTop>=listPadingTop);
        }
        return scroll;
    }

    public boolean isAtBottom(){
        boolean scroll = false;
        int childCount = getChildCount();
        if(childCount>0) {
            int allItemCount = getCount();
            // The first visible position plus the child count reaching the item count means the
            // final item has a view; for example, 15 + 5 with 20 items.
            int showLastPosition = getFirstVisiblePosition()+getChildCount();
            boolean isLastItemVisible = (showLastPosition>=allItemCount);
            int lastItemBottom = getChildAt(childCount-1).getBottom();
            int listPadingBottom = this.getListPaddingBottom();
            int listHeight = this.getHeight();
            // The last item's bottom must clear the bottom padding, so a half-visible last row
            // still counts as not at the bottom.
            boolean isLastViewBottomShown = (lastItemBottom<=listHeight-listPadingBottom);
            scroll = isLastItemVisible&&isLastViewBottomShown;
        }
        return scroll;
    }
}
