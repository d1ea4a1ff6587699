/*
 * Builds an order search filter in one params map and posts it on EventBus as event 53, then
 * closes so the order list can apply it. The time range is chosen in TimeRangePopup, which calls
 * back here. onStartTimeClick and onEndTimeClick open a WheelDateDialog to pick each bound, and
 * onConfirm turns the chosen type into start_time and end_time strings. Reset writes "0" under
 * every key but posts nothing, and search adds the typed key before posting. Computed dates are
 * built as "year-month-day" without zero padding, with a day clamped by getValidDay.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BaseActivity;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.DateUtils;
import com.calverex.common.widget.TopBarView;
import com.calverex.common.widget.wheelview.WheelDateDialog;
import com.calverex.ordermodule.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 订单搜索页面
 */
public class OrderSearchActivity extends BaseActivity implements TimeRangePopup.OnTimeRangeListener {

    private TimeRangePopup timeRangeSelector;
    private WheelDateDialog datePicker;

    public TopBarView topBar;
    public RelativeLayout timeRangeLayout;
    private TextView timeRangeText;
    public EditText orderKeyEdit;
    public RelativeLayout orderKeyLayout;
    private RelativeLayout orderSourceLayout;
    public TextView resetButton;
    public TextView searchButton;
    /**
     * Holds the keys time_range, start_time, end_time, order_key and order_source. This one
     * instance is what gets posted.
     */
    private Map<String, String> params = new HashMap<>();

    public static void start(Context context) {
        Intent intent = new Intent(context, OrderSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_activity_order_search_layout;
    }

    @Override
    protected View getStatusTargetView() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar = findViewById(R.id.top);

        timeRangeLayout = findViewById(R.id.rl_time_range);
        timeRangeLayout.setOnClickListener(this);
        timeRangeText = findViewById(R.id.tv_time_range);

        orderKeyEdit = findViewById(R.id.edt_order_key);
        orderKeyLayout = findViewById(R.id.rl_order_key);

        orderSourceLayout = findViewById(R.id.rl_order_source);
        orderSourceLayout.setOnClickListener(this);

        resetButton = findViewById(R.id.tv_reset);
        resetButton.setOnClickListener(this);

        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);

        timeRangeSelector = new TimeRangePopup(this);
        timeRangeSelector.setListener(this);

        datePicker = new WheelDateDialog(this);

