/*
 * Shows the user's account page in a bridge web view and keeps it in step with the token stored
 * under "user_token". initUI configures the view and registers the handlers the page can call.
 * Those handlers open URLs, write or read the token, open the points shop and switch to the car
 * screen. Each time the fragment resumes or is shown again, it sends "viewWillAppear" to the page.
 * loadData then reloads the page only if the stored token differs from the one last loaded, so a
 * login or logout made elsewhere shows up when the user returns.
 */
package com.jalratra.gczj.module.mine.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.jalratra.gczj.GoHome;
import com.jalratra.gczj.R;
import com.jalratra.gczj.module.home.ui.IntegralShopActivity;
import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.start_module.MainActivity;
import com.jalratra.library.app.base.BaseFragment;
import com.jalratra.library.util.SPManagerDefault;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    public static MineFragment instance;
    private BridgeWebView bridgeWeb;
    /**
     * Token used for the last page load. The starting value makes the first loadData load the
     * page, unless the stored token happens to equal it.
     */
    private String currentToken = "fakeToken";

    public static MineFragment getInstance() {
        if (instance == null) {
            synchronized (MineFragment.class) {
                if (instance == null) {
                    instance = new MineFragment();
                }
            }
        }
        return instance;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        bridgeWeb = view.findViewById(R.id.bridge_web_view);
        bridgeWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
        bridgeWeb.getSettings().setJavaScriptEnabled(true);
        bridgeWeb.getSettings().setAppCacheEnabled(true);
        // The app cache lives in this app's private cache directory.
        bridgeWeb.getSettings().setAppCachePath(getContext().getCacheDir().getAbsolutePath());
        bridgeWeb.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0以上禁止混合内容加载
            bridgeWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Appends "; WYK /" to the view's default user agent, so every request from this page
        // carries that suffix.
        String ua = bridgeWeb.getSettings().getUserAgentString();
        bridgeWeb.getSettings().setUserAgentString(ua+"; WYK /");

        // Opens the "url" field of the payload in CommonWebViewActivity. Malformed JSON is logged
        // and nothing opens.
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

        // Stores the page's token where loadData and "getToken" read it. An empty token also posts
        // a GoHome event on the default EventBus.
        bridgeWeb.registerHandler("setToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String token = jsonObject.getString("token");
                    SPManagerDefault.getInstance().putString("user_token", token);
                    if (token.isEmpty()) {
                        EventBus.getDefault().post(new GoHome());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The payload is parsed but not used, so malformed JSON stops IntegralShopActivity from
        // opening.
        bridgeWeb.registerHandler("points_Mall", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Intent i = new Intent(mContext, IntegralShopActivity.class);
                    startActivity(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same pattern as above: if the payload parses, the hosting MainActivity (the cast
        // requires one) switches to its love-car screen.
        bridgeWeb.registerHandler("my_car", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    MainActivity act = (MainActivity) getActivity();
                    act.switchLoveFragment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Replies through the callback with {"token": value}, using an empty string when nothing
        // is stored.
        bridgeWeb.registerHandler("getToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject ret = new JSONObject();
                try {
                    String token = SPManagerDefault.getInstance().getString("user_token", "");
                    ret.put("token", token);
                    function.onCallBack(ret.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // Final so the delayed Runnable can capture it.
        final  String newToken = SPManagerDefault.getInstance().getString("user_token", "");
        // If the token is unchanged, the page and its state are kept as they are.
        if (!currentToken.equals(newToken)) {
            currentToken = newToken;
            // Example: after logout the store goes from "abc" to "". The view first shows
            // about:blank, and 100 ms later it loads the account page with an empty token
            // parameter.
            bridgeWeb.loadUrl("about:blank");
            bridgeWeb.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bridgeWeb.loadUrl("https://web-b.example/#/Index/Mine?token=" + newToken);
                }
            }, 100);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sent with an empty payload and no callback, so no reply is expected. loadData runs
        // afterwards.
        bridgeWeb.callHandler("viewWillAppear", "", null);
        loadData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // A fragment shown or hidden with a transaction gets no onResume, so becoming visible
        // repeats the notify-then-reload step here.
        if (!hidden) {
            bridgeWeb.callHandler("viewWillAppear", "", null);
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The next main screen gets a fresh instance, which loads its page again.
        instance = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

}
