/*
 * Shares images and web pages through the IWXAPI, using one shared api that is created lazily and
 * registered with appId. Each share first checks that the app is installed, which also creates the
 * api. It then builds a WXMediaMessage, wraps it in a SendMessageToWX.Req for the given scene and
 * sends it.
 */
package com.calverex.common.util;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calverex.common.base.App;

public class WxShare {

    /**
     * Must be set before the first getApi call; changing it later does not recreate the cached
     * api.
     */
    public static String appId ;

    public static void setAppId(String appId) {
        WxShare.appId = appId;
    }

    private static IWXAPI api;

    /**
     * Pass sceneSession or sceneTimeline as the scene argument of the share methods.
     */
    public static int sceneSession = SendMessageToWX.Req.WXSceneSession;

    public static int sceneTimeline = SendMessageToWX.Req.WXSceneTimeline;

    public WxShare(){
    }

    /**
     * Creates and registers the api on the first call and returns the same instance afterwards.
     */
    public static IWXAPI getApi(){
        if(api == null){
            api = WXAPIFactory.createWXAPI(App.getContext(), appId, true);
            api.registerApp(appId);
        }
        return api;
    }

    public static void shareImage(Bitmap bitmap,int scene){
        if(!checkWxInstalled()){
           return;
        }
        // Checked after the install check, so when the app is missing no failure toast appears for
        // a null bitmap.
        if(bitmap == null){
            ToastUtils.showLong("分享失败");
            return;
        }
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap,50,50,true);
        // The caller's bitmap is recycled here, so it must not be used after sharing; the 50x50
        // thumbnail is recycled by bitmapToPngBytes.
        bitmap.recycle();
        message.thumbData = BitmapUtils.bitmapToPngBytes(thumb,true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    public static void shareWebPage(String url, String title, int scene){
        if(!checkWxInstalled()){
           return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = webpageObject;
        message.title = title;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * Also ensures api is non-null, which shareImage and shareWebPage rely on for sendReq.
     */
    private static boolean checkWxInstalled(){
        if(api == null){
            getApi();
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(App.getContext(), "请先安装微信应用", Toast.LENGTH_SHORT).show();
            return false;
        }else{
            return true;
        }
    }

}
