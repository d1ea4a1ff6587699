/*
 * Handles the result of a WeChat Pay request. The WeChat SDK starts or reuses this activity with
 * an intent, which onCreate or onNewIntent hands to the IWXAPI, and the SDK answers through
 * onResp. Success is posted as an EventMessage with code 18 on the default EventBus. A cancel or
 * another error shows a short toast.
 */
package com.melrirel.distributor.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent() matching the intent just handled when the
        // activity is brought back.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 is the SDK's success code and -2 its user-cancel code, so any other value gets the
            // generic error toast.
            if (baseResp.errCode == 0) {
                EventBus.getDefault().post(new EventMessage(18));

            } else if (baseResp.errCode == -2) {
                Toast.makeText(this, "您已取消付款!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            }

        }
        // This is reached for every response, including non-pay ones, so the activity always
        // closes after a callback.
        finish();
    }
}
