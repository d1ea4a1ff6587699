/*
 * An EditText limited to six numeric characters whose own text is hidden: it is transparent, has
 * no cursor and ignores long presses. A grid is drawn in its place: a rounded outline split into
 * six equal cells, with a filled dot in each cell up to the text length. Every text change redraws
 * the grid. When a change adds characters and brings the length to six, the text goes to the
 * finish listener. The caret is kept at the end of the text, so digits are always added in order.
 */
package com.calverex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Six-digit payment password field drawn as a row of boxes with a dot for each digit entered.
 * The finish listener gets the password once the sixth digit is typed.
 */
public class PassWordInputView extends AppCompatEditText {

    private static final int LENGTH = 6;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private PasswordFinishListener finishListener;

    public PassWordInputView(Context context) {
        this(context, null);
    }

    public PassWordInputView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PassWordInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setBackground(null);
        setCursorVisible(false);
        // Turning off long press keeps the select and paste menu away from the hidden text.
        setLongClickable(false);
        setTextColor(Color.TRANSPARENT);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
        borderPaint.setColor(0xFFDDDDDD);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF333333);
    }

    public void setOnFinishListener(PasswordFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Unless the height is exact, each cell is made square; for example, a width of 600 px
        // gives a height of 100 px.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? getMeasuredHeight() : width / LENGTH;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is drawn centred on its path, so moving the border in by half the stroke width
        // keeps the whole border inside the view.
        float half = borderPaint.getStrokeWidth() / 2;
        float width = getWidth() - half * 2;
        float height = getHeight() - half * 2;
        float cell = width / LENGTH;
        rect.set(half, half, half + width, half + height);
        canvas.drawRoundRect(rect, dp(4), dp(4), borderPaint);
        for (int i = 1; i < LENGTH; i++) {
            float x = half + cell * i;
            canvas.drawLine(x, half, x, half + height, borderPaint);
        }
        int count = getText() == null ? 0 : getText().length();
        // The dot radius is an eighth of the smaller cell side; for example, a 100 px wide, 100 px
        // high cell gives a 12.5 px radius.
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(half + cell * i + cell / 2, half + height / 2, radius, dotPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        invalidate();
        // The length filter stops the text at six characters, and lengthAfter > 0 leaves out
        // changes that only delete, so the listener is not called again when digits are removed.
        if (text != null && text.length() == LENGTH && lengthAfter > 0 && finishListener != null) {
            finishListener.onPasswordComplete(text.toString());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Keeps the caret at the end so digits are always appended or deleted from the end.
        int end = getText() == null ? 0 : getText().length();
        // The setSelection call comes back here with the end position, which then passes this
        // check and reaches super.
        if (selStart != end || selEnd != end) {
            setSelection(end);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface PasswordFinishListener {
        void onPasswordComplete(String password);
    }
}
