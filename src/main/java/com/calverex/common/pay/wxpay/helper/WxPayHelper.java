/*
 * Starts a WeChat Pay request from a server-supplied WxPayBean. getApi lazily creates one shared
 * IWXAPI from PayConfig's static context and app id, so PayConfig.init must run first. pay
 * confirms the WeChat app is installed, showing a toast if it is not, copies the bean's fields
 * into a PayReq and sends it.
 */
package com.calverex.common.pay.wxpay.helper;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calverex.common.pay.PayConfig;
import com.calverex.common.pay.bean.WxPayBean;

public class WxPayHelper {
    private static IWXAPI api;


    public static IWXAPI getApi() {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(PayConfig.context, null);
            api.registerApp(PayConfig.appId);

        }
        return api;
    }

    private static PayReq fillRequest(PayReq request, WxPayBean bean) {
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        request.packageValue = bean.getPackageX();
        request.nonceStr = bean.getNoncestr();
        request.timeStamp = bean.getTimestamp();
        request.sign = bean.getSign();
        return request;
    }

    public static void pay(WxPayBean bean) {
        if (checkWxInstalled()) {
            PayReq request = new PayReq();
            request = fillRequest(request, bean);

            // Re-registers with the bean's own appid, so the request goes out under the app id the
            // order was made for, even if it differs from PayConfig.appId.
            api.registerApp(bean.getAppid());

            api.sendReq(request);
        }
    }


    private static boolean checkWxInstalled() {
        // Called only for its side effect: it makes sure api is non-null before isWXAppInstalled
        // is used.
        getApi();
        if (!api.isWXAppInstalled()) {
            Toast.makeText(PayConfig.context, "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            return true;
        }
    }



}
