package com.calverex.common.widget.wheelview;

import android.content.Context;

/**
 * The date picker dialog under the name and listener some screens use.
 */
public class WheelPicker extends WheelDatePicker {

    public WheelPicker(Context context) {
        super(context);
    }

    /**
     * Only forwards to setOnDateClickListener; an OnDateSelectListener is an
     * OnDateSelectedListener with nothing added.
     */
    public void setOnDateSelectListener(OnDateSelectListener listener) {
        setOnDateClickListener(listener);
    }

    public interface OnDateSelectListener extends OnDateSelectedListener {
    }
}
