/*
 * Swaps which single child a parent ViewGroup shows, using the parent and layout params captured
 * from the content view at construction. The first switch replaces the children at once. Later
 * switches fade the current child out over 350 ms, swap in the new view when that fade ends, and
 * fade it in over 800 ms after the same 350 ms delay. Views whose toString values match count as
 * the same, so a request for the view already shown does nothing.
 */
package com.calverex.common.widget.state;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

class ViewSwitcher implements StateContainer {

    private ViewGroup parent;

    private ViewGroup.LayoutParams layoutParams;

    private View view;

    private ViewPropertyAnimatorCompat inAnimator;

    private ViewPropertyAnimatorCompat outAnimator;

    private boolean firstShown;

    ViewSwitcher(@NonNull View view) {
        this.view = view;
        this.view.setTag(view.getClass().getName());
        captureParentLayout();
    }

    private void captureParentLayout() {
        layoutParams = view.getLayoutParams();
        if (view.getParent() != null) {
            parent = (ViewGroup) view.getParent();
        } else {
            // A detached view falls back to the activity's content frame, found through its root
            // view.
            parent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        }
    }

    public Context getContext() {
        return view.getContext();
    }

    /**
     * Replaces the current child of the parent with the given view; the first switch is immediate,
     * later ones fade the old view out and the new one in.
     */
    @Override
    public synchronized void showView(@NonNull View showView) {
        if (parent == null) return;
        // Only the first child is checked because each switch leaves exactly one child in the
        // parent.
        View currentShownView = parent.getChildAt(0);
        if (currentShownView == null) return;
        if (currentShownView.toString().equals(showView.toString()))
            return;
        // Detached from any earlier parent first, since addView rejects a view that already has
        // one.
        ViewGroup oldParent = (ViewGroup) showView.getParent();
        if (oldParent != null) {
            oldParent.removeView(showView);
        }
        if (!firstShown) {
            firstShown = true;
            parent.removeAllViews();
            parent.addView(showView, layoutParams);
            return;
        } else if (inAnimator != null) {
            parent.removeAllViews();
            parent.addView(showView, layoutParams);
        }
        cancelAnimations();
        // Starts transparent so it stays unseen until its own fade-in begins after 350 ms.
        showView.setAlpha(0.0f);
        // The fade-out's listener performs the swap when it ends. For example, at 350 ms the new
        // view replaces the old one, then fades in until 1150 ms.
        inAnimator = ViewCompat.animate(currentShownView)
                .alpha(0.0f)
                .setDuration(350)
                .setListener(new SwapViewListener(this, showView));
        inAnimator.start();
        outAnimator = ViewCompat.animate(showView)
                .alpha(1.0f)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {

                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        if (view != null) {
                            view.setAlpha(1.0f);
                        }
                    }
                })
                .setDuration(800)
                .setStartDelay(350);
        outAnimator.start();
    }

    /**
     * The fade out's listener is cleared before its cancel, which would run its swap; the fade in's
     * after, so a cancelled fade in is still made fully opaque.
     */
    public void cancelAnimations() {
        if (inAnimator != null) {
            inAnimator.setListener(null);
            inAnimator.cancel();
        }
        if (outAnimator != null) {
            outAnimator.cancel();
            outAnimator.setListener(null);
        }
    }

    @Override
    public View inflate(int layouId) {
        // Inflated without a parent, so the root's layout attributes are dropped and showView
        // supplies the captured params instead.
        return LayoutInflater.from(getContext()).inflate(layouId, null);
    }

    class SwapViewListener implements ViewPropertyAnimatorListener {

        /**
         * Held weakly so a pending animation does not keep the switcher alive.
         */
        private WeakReference<ViewSwitcher> switcherRef;

        private View newView;

        SwapViewListener(ViewSwitcher switcher, View newView) {
            switcherRef = new WeakReference<>(switcher);
            this.newView = newView;
        }

        @Override
        public void onAnimationStart(View view) {

        }

        @Override
        public void onAnimationEnd(View view) {
            // The swap is skipped once the switcher has been garbage-collected.
            ViewSwitcher switcher = switcherRef.get();
            if (switcher != null) {
                parent.removeAllViews();
                parent.addView(newView, layoutParams);
            }
        }

        @Override
        public void onAnimationCancel(View view) {
        }
    }


}
