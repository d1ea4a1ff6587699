/*
 * Receives push SDK callbacks and turns their payloads into in-app reactions. Both payload
 * handlers read a JSON string under ext and parse it into a PushBean. The arrival of a
 * message_push_app notification is broadcast on EventBus, while opening a notification routes by
 * action to the same pages PushActivity uses, but without the fromPush flag. The remaining
 * callbacks only log.
 */
package com.calverex.customer.receive;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.calverex.common.bean.PushBean;
import com.calverex.common.event.EventMessage;
import com.calverex.common.util.JsonUtils;
import com.calverex.common.util.LogUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PushReceiver extends MessageReceiver {

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LogUtils.error("MyMessageReceiver", "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
        try {
            final String ext = extraMap.get("ext");
            PushBean pushBean = (PushBean) JsonUtils.fromJson(ext, PushBean.class);
            switch (pushBean.getAction()) {
                case "message_push_app":

                    // Posts event code 48 with true on the default bus for any EventMessage
                    // subscriber; other actions post nothing.
                    EventBus.getDefault().post(new EventMessage(48, true));
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Null extras, a missing ext, bad JSON or a null action all end here with only a
            // printed stack trace.
            e.printStackTrace();
        }
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Custom messages are only logged; nothing is shown or routed.
        LogUtils.error("MyMessageReceiver",
                "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: "
                        + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent() + ",TraceInfo" + cPushMessage.getTraceInfo());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        LogUtils.error("MyMessageReceiver", "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
        try {
            // getString throws JSONException when ext is absent, and the empty catch below
            // swallows it, so opening such a notification does nothing.
            JSONObject obj = new JSONObject(extraMap);
            final String ext = obj.getString("ext");
            PushBean pushBean = (PushBean) JsonUtils.fromJson(ext, PushBean.class);
            switch (pushBean.getAction()) {
                case "message_push_app":
                    ARouter.getInstance()
                            .build("/goods/message")
                            .navigation();
                    break;
                case "orders_pack_adjustment":
                case "orders_pack_paid":
                case "orders_pack_deposit_paid":
                // Order pushes open the order detail with status all and the push id as order_sn.
                // The review and dealer refund actions below pass the same id under the key id
                // instead.
                case "orders_pack_refund":
                case "orders_pack_final_paid":
                    ARouter.getInstance()
                            .build("/order/detail")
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
                            .navigation();
                    break;
                case "balance_withdraw_audit":
                    ARouter.getInstance()
                            .build("/person/srecord")
                            .navigation();
                    break;
                default:

                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        LogUtils.error("MyMessageReceiver", "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LogUtils.error("MyMessageReceiver",
                "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:"
                        + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LogUtils.error("MyMessageReceiver", "onNotificationRemoved");
    }
}
