/*
 * Year, month and day wheels whose positions map to dates by offset: the year value is added to
 * firstYear, and the month value is used as Calendar's zero-based month. The day wheel is rebuilt
 * from the actual length of the chosen month whenever the year or month moves, and select and
 * reset drive the same path. showDay only hides the day wheel and switches which listener overload
 * onConfirm calls.
 */
package com.calverex.common.widget.wheelview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Date picker dialog with year, month and day wheels (the day wheel can be hidden). "确定" reports
 * the date as a timestamp in milliseconds (local midnight) with its parts, or, without the day
 * wheel, as year and two-digit month.
 */
public class WheelDateDialog extends PickerDialog implements NumberPicker.OnValueChangeListener {

    /**
     * The year wheel holds YEARS + 1 entries, from ten years before the construction year up to
     * that year.
     */
    private static final int YEARS = 10;

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    /**
     * Fixed at construction, so a dialog kept into a new year still ends at the old year.
     */
    private final int firstYear;
    private boolean showDay = true;
    private OnDateClickListener listener;

    public WheelDateDialog(Context context) {
        super(context);
        firstYear = Calendar.getInstance().get(Calendar.YEAR) - YEARS;
        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        List<String> years = new ArrayList<>();
        for (int i = 0; i <= YEARS; i++) {
            years.add((firstYear + i) + "年");
        }
        setValues(yearWheel, years, 0);
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            months.add(i + "月");
        }
        setValues(monthWheel, months, 0);
        yearWheel.setOnValueChangedListener(this);
        monthWheel.setOnValueChangedListener(this);
        // Called only after the year and month wheels have values, since updateDays reads both.
        reset();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Selects today.
     */
    public void reset() {
        select(Calendar.getInstance());
    }

    /**
     * @param showDay false hides the day wheel, so only year and month are picked
     */
    public void setShowDay(boolean showDay) {
        this.showDay = showDay;
        dayWheel.setVisibility(showDay ? View.VISIBLE : View.GONE);
    }

    /**
     * @param date "yyyy-MM-dd" or "yyyy-MM"; anything else keeps the current selection
     */
    public void setSelectedDate(String date) {
        if (date == null) {
            return;
        }
        for (String pattern : new String[]{"yyyy-MM-dd", "yyyy-MM"}) {
            try {
                Calendar calendar = Calendar.getInstance();
                // The patterns are tried in order, so a full date matches the first one. A
                // month-only string fails it and is read by the second, with day 1. A string that
                // neither pattern parses leaves the selection as it was.
                calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
                select(calendar);
                return;
            } catch (ParseException ignored) {
            }
        }
    }

    private void select(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        // Years outside the wheel clamp to its ends: a year before firstYear shows firstYear.
        yearWheel.setValue(Math.max(0, Math.min(YEARS, year - firstYear)));
        // Calendar.MONTH is zero-based, which matches wheel index 0 labelled "1月".
        monthWheel.setValue(calendar.get(Calendar.MONTH));
        updateDays(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private void updateDays(int selectedIndex) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 of the chosen year and month; getActualMaximum then gives that month's length, 28
        // to 31.
        calendar.set(firstYear + yearWheel.getValue(), monthWheel.getValue(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> values = new ArrayList<>();
        for (int i = 1; i <= days; i++) {
            values.add(i + "日");
        }
        // The old day index is kept but clamped: day 31 in January becomes the last day of
        // February after the month moves.
        setValues(dayWheel, values, selectedIndex);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Keeps the current day index; the day wheel itself has no listener, so only year and
        // month changes arrive here.
        updateDays(dayWheel.getValue());
    }

    @Override
    void onConfirm() {
        // With no listener nothing is reported, but the dialog still closes.
        if (listener == null) {
            return;
        }
        int year = firstYear + yearWheel.getValue();
        int month = monthWheel.getValue() + 1;
        String yearText = String.valueOf(year);
        // Two digits with a leading zero: month 3 gives "03".
        String monthText = String.format(Locale.CHINA, "%02d", month);
        if (showDay) {
            int day = dayWheel.getValue() + 1;
            Calendar calendar = Calendar.getInstance();
            // Cleared so hour, minute, second and millisecond are zero, which makes the result
            // local midnight of that day.
            calendar.clear();
            calendar.set(year, month - 1, day);
            listener.onClick(calendar.getTimeInMillis(), yearText, monthText, String.format(Locale.CHINA, "%02d", day));
        } else {
            listener.onClick(yearText, monthText);
        }
    }

    public interface OnDateClickListener {
        /**
         * A year and month was picked (day wheel hidden).
         */
        void onClick(String year, String month);

        /**
         * A day was picked.
         */
        void onClick(long millis, String year, String month, String day);
    }
}
