/*
 * Sets up the customer application on start: ARouter, payment and share settings, the Alipay
 * sandbox choice and push registration. The cached device id is read before push setup because the
 * registration callback consults it. That callback then reports the device when the saved device
 * list changes, and starts the update service when the saved update value differs from the
 * formatted current time. On Android 8 and later a notification channel is created just before the
 * push service starts.
 */
package com.calverex.customer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alipay.sdk.app.EnvUtils;
import com.calverex.common.api.CommonManager;
import com.calverex.common.config.AppConfig;
import com.calverex.common.base.BaseActivity2;
import com.calverex.common.base.BaseBean;
import com.calverex.common.network.ResultCallback;
import com.calverex.common.pay.PayConfig;
import com.calverex.common.update.UpdateManager;
import com.calverex.common.update.UpdateService;
import com.calverex.common.util.ApkInstaller;
import com.calverex.common.util.DateUtils;
import com.calverex.common.util.LogUtils;
import com.calverex.common.util.Md5Utils;
import com.calverex.common.util.SpUtils;
import com.calverex.common.util.WxShare;

public class App extends com.calverex.common.base.App {

    /**
     * Push device id shared across the app; it is loaded from the preference key device in
     * onCreate and filled from the push service after a successful registration when the stored
     * value is empty.
     */
    public static String deviceId;

    @Override
    protected void initApp() {
        initStatusLayout();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UpdateManager.retryCount= R.mipmap.logo;
        // The system property mall.host, when set, points the app at another mall server.
        BaseActivity2.MALL_HOST = System.getProperty("mall.host", "http://www.mall-server.example/");
        // Alipay is switched to its sandbox only when the chosen host equals the test or backup
        // host; any other host leaves the SDK in its default environment.
        if (BaseActivity2.MALL_HOST.equals(BaseActivity2.TEST_HOST) || BaseActivity2.MALL_HOST.equals(BaseActivity2.BACKUP_HOST)) {
            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
        }
        PayConfig.getInstance().init(this, "YOUR_WECHAT_APP_ID");
        WxShare.setAppId("YOUR_WECHAT_APP_ID");
        // Must be read before initCloudChannel, since the registration callback uses this value to
        // decide whether to fetch and store a new id.
        deviceId = SpUtils.getDefaultInstance().getString("device");
        initCloudChannel(this);
    }

    private void initStatusLayout() {

        if (debug) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }

        ARouter.init(this);

    }

    private void initCloudChannel(Context applicationContext) {
        initRefWatcher();
        LogUtils.error("onInitEvent", "---->initCloudChannel");
        PushServiceFactory.init(applicationContext);
        final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
        cloudPushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // Only an empty stored id is replaced, so an id saved on an earlier run is kept
                // through later registrations.
                if ("".equals(deviceId)) {
                    deviceId = cloudPushService.getDeviceId();
                    SpUtils.getDefaultInstance().putString("device", deviceId);
                }
                LogUtils.logError("init cloudchannel success");
                LogUtils.logError("deviceId=====>" + deviceId);
                String deviceTemp = SpUtils.getDefaultInstance().getString("devices");
                String updateTime = SpUtils.getDefaultInstance().getString("update_time");

                // The device is reported again whenever the list saved after the last accepted
                // report differs from the current one; loadToken rewrites the saved list only on
                // success.
                if (!deviceTemp.equals(ApkInstaller.getDeviceList())) {
                    loadToken();
                }
                // Starts the update service whenever the stored update_time differs from the
                // current time in milliseconds as formatted by DateUtils.
                if (!updateTime.equals(DateUtils.formatDate("" + System.currentTimeMillis()))){
                    UpdateService.start(applicationContext, false);
                }

                MiPushRegister.register(applicationContext, AppConfig.MI_PUSH_APP_ID, AppConfig.MI_PUSH_APP_KEY);//初始化小米辅助推送
                HuaWeiRegister.register(applicationContext);//初始化华为辅助推送
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.logError("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }

    private void initRefWatcher() {
        // Notification channels exist only from API 26, so older versions skip this step. The
        // channel id is the package name, so each start reuses the same channel rather than adding
        // another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // 通知渠道的id
            String id = getPackageName();
            // 用户可以看到的通知渠道的名字.
            CharSequence name = getStringById(R.string.app_name);
            // 用户可以看到的通知渠道的描述
            String description = getStringById(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setSound(null, null);
            // 关闭通知震动
            mChannel.enableVibration(false);
            //最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private void loadToken() {
        // Sends an MD5 of the device signature. Only a response with status 200 stores the current
        // device list, so a failure or any other status keeps the old value and the report is sent
        // again after the next successful registration.
        CommonManager.getInstance().addDevice(Md5Utils.md5(ApkInstaller.buildDeviceSign(getContext())), new ResultCallback<String>() {

            @Override
            public void onSuccess(BaseBean<String> data) {
                if (data.getStatus() == 200) {
                    SpUtils.getDefaultInstance().putString("devices", ApkInstaller.getDeviceList());
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
            }
        });
    }
}
