/*
 * Holds the four edges of a frame's box on the screen, each read and set on its own with no check
 * between them. A hit-test against the box relies on the caller keeping left ≤ right and top ≤
 * bottom.
 */
package com.melvalia.addworddemo.view;

/**
 * Axis-aligned box around a frame on the screen, used by DrawView to hit-test touches.
 */
public class FrameBounds {
    private float left;
    private float top;
    private float right;
    private float bottom;

    public float getLeft() {
        return left;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getRight() {
        return right;
    }

    public void setRight(float right) {
        this.right = right;
    }

    public float getBottom() {
        return bottom;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }
}
