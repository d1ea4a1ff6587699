package com.melvalia.addworddemo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The outer layer of a frame, wrapping the picture at exactly the picture's size; DrawView reads
 * its on-screen size and draws it into a bitmap.
 */
public class AddWordOutsideLinearLayout extends LinearLayout {

    /**
     * Used from code by AddWordFrame; the AttributeSet constructor lets the class be inflated from
     * XML too.
     */
    public AddWordOutsideLinearLayout(Context context) {
        super(context);
    }

    public AddWordOutsideLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
