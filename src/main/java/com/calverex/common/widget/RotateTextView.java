package com.calverex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Corner label: the text is drawn turned 45 degrees counter-clockwise across the upper left half
 * of the view, over a triangular corner background.
 */
public class RotateTextView extends AppCompatTextView {

    private static final float DEGREES = -45f;

    public RotateTextView(Context context) {
        this(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Moves the text from the diagonal toward the upper left corner, then turns it.
        canvas.translate(-getWidth() / 6f, -getHeight() / 6f);
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
