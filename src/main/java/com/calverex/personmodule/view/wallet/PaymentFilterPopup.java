/*
 * Runs a single-choice filter for payment records. Tapping an option marks it, reset returns to
 * the all option, and confirm hands the chosen option's tag to the registered listener and closes
 * the popup. The choice is kept in two fields, selectedView (the marked TextView) and selectedTag
 * (that view's tag), and selectFilter is the only place either of them changes. An option is
 * marked by disabling its TextView and showing its icon, and it is re-enabled when another option
 * is picked.
 */
package com.calverex.personmodule.view.wallet;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.widget.BasePopup;
import com.calverex.personmodule.R;

public class PaymentFilterPopup extends BasePopup {
    /**
     * May stay null; confirm then just dismisses without reporting a choice.
     */
    private OnFilterConfirmListener confirmListener;
    /**
     * Marked option; selectFilter re-enables it before marking the next one.
     */
    private TextView selectedView;
    private TextView allTextView;
    private TextView incomeTextView;
    private TextView rechargeTextView;
    private TextView commissionTextView;
    private TextView refundTextView;
    private TextView indemnityTextView;
    private TextView expendTextView;
    private TextView buyTextView;
    private TextView forwordTextView;
    private TextView resetTextView;
    private TextView confirmTextView;
    private ImageView allIcon;
    private ImageView rechargeIcon;
    private ImageView refundIcon;
    private ImageView buyIcon;
    private ImageView forwordIcon;
    /**
     * Dimmed to 0.2 alpha; tapping it dismisses the popup without reporting a choice.
     */
    private View maskView;
    /**
     * Sent on confirm. It is "0" until selectFilter first runs, and after that it is the chosen
     * view's tag.
     */
    private String selectedTag = "0";

    public PaymentFilterPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_payment_popup;
    }

    @Override
    protected int getPopupWidth() {
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT; the height uses it too.
        return -1;
    }

    @Override
    protected int getPopupHeight() {
        return -1;
    }

    @Override
    protected void initViews(View view) {
        allTextView = view.findViewById(R.id.tv_all);
        incomeTextView = view.findViewById(R.id.tv_income);
        rechargeTextView = view.findViewById(R.id.tv_recharge);
        commissionTextView = view.findViewById(R.id.tv_commission);
        refundTextView = view.findViewById(R.id.tv_refund);
        indemnityTextView = view.findViewById(R.id.tv_indemnity);
        expendTextView = view.findViewById(R.id.tv_expend);
        buyTextView = view.findViewById(R.id.tv_buy);
        forwordTextView = view.findViewById(R.id.tv_forword);
        resetTextView = view.findViewById(R.id.tv_reset);
        confirmTextView = view.findViewById(R.id.tv_confirm);
        allIcon = view.findViewById(R.id.iv_all);
        rechargeIcon = view.findViewById(R.id.iv_recharge);
        refundIcon = view.findViewById(R.id.iv_refund);
        buyIcon = view.findViewById(R.id.iv_buy);
        forwordIcon = view.findViewById(R.id.il_forword);
        maskView = view.findViewById(R.id.view);
        // The seven options, reset, confirm and the mask get listeners; incomeTextView and
        // expendTextView do not.
        maskView.setOnClickListener(this);
        maskView.setAlpha(0.2f);
        allTextView.setOnClickListener(this);
        rechargeTextView.setOnClickListener(this);
        commissionTextView.setOnClickListener(this);
        refundTextView.setOnClickListener(this);
        indemnityTextView.setOnClickListener(this);
        buyTextView.setOnClickListener(this);
        forwordTextView.setOnClickListener(this);
        resetTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        // Points at the all option, but nothing is disabled yet; setupPopup marks the default.
        selectedView = allTextView;
    }

    @Override
    public void onClick(View v) {
        // Option ids go to selectFilter. Any other id is reset, confirm or the mask, and an
        // unknown id does nothing.
        int id = v.getId();
        if (id != R.id.tv_all &&
                id != R.id.tv_recharge &&
                id != R.id.tv_commission &&
                id != R.id.tv_refund &&
                id != R.id.tv_indemnity &&
                id != R.id.tv_buy &&
                id != R.id.tv_forword) {
            if (id == R.id.tv_reset) {
                setupPopup();
            } else if (id == R.id.tv_confirm) {
                if (confirmListener != null) {
                    confirmListener.onConfirm(selectedTag);
                }
                dismiss();
            } else if (id == R.id.view) {
                dismiss();
            }
        } else {
            selectFilter(v);
        }
    }

    /**
     * Marks the all option and sets selectedTag to its tag; reset uses the same path.
     */
    public void setupPopup() {
        selectFilter(allTextView);
    }

    private void selectFilter(View v) {
        // Reads the tag first, so every option view must carry a String tag or none; any other tag
        // type throws ClassCastException.
        selectedTag = (String) v.getTag();
        if (selectedView != null) {
            selectedView.setEnabled(true);
        }
        int id = v.getId();
        if (id == R.id.tv_all) {
            allTextView.setEnabled(false);
        } else if (id == R.id.tv_recharge) {
            rechargeTextView.setEnabled(false);
        } else if (id == R.id.tv_commission) {
            commissionTextView.setEnabled(false);
        } else if (id == R.id.tv_refund) {
            refundTextView.setEnabled(false);
        } else if (id == R.id.tv_indemnity) {
            indemnityTextView.setEnabled(false);
        } else if (id == R.id.tv_buy) {
            buyTextView.setEnabled(false);
        } else if (id == R.id.tv_forword) {
            forwordTextView.setEnabled(false);
        }

        // Only five options have icons; choosing commission or indemnity hides all of them.
        allIcon.setVisibility(id == R.id.tv_all ? View.VISIBLE : View.GONE);
        buyIcon.setVisibility(id == R.id.tv_buy ? View.VISIBLE : View.GONE);
        rechargeIcon.setVisibility(id == R.id.tv_recharge ? View.VISIBLE : View.GONE);
        refundIcon.setVisibility(id == R.id.tv_refund ? View.VISIBLE : View.GONE);
        forwordIcon.setVisibility(id == R.id.tv_forword ? View.VISIBLE : View.GONE);
        selectedView = (TextView) v;
    }

    @Override
    protected void initData() {
    }

    /**
     * Delegates to the popup held by BasePopup.
     */
    public void showAsDropDown(View anchor) {
        popup.showAsDropDown(anchor);
    }

    public void setOnConfirmListener(OnFilterConfirmListener listener) {
        confirmListener = listener;
    }

    public interface OnFilterConfirmListener {
        void onConfirm(String tag);
    }
}
