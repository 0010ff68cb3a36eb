package com.jalratra.gczj.wxapi;

import android.content.Context;

import com.jalratra.gczj.ProjectConst;
import com.jalratra.library.util.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends an order to WeChat Pay. WeChat's answer comes back through WXPayEntryActivity; an order
 * that can't be read or that WeChat does not take is reported as failed at once.
 */
public class PayManager {
    private static PayManager instance;
    private final Context context;

    private PayManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context);
        }
        return instance;
    }

    public void pay(int type, String data) {
        try {
            JSONObject order = new JSONObject(data);
            PayReq req = new PayReq();
            req.appId = order.getString("appid");
            req.partnerId = order.getString("partnerid");
            req.prepayId = order.getString("prepayid");
            req.packageValue = order.getString("package");
            req.nonceStr = order.getString("noncestr");
            req.timeStamp = order.getString("timestamp");
            req.sign = order.getString("sign");
            if (ProjectConst.wx_api.sendReq(req)) {
                return;
            }
        } catch (JSONException e) {
            LogUtils.e("pay: " + e.getMessage());
        }
        PayListenerUtils.getInstance(context).addError();
    }
}
