/*
 * Landing screen for push notifications opened from the system tray. After a short delay it reads
 * the ext entry from the notification extras, parses it as a PushBean and, by its action, routes
 * to a message, order, store order or withdrawal record page, passing fromPush true. The activity
 * finishes itself after routing and falls back to the home screen when parsing or routing throws.
 */
package com.calverex.customer;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.calverex.common.bean.PushBean;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.LogUtils;
import com.calverex.customer.view.HomeActivity;

import java.util.Map;

public class PushActivity extends AndroidPopupActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, final Map<String, String> extras) {
        com.calverex.common.base.App.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlePushExtra(extras);
            }
        }, 500);
    }

    /**
     * Back is ignored so the screen cannot be left before handlePushExtra calls finish.
     */
    @Override
    public void onBackPressed() {
    }




    private void handlePushExtra(Map<String, String> extras) {
        try {
            final String ext = extras.get("ext");
            LogUtils.error("onSysNoticeOpened", "======>" + ext);
            PushBean pushBean = (PushBean) JsonUtils.fromJson(ext, PushBean.class);
            // If the action is null, a switch on a String throws NullPointerException, which the
            // catch turns into a jump to HomeActivity. An unrecognised action matches no case and
            // only leads to finish.
            switch (pushBean.getAction()) {
                case "message_push_app":
                    ARouter.getInstance()
                            .build("/goods/message")
                            .withBoolean("fromPush", true)
                            .navigation();
                    break;
                case "orders_pack_adjustment":
                case "orders_pack_paid":
                case "orders_pack_deposit_paid":
                case "orders_pack_final_paid":
                case "orders_pack_refund":
                    ARouter.getInstance()
                            .build("/order/detail")
                            .withBoolean("fromPush", true)
                            .withString("status", "all")
                            .withString("order_sn", pushBean.getId())
                            .navigation();
                    break;
                case "orders_pack_paid_Review":
                case "orders_pack_final_paid_Review":
                case "orders_pack_refund_dealer":
                    ARouter.getInstance()
                            .build("/order/storedetail")
                            .withString("id", pushBean.getId())
                            .withBoolean("fromPush", true)
                            .navigation();
                    break;
                case "balance_withdraw_audit":
                    ARouter.getInstance()
                            .build("/person/srecord")
                            .withBoolean("fromPush", true)
                            .navigation();
                    break;

                default:

                    break;
            }
        } catch (Exception e) {
            HomeActivity.start(this);
        }
        // Runs after both the routing path and the fallback, so this activity closes in every
        // case.
        finish();
    }
}
