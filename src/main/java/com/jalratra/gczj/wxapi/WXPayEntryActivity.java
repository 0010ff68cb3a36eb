/*
 * onCreate passes the launching intent to the WeChat API object that App set up, and that object
 * answers through onResp. The activity then finishes at once, so it shows nothing and only relays
 * the payment result to PayListenerUtils.
 */
package com.jalratra.gczj.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalratra.gczj.ProjectConst;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this with its answer to a payment: 0 paid, -2 cancelled, anything else failed.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wx_api must already be set, which holds once App.onCreate has run.
        ProjectConst.wx_api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses to any other command type are ignored.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        PayListenerUtils payListener = PayListenerUtils.getInstance(this);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            payListener.addSuccess();
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payListener.addCancel();
        } else {
            payListener.addError();
        }
    }
}
