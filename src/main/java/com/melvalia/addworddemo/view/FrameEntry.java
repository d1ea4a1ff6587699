package com.melvalia.addworddemo.view;

/**
 * One frame on the DrawView with its hit-test bounds.
 */
public class FrameEntry {
    private AddWordFrame frame;
    /**
     * Both fields are null until set; the bounds are a separate object and are not derived from
     * the frame.
     */
    private FrameBounds bounds;

    public AddWordFrame getFrame() {
        return frame;
    }

    public void setFrame(AddWordFrame frame) {
        this.frame = frame;
    }

    public FrameBounds getBounds() {
        return bounds;
    }

    public void setBounds(FrameBounds bounds) {
        this.bounds = bounds;
    }
}
