// Stand-in for the Aliyun push SDK (not served by any registry): registers this device and hands out its id.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    String getDeviceId();
}
