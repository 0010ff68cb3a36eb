/*
 * Shows a web page in a bridge web view and lets that page call back into the app. The page URL
 * carries the token stored under "user_token". loadData loads the URL and registers three
 * handlers: "router" opens a URL in CommonWebViewActivity, "goZhiZhao" switches the main screen,
 * and "call" opens the dialer. It uses the web view that initUI looked up, so initUI must run
 * first. getInstance shares one instance until onDestroy clears it.
 */
package com.jalratra.gczj.module.lovecar.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jalratra.gczj.R;
import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.start_module.MainActivity;
import com.jalratra.library.app.base.BaseFragment;
import com.jalratra.library.util.SPManagerDefault;

import org.json.JSONException;
import org.json.JSONObject;

public class LoveCarFragment extends BaseFragment {
    /**
     * Created by getInstance and set back to null in onDestroy.
     */
    public static LoveCarFragment instance;
    private BridgeWebView bridgeWeb;
    /**
     * Creates the fragment on the first call and returns that same object on later calls, until
     * onDestroy resets the field.
     */
    public static LoveCarFragment getInstance() {
        if (instance == null) {
            synchronized (LoveCarFragment.class) {
                if (instance == null) {
                    instance = new LoveCarFragment();
                }
            }
        }
        return instance;
    }
    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        bridgeWeb = view.findViewById(R.id.bridge_web_view);
    }

    @Override
    protected void loadData() {

        // If no token is stored, the default is used and the query parameter is left empty.
        final  String token = SPManagerDefault.getInstance().getString("user_token", "");
        String home = "https://web-a.example/#/index/lovecar?token=" + token;

        bridgeWeb.loadUrl(home);
        // "router" expects JSON with a "url" field. Bad JSON or a missing field throws
        // JSONException, which is only logged, so nothing opens.
        bridgeWeb.registerHandler("router", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String url = jsonObject.getString("url");
                    Intent intent = new Intent(mContext, CommonWebViewActivity.class);
                    intent.putExtra("first_load", url);
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Ignores its payload and asks the hosting MainActivity to show fragment 0. The cast
        // requires this fragment to live in a MainActivity.
        bridgeWeb.registerHandler("goZhiZhao", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                MainActivity act = (MainActivity) getActivity();
                act.switchFragment(0);
            }
        });
        // "call" reads "mobile" and only prefills the dialer. The user still has to place the
        // call, and bad JSON is logged and ignored.
        bridgeWeb.registerHandler("call", new BridgeHandler() {
            @Override
            public void handler(String data,CallBackFunction function){
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String mobile = jsonObject.getString("mobile");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets getInstance build a new fragment instead of handing back this destroyed one.
        instance = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_love_car;
    }
}
