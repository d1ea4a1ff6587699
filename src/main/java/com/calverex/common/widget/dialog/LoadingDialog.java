/*
 * Builds a loading dialog around an image that holds a frame animation. The factory sets the
 * layout and starts that animation before returning, so callers only need to show and dismiss the
 * dialog.
 */
package com.calverex.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.calverex.common.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }

    public static LoadingDialog createLoadingDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setContentView(R.layout.loading_layout);
        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.iv_load)).getDrawable();
        animationDrawable.start();
        return dialog;
    }
}
