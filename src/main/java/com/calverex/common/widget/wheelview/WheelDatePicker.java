package com.calverex.common.widget.wheelview;

import android.content.Context;

/**
 * The date picker dialog under the name and listener some screens use.
 */
public class WheelDatePicker extends WheelDateDialog {

    public WheelDatePicker(Context context) {
        super(context);
    }

    /**
     * Same effect as setOnDateClickListener; the last listener set wins.
     */
    public void setListener(OnDateSelectedListener listener) {
        setOnDateClickListener(listener);
    }

    /**
     * Adds nothing, so both onClick forms still have to be implemented.
     */
    public interface OnDateSelectedListener extends OnDateClickListener {
    }
}