        // The source row is hidden, and its click branch below does nothing.
        orderSourceLayout.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onViewClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_time_range) {
            // Reopens the popup on the previously confirmed type. Before any confirm or reset this
            // passes null.
            timeRangeSelector.restoreSelectedType(params.get("time_range"));
            timeRangeSelector.show(v);
        } else if (id == R.id.tv_reset) {
            // Reset marks every key "0". start_time and end_time stay "0" until the next onConfirm
            // overwrites them.
            params.put("time_range", "0");
            params.put("start_time", "0");
            params.put("end_time", "0");
            params.put("order_key", "0");
            params.put("order_source", "0");

            timeRangeText.setText("全部");
            orderKeyEdit.setText("");
        } else if (id == R.id.tv_search) {
            // The key is read when searching, so after a reset an empty field sends "" rather than
            // the "0" that reset stored.
            params.put("order_key", orderKeyEdit.getText().toString());
            // OrderListActivity's onRefreshData receives this under action 53 and casts the map to
            // HashMap.
            EventBus.getDefault().post(new EventMessage(53, params));
            finish();
        } else if (id == R.id.rl_order_source) {
        }
    }

    /**
     * Wraps a month that went below 1 back by 12, e.g. 2 - 3 = -1 -> 11 and 3 - 3 = 0 -> 12; the
     * callers take the year back by one then.
     */
    private int normalizeMonth(int month) {
        if (month < 1) {
            month += 12;
        }
        return month;
    }

    @Override
    public void onStartTimeClick() {
        // Reset and a fresh listener on each opening, so the shared dialog writes only the bound
        // that opened it.
        datePicker.reset();
        datePicker.setOnDateClickListener(new WheelDateDialog.OnDateClickListener() {
            @Override
            public void onClick(String option1, String option2) {

            }

            @Override
            public void onClick(long timestamp, String year, String month, String day) {
                timeRangeSelector.setStartTime(timestamp);
            }
        });
        datePicker.show();
    }

    @Override
    public void onEndTimeClick() {
        datePicker.reset();
        datePicker.setOnDateClickListener(new WheelDateDialog.OnDateClickListener() {
            @Override
            public void onClick(String option1, String option2) {

            }

            @Override
            public void onClick(long timestamp, String year, String month, String day) {
                timeRangeSelector.setEndTime(timestamp);
            }
        });
        datePicker.show();
    }

    @Override
    public void onConfirm() {
        // The type string picks the branch below. Any other value leaves both bounds empty and the
        // label unchanged.
        String timeRange = timeRangeSelector.getSelectedType();
        params.put("time_range", timeRange);

        String startTime = "", endTime = "";
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        switch (timeRange) {
            case "0":
                startTime = "";
                endTime = "";

                timeRangeText.setText(getResString(R.string.all));
                break;
            case "1":
                int startMonth = normalizeMonth(month - 3);
                // The year goes back one when the month wraps. For example, in January, 1 - 3 = -2
                // becomes month 10 of the year before.
                int startYear = month - 3 < 1 ? year - 1 : year;
                // Range "1": from the same day three months back, clamped to that month's length,
                // e.g. on 2024-5-10 the start is 2024-2-10 and the end is 2024-5-10.
                startTime = startYear + "-" + startMonth + "-" + getValidDay(startYear, startMonth, day);
                endTime = year + "-" + month + "-" + day;

                timeRangeText.setText(getResString(R.string.order_three_months));
                break;
            case "2":
                // Range "2" covers everything up to three months ago, so the start is fixed at the
                // epoch date.
                startTime = "1970-1-1";

                // endYear is taken before month is changed on the next line, so the test uses the
                // current month.
                int endYear = month - 3 < 1 ? year - 1 : year;
                month -= 3;
                month = normalizeMonth(month);
                // month now holds the shifted month. For example, on 2024-5-31 the end is
                // 2024-2-29.
                endTime = endYear + "-" + month + "-" + getValidDay(endYear, month, day);

                timeRangeText.setText(getResString(R.string.order_three_months_ago));
                break;
            case "3":
                startTime = DateUtils.formatDate(timeRangeSelector.getStartTimeText());
                endTime = DateUtils.formatDate(timeRangeSelector.getEndTimeText());

                // A formatted start of "0" is treated as no custom start, so both bounds are
                // cleared and the label reads all.
                if (startTime.equals("0")) {
                    startTime = "";
                    endTime = "";

                    timeRangeText.setText(getResString(R.string.all));
                } else {
                    timeRangeText.setText(startTime + " - " + endTime);
                }
                break;
        }

        // Both keys are written on every confirm and replace the "0" that reset stored.
        params.put("start_time", startTime);
        params.put("end_time", endTime);
    }

    /**
     * Gregorian rule: 2024 and 2000 are leap years, 1900 and 2023 are not.
     */
    public boolean isLeapYear(int year) {
        boolean flag1 = year % 4 == 0;
        boolean flag2 = year % 100 != 0;
        boolean flag3 = year % 400 == 0;
        return flag1 && flag2 || flag3;
    }

    /**
     * Clamps a day to the length of its month. For example, 31 in February gives 29 in 2024 and 28
     * in 2023, and 31 in September gives 30. Other months return the day unchanged.
     */
    private int getValidDay(int year, int month, int day) {
        int result = 28;
        if (month == 2) {
            if (isLeapYear(year)) {
                result = day > 29 ? 29 : day;
            } else {
                if (day > 28) {
                    // Non-leap February caps at the 28 held in result.
                    return result;
                } else {
                    result = day;
                }
            }
        } else {
            result = day;
        }

        // February is already at most 29 here, so this cap only changes days in April, June,
        // September and November.
        if (month == 2 || month == 4 || month == 6 || month == 9 || month == 11) {
            if (result > 30) {
                result = 30;
            }
        }

        return result;
    }
}
