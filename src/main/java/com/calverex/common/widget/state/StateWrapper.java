/*
 * Makes room for state views by wrapping the content view in a new RelativeLayout that takes the
 * view's place in its parent. Showing views and inflating layouts are then delegated to a
 * ViewSwitcher built on the content view.
 */
package com.calverex.common.widget.state;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class StateWrapper {

    private StateContainer adapter;

    private View view;

    public StateWrapper(@NonNull View view) {
        if (view != null) {
            this.view = view;
            // Put a RelativeLayout in the view's place and move the view into it
            ViewGroup originParent = (ViewGroup) view.getParent();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            RelativeLayout relativeLayout = new RelativeLayout(view.getContext());
            // A view with no parent is still wrapped, but the RelativeLayout is not attached
            // anywhere.
            if (originParent != null) {
                // Finds the view's own slot, so the wrapper takes exactly its place.
                int index = -1;
                for (int i = 0; i < originParent.getChildCount(); i++) {
                    if (originParent.getChildAt(i) == view) {
                        index = i;
                    }
                }
                originParent.removeView(view);
                // Reuses the view's own layout params so the wrapper keeps the view's size and
                // position rules.
                originParent.addView(relativeLayout, index, layoutParams);
            }
            // Inside the wrapper the content fills it, and ViewSwitcher captures these params and
            // reuses them for every state view.
            relativeLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adapter = new ViewSwitcher(view);
        }
    }

    public void showContent() {
        adapter.showView(view);
    }

    public void showView(View view) {
        adapter.showView(view);
    }

    public View inflate(int layoutRes) {
        return adapter.inflate(layoutRes);
    }

}
