/*
 * Bottom popup for choosing an order time filter from four preset ranges; the fourth reveals start
 * and end fields. The chosen range is kept as a code string in selectedType, and the custom bounds
 * as millisecond timestamps in startTime and endTime. Tapping a time field only notifies the
 * listener. New values come back through setStartTime and setEndTime, which reject a start after
 * the end or an end before the start. Confirm calls the listener with no arguments, and the
 * getters expose the chosen state.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.ToastUtils;
import com.calverex.ordermodule.R;

public class TimeRangePopup extends BasePopupWindow implements View.OnClickListener {
    public TextView closeView;
    public TextView allTimeView;
    public TextView threeMonthsView;
    public TextView threeMonthsAgoView;
    public TextView specificTimeView;
    public TextView confirmView;
    private LinearLayout timeRangeLayout;
    public OnTimeRangeListener listener;
    private TextView startTimeView;
    private TextView endTimeView;
    /**
     * Stays null until a range is tapped or restoreSelectedType runs.
     */
    private String selectedType;
    /**
     * The custom range starts at epoch 0 and ends at the moment the popup was created.
     */
    private long startTime = 0;
    private long  endTime =  System.currentTimeMillis();

    public TimeRangePopup(Context context) {
        super(context);
    }
    public void setListener(OnTimeRangeListener listener) {
        this.listener = listener;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.order_time_range_pop_layout;
    }

    @Override
    protected int getPopupWidth() {
        // Adds nothing to the base width.
        return super.getPopupWidth();
    }

    @Override
    protected int getPopupHeight() {
        // Takes 70% of the screen height, truncated to whole pixels.
        return (int) (App.screenHeight * 0.7);
    }

    @Override
    protected void initView(View popupView) {
        closeView = (TextView) popupView.findViewById(R.id.tv_pop_close);
        closeView.setOnClickListener(this);
        allTimeView = (TextView) popupView.findViewById(R.id.tv_all_time);
        allTimeView.setOnClickListener(this);
        threeMonthsView = (TextView) popupView.findViewById(R.id.tv_three_months);
        threeMonthsView.setOnClickListener(this);
        threeMonthsAgoView = (TextView) popupView.findViewById(R.id.tv_three_months_ago);
        threeMonthsAgoView.setOnClickListener(this);
        specificTimeView = (TextView) popupView.findViewById(R.id.tv_specific_time);
        specificTimeView.setOnClickListener(this);
        confirmView = (TextView) popupView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        timeRangeLayout = (LinearLayout) popupView.findViewById(R.id.ll_time_range);
        startTimeView = (TextView) popupView.findViewById(R.id.tv_start_time);
        startTimeView.setOnClickListener(this);
        endTimeView = (TextView) popupView.findViewById(R.id.tv_end_time);
        endTimeView.setOnClickListener(this);
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void show(View parent)  {
        if (popupWindow != null) {
            dimBackground();
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_pop_close) {
            dismiss();
        } else if (id == R.id.tv_all_time || id == R.id.tv_three_months || id == R.id.tv_three_months_ago || id == R.id.tv_specific_time) {
            updateRangeSelection(v.getId());
        } else if (id == R.id.tv_confirm) {
           // The popup closes after confirm even when no listener is set.
           if(listener!=null){
               listener.onConfirm();
           }
            dismiss();
        }else if (id == R.id.tv_start_time){
            // Only forwards the tap; the listener picks the time and hands it back through
            // setStartTime.
            if (listener!=null){
                listener.onStartTimeClick();
            }
        }else if (id == R.id.tv_end_time){
            if (listener!=null){
                listener.onEndTimeClick();
            }
        }
    }

    private void updateRangeSelection(int id) {
        // Exactly one of the four options ends up selected, the one whose id matches.
        allTimeView.setSelected(id == R.id.tv_all_time);
        threeMonthsView.setSelected(id == R.id.tv_three_months);
        threeMonthsAgoView.setSelected(id == R.id.tv_three_months_ago);
        specificTimeView.setSelected(id == R.id.tv_specific_time);

        // Codes "0" to "3" follow the order of the four options. Only "3" shows the custom start
        // and end layout; the others hide it.
        if (id == R.id.tv_all_time){
            selectedType = "0";
            timeRangeLayout.setVisibility(View.GONE);
        }else if (id == R.id.tv_three_months){
            selectedType = "1";
            timeRangeLayout.setVisibility(View.GONE);
        }else if (id == R.id.tv_three_months_ago){
            selectedType = "2";
            timeRangeLayout.setVisibility(View.GONE);
        }else if(id == R.id.tv_specific_time){
            selectedType = "3";
            timeRangeLayout.setVisibility(View.VISIBLE);
        }
    }

    public interface OnTimeRangeListener{
        void onConfirm();

        void onStartTimeClick();

        void onEndTimeClick();
    }

    public void setStartTime(long l) {
        // A start equal to the end is accepted. Example: with endTime 1,000,000, a start of
        // 1,000,001 only shows the hint toast and startTime stays the same.
        if (l>endTime){
            ToastUtils.showLong(App.getStringById(R.string.order_start_time_hint));
        }else{
            startTime = l;
            startTimeView.setText(DateUtils.formatTimestamp(startTime + "", "yyyy.MM.dd"));
        }
    }

    public void setEndTime(long l) {
        // Mirrors setStartTime: an end before startTime only toasts, and an equal value is
        // accepted and shown as a date.
        if (l < startTime) {
            ToastUtils.showLong(App.getStringById(R.string.order_end_time_hint));
        }else {
            endTime = l;
            endTimeView.setText(DateUtils.formatTimestamp(endTime + "", "yyyy.MM.dd"));
        }
    }
    public String getSelectedType(){
        return selectedType;
    }

    public String getStartTimeText() {
        // Returns the millisecond value as a decimal string, for example "0" if no start was ever
        // set.
        return startTime+"";
    }
    public String getEndTimeText() {
        return endTime+"";
    }

    public void restoreSelectedType(String selectedType) {
        // The parameter hides the field here, so the default "0" applies only to this call;
        // updateRangeSelection then writes the field.
        if (selectedType==null||"".equals(selectedType)){
            selectedType="0";
        }
        switch (selectedType) {
            case "0":updateRangeSelection(R.id.tv_all_time);break;
            case "1":updateRangeSelection(R.id.tv_three_months);break;
            case "2":updateRangeSelection(R.id.tv_three_months_ago);break;
            case "3":updateRangeSelection(R.id.tv_specific_time);break;
            // An unknown code changes nothing and keeps the previous selection and type.
            default:
                break;
        }
    }

}
