/*
 * Drop-down filter for picking one transaction type from four choices: all, recharge, buy and
 * refund. Tapping a choice stores that view's tag as selectedType and highlights it through
 * selectTab. Reset returns to the all choice with an empty type. Confirm hands selectedType to the
 * registered OnSelectListener, if any, and closes the popup. Tapping the backdrop view closes it
 * without notifying anyone.
 */
package com.calverex.personmodule.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calverex.common.base.BasePopupWindow;
import com.calverex.personmodule.R;

/**
 * 描述：流水类型
 */
public class SubsidyPopup extends BasePopupWindow implements View.OnClickListener {
    private OnSelectListener listener;

    private TextView allText;
    private ImageView allIcon;
    private RelativeLayout allLayout;
    private View refundText;
    private View refundIcon;
    private View refundLayout;
    private LinearLayout incomeLayout;
    private TextView incomeText;
    private TextView rechargeText;
    private ImageView rechargeIcon;
    private RelativeLayout rechargeLayout;
    private TextView commissionText;
    private TextView indemnityText;
    private LinearLayout expendLayout;
    private TextView expendText;
    private TextView buyText;
    private ImageView buyIcon;
    private RelativeLayout buyLayout;
    private LinearLayout typeLayout;
    private TextView resetText;
    private TextView confirmText;
    private LinearLayout buttonLayout;
    private View dismissView;

    /**
     * Type handed to the listener on confirm; starts empty and is emptied again by reset.
     */
    private String selectedType = "";

    public SubsidyPopup(Context context) {
        super(context);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_subsidy_pop_layout;
    }

    @Override
    protected void initView(View contentView) {

        allText = contentView.findViewById(R.id.tv_all);
        allIcon = contentView.findViewById(R.id.iv_all);
        allLayout = contentView.findViewById(R.id.rl_all);
        allText.setOnClickListener(this);

        refundText = contentView.findViewById(R.id.tv_refund);
        refundIcon = contentView.findViewById(R.id.iv_refund);
        refundLayout = contentView.findViewById(R.id.rl_refund);
        refundText.setOnClickListener(this);

        incomeLayout = contentView.findViewById(R.id.ll2);
        incomeText = contentView.findViewById(R.id.tv_income);

        rechargeText = contentView.findViewById(R.id.tv_recharge);
        rechargeIcon = contentView.findViewById(R.id.iv_recharge);
        rechargeLayout = contentView.findViewById(R.id.rl_recharge);
        rechargeText.setOnClickListener(this);
        commissionText = contentView.findViewById(R.id.tv_commission);
        indemnityText = contentView.findViewById(R.id.tv_indemnity);

        expendLayout = contentView.findViewById(R.id.ll);
        expendText = contentView.findViewById(R.id.tv_expend);

        buyText = contentView.findViewById(R.id.tv_buy);
        buyIcon = contentView.findViewById(R.id.iv_buy);
        buyLayout = contentView.findViewById(R.id.rl_buy);
        buyText.setOnClickListener(this);
        typeLayout = contentView.findViewById(R.id.ll1);
        resetText = contentView.findViewById(R.id.tv_reset);
        confirmText = contentView.findViewById(R.id.tv_confirm);
        buttonLayout = contentView.findViewById(R.id.ll3);
        dismissView = contentView.findViewById(R.id.view);
        // Click listeners go on the four choice texts, reset, confirm and the backdrop view.
        resetText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        dismissView.setOnClickListener(this);
        // Starts with the all choice highlighted while selectedType is still empty.
        selectTab(R.id.tv_all);
    }

    /**
     * Shows nothing if the base class has no popupWindow.
     */
    public void showAsDropDown(View view) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(view);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_all || id == R.id.tv_recharge || id == R.id.tv_buy || id == R.id.tv_refund) {
            // The tapped choice view's tag must be non-null; its string form is what the listener
            // will receive.
            selectedType = v.getTag().toString();
            selectTab(id);
        } else if (id == R.id.tv_reset) {
            // Reset clears the type instead of reading the all choice's tag.
            selectedType = "";
            selectTab(R.id.tv_all);
        } else if (id == R.id.tv_confirm) {
            // Without a listener, confirm only closes the popup.
            if (listener != null)
                listener.onTypeSelected(selectedType);
            dismiss();
        } else if (id == R.id.view) {
            // Backdrop tap notifies no one and leaves selectedType as it was.
            dismiss();
        }
    }

    /**
     * One of the four choices ends up selected with its check icon visible; an id outside the four
     * would clear all of them.
     */
    private void selectTab(int id) {
        allText.setSelected(id == R.id.tv_all);
        rechargeText.setSelected(id == R.id.tv_recharge);
        buyText.setSelected(id == R.id.tv_buy);
        refundText.setSelected(id == R.id.tv_refund);
        allIcon.setVisibility(id == R.id.tv_all ? View.VISIBLE : View.GONE);
        rechargeIcon.setVisibility(id == R.id.tv_recharge ? View.VISIBLE : View.GONE);
        buyIcon.setVisibility(id == R.id.tv_buy ? View.VISIBLE : View.GONE);
        refundIcon.setVisibility(id == R.id.tv_refund ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the listener that receives the confirmed type.
     */
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onTypeSelected(String classifyType);
    }
}
