/*
 * Application start-up. onCreate must complete before any screen runs, since HttpUtils, PayManager
 * and WXPayEntryActivity read the values set here.
 */
package com.jalratra.gczj;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.jalratra.gczj.http.HttpUtils;
import com.jalratra.library.util.SPManagerDefault;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sets up what the screens read: the settings store, the backend, Logger, WeChat's API and push.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SPManagerDefault.init(this);
        // init only stores the two addresses. The client is built on the first getInstance from
        // baseUrl, so this call must come first.
        HttpUtils.init(this);
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        String wxAppId = getString(R.string.wx_app_id);
        ProjectConst.wx_api = WXAPIFactory.createWXAPI(this, wxAppId, true);
        ProjectConst.wx_api.registerApp(wxAppId);
        JPushInterface.init(this);
    }
}
