/*
 * Runs an Alipay payment off the main thread and reports the outcome to a PayCallback. The Builder
 * only supplies the callback. pay() creates a PayHandler on the calling thread and starts a worker
 * thread that calls PayTask.payV2. The worker posts the result map back as a message, and the
 * handler turns its result status into onSuccess or onFailure.
 */
package com.calverex.common.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.calverex.common.pay.PayCallback;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AlipayTask {

    private Builder builder;

    private AlipayTask(Builder builder) {
        this.builder = builder;
    }


    PayHandler handler;

    private Activity activity;

    public void pay(final Activity activity, final String orderInfo) {
        this.activity = activity;

        // The no-argument Handler constructor binds to the Looper of the thread that runs this
        // line, so pay must be called from a Looper thread such as the UI thread, where the
        // callback then also runs.
        handler = new PayHandler(activity, builder.callback);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow ends, which is why it runs on its own thread
                // and not on the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                // handleMessage never checks what; it treats every message's obj as the result
                // map.
                msg.what = 1;
                msg.obj = result;

                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    static class PayHandler extends Handler {
        private Activity activity;
        private PayCallback callback;

        public PayHandler(Activity activity, PayCallback callback) {
            this.activity = new WeakReference<Activity>(activity).get();
            this.callback = new WeakReference<PayCallback>(callback).get();
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity field is null only when pay was given a null activity; in that case the
            // result is dropped and no callback runs.
            if (activity == null) return;

            AlipayResult result = new AlipayResult((Map<String, String>) msg.obj);

            String statesCode = result.getResultStatus();
            // Only status 9000 reaches onSuccess. Every other status, including 8000 (unconfirmed)
            // and 6004 (unknown), reports onFailure, so a payment that later settles still looks
            // failed here.
            switch (statesCode) {
                case "9000":
                    //支付成功
                    callback.onSuccess();
                    break;
                case "8000":
                    //支付结果未确认
                    callback.onFailure();
                    break;
                case "4000":
                    //支付失败
                    callback.onFailure();
                    break;
                case "5000":
                    //重复请求
                    callback.onFailure();
                    break;
                case "6001":
                    //已取消
                    callback.onFailure();
                    break;
                case "6002":
                    //网络连接出错
                    callback.onFailure();
                    break;
                case "6004":
                    //支付结果未知
                    callback.onFailure();
                    break;
                default:
                    //其他支付错误
                    callback.onFailure();
                    break;
            }

        }
    }


    /**
     * Only the callback reaches the task; the order string is passed to pay directly. A callback
     * must be set before paying, since handleMessage calls it with no null check.
     */
    public static class Builder {
        private String orderInfo = "";
        private String sign = "";

        private PayCallback callback;

        public Builder setCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public AlipayTask build() {
            return new AlipayTask(this);
        }


    }


}
