/*
 * Builds a horizontal row of four child views in code: an icon, a text field that takes the spare
 * width, a clear button and a tip icon. It then sets up the field from standard android attributes
 * read from XML. The view listens to its own field for focus and text changes. It uses these to
 * keep the clear button's visibility up to date and to pass each new text length to the
 * TextChangeListener. A click on the clear button empties the field, and a click on the tip icon
 * goes to the same listener. Callers can reach the inner EditText through getEtText for anything
 * the wrapper does not expose.
 */
package com.calverex.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Single-line input row: an optional icon, the text field, a clear button shown while the field
 * has focus and text, and an optional tip icon at the end. Reads the standard attributes
 * android:hint, android:text, android:inputType, android:maxLength, android:textSize,
 * android:textColor, android:textColorHint, android:drawableLeft and android:drawableRight
 * (the tip icon).
 */
public class InputEditText extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * obtainStyledAttributes expects its attribute array in ascending order, and index finds each
     * attribute's position by binary search. The array is therefore sorted once when the class
     * loads, and the order written here does not matter.
     */
    private static final int[] ATTRS = sorted(new int[]{
            android.R.attr.hint, android.R.attr.text, android.R.attr.inputType,
            android.R.attr.maxLength, android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.textColorHint, android.R.attr.drawableLeft, android.R.attr.drawableRight});

    private ImageView iconView;
    private EditText editText;
    private TextView clearView;
    private ImageView tipView;
    private TextChangeListener textChangeListener;

    public InputEditText(Context context) {
        this(context, null);
    }

    public InputEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The child views must exist before the attributes are applied to them.
        initViews();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence hint = a.getText(index(android.R.attr.hint));
        if (hint != null) {
            editText.setHint(hint);
        }
        CharSequence text = a.getText(index(android.R.attr.text));
        // TYPE_NULL is treated as no inputType attribute, and the field then keeps its default
        // type.
        int inputType = a.getInt(index(android.R.attr.inputType), InputType.TYPE_NULL);
        if (inputType != InputType.TYPE_NULL) {
            editText.setInputType(inputType);
        }
        // -1 marks a missing maxLength. A value of 0 is still applied and gives a filter that
        // blocks all input. setFilters replaces any filters the field had before.
        int maxLength = a.getInt(index(android.R.attr.maxLength), -1);
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Only a positive pixel size replaces the 15sp default set in initViews.
        int textSize = a.getDimensionPixelSize(index(android.R.attr.textSize), -1);
        if (textSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        ColorStateList textColor = a.getColorStateList(index(android.R.attr.textColor));
        if (textColor != null) {
            editText.setTextColor(textColor);
        }
        ColorStateList hintColor = a.getColorStateList(index(android.R.attr.textColorHint));
        if (hintColor != null) {
            editText.setHintTextColor(hintColor);
        }
        Drawable icon = a.getDrawable(index(android.R.attr.drawableLeft));
        if (icon != null) {
            iconView.setImageDrawable(icon);
            iconView.setVisibility(VISIBLE);
        }
        Drawable tip = a.getDrawable(index(android.R.attr.drawableRight));
        if (tip != null) {
            tipView.setImageDrawable(tip);
            tipView.setVisibility(VISIBLE);
        }
        a.recycle();
        // The text is set after the input type, length filter and other settings, so the length
        // filter also applies to the initial text.
        if (text != null) {
            editText.setText(text);
        }
    }

    private void initViews() {
        iconView = new ImageView(getContext());
        iconView.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = dp(8);
        addView(iconView, iconParams);

        editText = new EditText(getContext());
        // The field has no background and no side padding, so the row supplies the look and the
        // text lines up with the icon.
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setPadding(0, dp(8), 0, dp(8));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        // Zero width with weight 1 lets the field take whatever width the icon, clear and tip
        // views leave.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearView = new TextView(getContext());
        clearView.setText("\u2715");
        clearView.setTextColor(0xFFBBBBBB);
        clearView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        clearView.setPadding(dp(8), dp(4), dp(8), dp(4));
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(this);
        addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tipView = new ImageView(getContext());
        tipView.setPadding(dp(8), dp(4), 0, dp(4));
        tipView.setVisibility(GONE);
        tipView.setOnClickListener(this);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        // Moves the caret to after the new text; this is skipped for null, which setText shows as
        // empty.
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * @param colorRes colour resource for the background of the whole row
     */
    public void setBac(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public EditText getEtText() {
        return editText;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == clearView) {
            // Emptying the field fires afterTextChanged, which hides this button again and reports
            // a length of 0.
            editText.setText("");
        } else if (v == tipView && textChangeListener != null) {
            textChangeListener.onTipClick(v);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The clear button shows only while the field has focus, so its visibility must be checked
        // again whenever focus moves.
        updateClearButton();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
        if (textChangeListener != null) {
            textChangeListener.onTextLengthChanged(s.length());
        }
    }

    private void updateClearButton() {
        // The button needs all three: an enabled field, focus and text. For example, text left in
        // a field that loses focus hides the button.
        clearView.setVisibility(editText.isEnabled() && editText.hasFocus() && editText.length() > 0 ? VISIBLE : GONE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static int index(int attr) {
        return Arrays.binarySearch(ATTRS, attr);
    }

    private static int[] sorted(int[] attrs) {
        Arrays.sort(attrs);
        return attrs;
    }

    /**
     * Text changes of the field. Screens override onTextLengthChanged or onTextChanged (both get
     * the new text length) and onTipClick; the rest keep these defaults.
     */
    public interface TextChangeListener {

        /**
         * Passes the call on to onTextChanged, so a screen that overrides either name receives the
         * length once.
         */
        default void onTextLengthChanged(int length) {
            onTextChanged(length);
        }

        default void onTextChanged(int length) {
        }

        default void onTipClick(View view) {
        }
    }
}
