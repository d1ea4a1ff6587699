/*
 * Shows a password-entry dialog styled with ShareDialog. The constructor only stores the finish
 * listener, and onCreate attaches it to the input view; Dialog runs onCreate on the first show.
 * Each show() clears the input, hides the error tip, then after 200 ms focuses the input and opens
 * the soft keyboard. showError() and clearInput() let the caller react to a rejected entry, and
 * the close icon dismisses the dialog.
 */
package com.calverex.personmodule.password;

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
import com.calverex.common.widget.PassWordInputView;

public class PassWordDialog extends Dialog implements View.OnClickListener {

    private PassWordInputView.PasswordFinishListener finishListener;
    private ImageView closeButton;
    private PassWordInputView passwordInput;
    private TextView errorTip;

    public PassWordDialog(@NonNull Context context, PassWordInputView.PasswordFinishListener finishListener) {
        super(context, R.style.ShareDialog);
        this.finishListener=finishListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.calverex.personmodule.R.layout.mine_verfiy_pass_popup);
        initViews();
    }


    private void initViews(){
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        errorTip = findViewById(R.id.error_tip);
        passwordInput = findViewById(R.id.et_pass);
        passwordInput.setOnFinishListener(finishListener);
    }

    @Override
    public void show() {
        // super.show() must run first, because on the first call it triggers onCreate, and the
        // view fields are still null until then.
        super.show();

        passwordInput.setText("");
        errorTip.setVisibility(View.INVISIBLE);

        // Clearing these flags lets the window take focus and reach the input method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 自动弹出软键盘
        new Handler().postDelayed(new Runnable() {
            // The no-argument Handler binds to the calling thread's looper, so show() must be
            // called on a looper thread such as the main one. The 200 ms delay gives the window
            // time to gain focus before showSoftInput is requested.
            public void run() {
                passwordInput.setFocusable(true);
                passwordInput.setFocusableInTouchMode(true);
                passwordInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) passwordInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordInput, 0);
            }
        }, 200);
    }

    /**
     * 展示输入密码错误
     */
    public void showError(){
        errorTip.setVisibility(View.VISIBLE);
    }

    public void clearInput(){
        passwordInput.setText("");
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.iv_close){
            dismiss();
        }
    }
}
