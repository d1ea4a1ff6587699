// Stand-in for the Aliyun push SDK (not served by any registry): the Huawei channel, which this
// device doesn't have; registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    public static void register(Context context) {
    }
}
