/*
 * Collects an SMS verification code. onCreate prepares the window for keyboard input, inflates the
 * layout and binds the views, including a 60-second countdown on the resend text. setPhone only
 * builds the phone line, which is copied into its view in bindViews, so it must run before the
 * dialog is first shown. Resend calls the listener's onResend and starts the countdown; confirm
 * passes a non-empty code to onConfirm, clears the field and dismisses. resetCountdown stops the
 * timer and re-enables resend.
 */
package com.calverex.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calverex.common.R;
import com.calverex.common.util.ApkInstaller;

public class VerifyCodeDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;

    private TextView phoneView;

    private EditText codeInput;

    private TextView resendView;

    private LinearLayout buttonContainer;

    private TextView confirmView;

    private String phoneText;

    private CountDownTimer countDownTimer;

    private VerifyListener listener;

    public VerifyCodeDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.dialog_verify_layout);
        bindViews();
    }

    private void bindViews() {
        // A tap on this outer container closes the dialog.
        findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        titleView = (TextView) findViewById(R.id.title_tv);
        phoneView = (TextView) findViewById(R.id.phone_tv);
        codeInput = (EditText) findViewById(R.id.et_pass);
        resendView = (TextView) findViewById(R.id.send_again_tv);
        resendView.setOnClickListener(this);
        buttonContainer = (LinearLayout) findViewById(R.id.verfiy_container);
        confirmView = (TextView) findViewById(R.id.confirm_tv);
        confirmView.setOnClickListener(this);

        phoneView.setText(phoneText);
        // 60 second resend countdown, ticking every second
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 59999 ms remaining shows as 59 followed by the
                // seconds suffix.
                resendView.setText(l / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Resend becomes available again once the full 60 seconds have run out.
                resendView.setEnabled(true);
                resendView.setText(getContext().getResources().getString(R.string.send_again));
            }
        };
    }

    public void setPhone(String phoneText) {
        // Only stores the text: the number is formatted by ApkInstaller.formatPhone and given a
        // fixed prefix.
        this.phoneText = "已发送至手机号" + ApkInstaller.formatPhone(phoneText);
    }

    private void setupWindow() {
        Window window = this.getWindow();
        // Clears the flags that would stop the window from taking focus or showing the soft
        // keyboard for the code field.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, neither resend nor confirm does anything.
        if (listener != null) {
            int id = view.getId();
            if (id == R.id.send_again_tv) {
                listener.onResend();
                countDownTimer.start();
                // Disabled during the countdown, so resend cannot be requested again until
                // onFinish or resetCountdown re-enables it.
                resendView.setEnabled(false);
            } else if (id == R.id.confirm_tv) {
                String codeText = codeInput.getText().toString();
                // An empty code shows a prompt toast and leaves the dialog open.
                if ("".equals(codeText)) {
                    Toast.makeText(getContext(), getContext().getString(R.string.input_code), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared before the callback, so the field is empty the next time the dialog
                // appears.
                codeInput.setText("");
                listener.onConfirm(codeText);
                dismiss();
            }
        }
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    public void resetCountdown() {
        // The timer and resend view are created in onCreate, so before the first show there is
        // nothing to reset.
        if (countDownTimer != null) {
            resendView.setEnabled(true);
            resendView.setText(getContext().getResources().getString(R.string.send));
            countDownTimer.cancel();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface VerifyListener {
        void onResend();

        void onConfirm(String code);
    }

}
