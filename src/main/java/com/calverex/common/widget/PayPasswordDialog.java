/*
 * Shows a modal payment-password prompt. onCreate inflates the layout and hands the caller's
 * finish listener to the password input. Each show() clears the entered password and, after a
 * short delay, focuses the input and opens the soft keyboard. The amount from setAmount is written
 * into the balance text when the views are bound, so it has to be set before the dialog is first
 * shown. Callers report a wrong password with showErrorTip and clearPassword, and dismiss hides
 * the error tip again.
 */
package com.calverex.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calverex.common.R;

public class PayPasswordDialog extends Dialog implements View.OnClickListener {

    private ImageView closeIcon;

    public TextView errorTip;

    private TextView titleText;

    private PassWordInputView passwordInput;

    private TextView balanceText;

    /**
     * Defaults to empty so an unset amount shows just the currency sign rather than the text null.
     */
    private String amount = "";

    private PassWordInputView.PasswordFinishListener finishListener;

    public PayPasswordDialog(@NonNull Context context, PassWordInputView.PasswordFinishListener finishListener) {
        super(context, R.style.ShareDialog);
        this.finishListener = finishListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_pay_password);
        initViews();
    }

    private void initViews() {

        closeIcon = (ImageView) findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);

        errorTip = (TextView) findViewById(R.id.error_tip);

        titleText = (TextView) findViewById(R.id.tv_title);

        passwordInput = (PassWordInputView) findViewById(R.id.et_pass);

        balanceText = (TextView) findViewById(R.id.tv_blance);

        // The constructor's listener is attached here because the input view exists only after
        // setContentView.
        passwordInput.setOnFinishListener(finishListener);

        balanceText.setText("¥" + amount);
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because the first show is what triggers onCreate and creates the
        // input view; it also wipes digits left from an earlier showing.
        passwordInput.setText("");
        // Removing these flags lets the dialog window take focus and receive keyboard input.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Give the dialog time to attach before requesting focus and opening the keyboard
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                passwordInput.setFocusable(true);
                passwordInput.setFocusableInTouchMode(true);
                passwordInput.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) passwordInput
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(passwordInput, 0);
            }
        }, 200);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }


    public void showErrorTip() {
        errorTip.setVisibility(View.VISIBLE);
    }

    public void clearPassword() {
        passwordInput.setText("");
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Hidden on every dismiss so an error from one attempt is not visible when the dialog
        // opens again.
        errorTip.setVisibility(View.GONE);
    }

}
