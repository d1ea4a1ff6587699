/*
 * Full-width popup with share, save and confirm actions that reports them through a ShareListener.
 * onClick routes each button by view id and runs the matching callback if a listener is set. The
 * popup always dismisses afterwards. The listener can be assigned through the setter or through
 * the public field directly.
 */
package com.calverex.common.widget.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calverex.common.R;
import com.calverex.common.base.BasePopupWindow;

public class SharePopup extends BasePopupWindow implements View.OnClickListener {
    private TextView wechatMomentView;
    private TextView wechatView;
    private TextView saveView;
    private TextView confirmView;

    public ShareListener listener;

    public SharePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_popup;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected void initView(View view) {
        wechatMomentView = (TextView) view.findViewById(R.id.tv_wechat_momnet);
        wechatView = (TextView) view.findViewById(R.id.tv_wechat);
        saveView = (TextView) view.findViewById(R.id.tv_save);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        wechatMomentView.setOnClickListener(this);
        wechatView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    public void setSaveVisible(boolean visible){
        // Only hides the save button; passing true leaves its current visibility unchanged, so a
        // hidden button stays hidden.
        if(!visible){
            saveView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onViewCreated() {
        popupWindow.setAnimationStyle(R.style.popupUpAndDownAnim);
    }

    public void showAt(View view) {
        // Dims the background before showing the popup against the bottom edge at zero offset.
        dimBackground();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_wechat_momnet) {
            if (listener != null) {
                // The moments view passes false and the wechat view passes true, so isWechat tells
                // the two share targets apart.
                listener.onShare(false);
            }
        } else if (id == R.id.tv_wechat) {
            if (listener != null) {
                listener.onShare(true);
            }
        } else if (id == R.id.tv_save) {
            if (listener != null) {
                listener.onSave();
            }
        }
        // Runs for every click, so confirmView, which has no branch, only closes the popup.
        dismiss();
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    public interface ShareListener {
        void onShare(boolean isWechat);

        void onSave();
    }
}
