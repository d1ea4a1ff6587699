/*
 * Bottom popup where the user picks offline or logistics delivery and confirms the choice. The
 * offlineDelivery flag is its only state: updateSelection mirrors it onto the two option views,
 * and the confirm button passes it to the listener before dismissing.
 */
package com.calverex.ordermodule.view.order;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.base.App;
import com.calverex.common.base.BasePopupWindow;
import com.calverex.ordermodule.R;

/**
 * Bottom sheet for choosing between offline and logistics delivery; offlineDelivery is true for offline.
 */
public class OrderSendPopup extends BasePopupWindow implements View.OnClickListener {


    private boolean offlineDelivery = true;
    private TextView tv_line;
    private TextView tv_logistics;
    private TextView tv_ok;
    private OnDeliveryConfirmListener clickListener;

    public OrderSendPopup (Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_send_pop_layout;
    }

    @Override
    protected int getPopupHeight() {
        // Takes 40% of the screen height, for example 800 px on a 2000 px screen; the cast
        // truncates any fraction.
        return (int) (App.screenHeight * 0.4);
    }

    @Override
    protected void initView(View popupView) {
        tv_line = (TextView) popupView.findViewById(R.id.tv_offline_delivery);
        tv_line.setOnClickListener(this);
        tv_logistics = (TextView) popupView.findViewById(R.id.tv_logistics_delivery);
        tv_logistics.setOnClickListener(this);
        tv_ok = (TextView) popupView.findViewById(R.id.tv_confirm);
        tv_ok.setOnClickListener(this);

        // Makes the options match the starting flag as soon as the views exist.
        updateSelection();
    }

    private void updateSelection() {

        tv_line.setSelected(offlineDelivery);
        tv_logistics.setSelected(!offlineDelivery);
    }
    /**
     * Calls updateSelection, so the option views must already be set by initView, or a
     * NullPointerException follows.
     */
    public void setOfflineDelivery(boolean flag){
        offlineDelivery = flag;
        updateSelection();
    }
    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void show(View parent) {
        // Dims the background and shows the popup at the bottom only when the window exists;
        // otherwise the call does nothing.
        if (popupWindow != null) {
            dimBackground();
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_offline_delivery) {
            offlineDelivery = true;
            updateSelection();
        } else if (id == R.id.tv_logistics_delivery) {
            offlineDelivery = false;
            updateSelection();
        } else if (id == R.id.tv_confirm) {
            // The listener is optional, and the popup closes whether or not one is set.
            if (clickListener!= null) {
                clickListener.onConfirm(offlineDelivery);
            }
            dismiss();
        }

    }
    public void setConfirmListener(OnDeliveryConfirmListener listener) {

        this.clickListener = listener;
    }

    public interface OnDeliveryConfirmListener {
        /**
         * Receives the offlineDelivery flag.
         */
        void onConfirm(boolean from);
    }
}
