/*
 * Receives WeChat SDK callbacks for payment. onCreate builds the API object and passes it the
 * launching intent; onNewIntent does the same for later intents, and the SDK then calls onResp. A
 * pay response posts EventMessage(18) on EventBus when errCode is 0, or shows a toast for -2 and
 * for any other code. The activity finishes after every response.
 */
package com.calverex.customer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calverex.common.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements
        IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  设置你自己的APPID
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes any later getIntent() call return this newest intent
        // rather than the one that first launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            if (resp.errCode == 0) {//表示成功
                EventBus.getDefault().post(new EventMessage(18));
            } else if (resp.errCode == -2) {//表示取消了微信支付
                Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
            } else {//参数错误
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every response type, not only payments, so the activity never stays on screen
        // after a callback.
        finish();
    }
}
