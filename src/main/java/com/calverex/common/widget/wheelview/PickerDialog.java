/*
 * Builds its whole layout in code: a header row of cancel text, a weighted spacer and confirm
 * text, then a one-pixel divider, then a horizontal row that subclasses fill by calling addWheel
 * in their constructors. The window is pinned to the bottom at full width. A click on either
 * button reaches onClick; the confirm button runs the subclass's onConfirm first, then both
 * buttons close the dialog, so onConfirm cannot keep it open.
 */
package com.calverex.common.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * Bottom dialog with "取消" and "确定" above a row of wheel columns; the pickers of this package
 * build on it.
 */
abstract class PickerDialog extends Dialog implements View.OnClickListener {

    private final LinearLayout wheelLayout;
    private final TextView cancelView;
    private final TextView confirmView;

    PickerDialog(Context context) {
        super(context);
        // Must come before setContentView, because a Dialog needs window features requested before
        // any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = createButton("取消", 0xFF999999);
        header.addView(cancelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        // A zero-width view with weight 1 takes the spare width, which pushes cancel to the left
        // edge and confirm to the right.
        header.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        confirmView = createButton("确定", 0xFF333333);
        header.addView(confirmView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelLayout.setPadding(dp(8), dp(8), dp(8), dp(8));
        root.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Removes the decor view's default padding so the white panel reaches the screen
            // edges.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * Adds a wheel column; columns share the width equally.
     */
    NumberPicker addWheel() {
        NumberPicker picker = new NumberPicker(getContext());
        // Keeps the wheel's editable text from taking focus, so tapping a wheel does not open a
        // keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        wheelLayout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /**
     * Shows the values in the wheel and selects the given index.
     */
    static void setValues(NumberPicker picker, List<String> values, int selected) {
        // A null or empty list becomes one blank entry, because the range 0 to length-1 must not
        // be empty.
        String[] shown = values == null || values.isEmpty() ? new String[]{""} : values.toArray(new String[0]);
        // Clearing the old labels before the range changes keeps a previous, shorter array from
        // being read with the new bounds.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(shown.length - 1);
        picker.setDisplayedValues(shown);
        // The index is clamped into range: asking for 30 in a list of 28 selects 27.
        picker.setValue(Math.max(0, Math.min(selected, shown.length - 1)));
        // setMinValue and setMaxValue can decide wrapping again from the new range, so wrapping is
        // turned off once more after the range is set.
        picker.setWrapSelectorWheel(false);
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            onConfirm();
        }
        // Runs for both buttons, after onConfirm for the confirm button.
        dismiss();
    }

    /**
     * Called when "确定" is tapped, before the dialog closes.
     */
    abstract void onConfirm();

    int dp(float value) {
        // The pixel result is truncated: 44 dp at density 1.5 gives 66, and 3 dp at density 1.5
        // gives 4.5, cut to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }
}
