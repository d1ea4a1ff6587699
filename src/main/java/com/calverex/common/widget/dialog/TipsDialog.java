/*
 * Shows a message with a left and a right button. Views are bound in onCreate, and each show()
 * then applies button visibility and any non-empty texts, so values set before show take effect on
 * every showing. A click on either button first dismisses the dialog and then, if a listener is
 * set, reports which side was pressed.
 */
package com.calverex.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.calverex.common.R;

public class TipsDialog extends Dialog implements View.OnClickListener {

    public TextView messageView;

    public TextView leftView;

    public TextView rightView;

    private String message;

    /**
     * Visibility code for the left button, read by setButtonState on each show; the default 0
     * leaves the layout's own visibility in place.
     */
    private int leftState;

    private int rightState;

    private String rightText;

    private String leftText;

    private OnButtonClickListener listener;

    public TipsDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tips_dialog_layout);
        bindViews();
    }

    private void bindViews() {

        messageView = (TextView) findViewById(R.id.message_tv);
        leftView = (TextView) findViewById(R.id.left_tv);
        rightView = (TextView) findViewById(R.id.right_tv);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        // Applied here as it stands, while show() applies it again only when it is non-empty.
        messageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
        setButtonState(leftState, leftView);
        setButtonState(rightState, rightView);
        // Null or empty texts are skipped, so the layout's default button labels remain.
        if (rightText != null && !"".equals(rightText)) {
            rightView.setText(rightText);
        }
        if (leftText != null && !"".equals(leftText)) {
            leftView.setText(leftText);
        }
        if (message != null && !"".equals(message)) {
            messageView.setText(message);
        }
    }

    // 1 shows the button, 2 hides it; any other value leaves it unchanged
    private void setButtonState(int state, TextView button) {
        if (state == 1) {
            button.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            button.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs, so the listener sees it already closed
        // and may show it again.
        dismiss();
        if (listener != null) {
            int id = view.getId();
            if (id == R.id.left_tv) {
                listener.onLeftClick(view);
            } else if (id == R.id.right_tv) {
                listener.onRightClick(view);
            }
        }
    }

    public interface OnButtonClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);
    }

}
