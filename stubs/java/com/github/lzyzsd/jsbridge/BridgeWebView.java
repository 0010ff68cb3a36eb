/* Stand-in for the JsBridge library's WebView (not served by any registry here): a WebView with
 * JavaScript on and a JavaScript interface named "AndroidBridge" through which the page calls
 * handlers registered by name, and through which it answers calls made with callHandler.
 *
 * Page to Java:  AndroidBridge.send(handlerName, data, callbackId)
 *                  runs the handler on the main thread; what it passes to onCallBack comes back as
 *                  WebViewJavascriptBridge._handleResponse(callbackId, data).
 * Java to page:  callHandler(name, data, cb) runs
 *                  WebViewJavascriptBridge._handleMessageFromNative(name, data, callbackId or null)
 *                and the page answers with AndroidBridge.response(callbackId, data).
 * All arguments are strings; the page's window.WebViewJavascriptBridge is the web host's part. */
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private static final String TAG = "BridgeWebView";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private int mLastCallbackId = 0;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new AndroidBridge(), "AndroidBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    /** Calls the page's handler by name; responseCallback (may be null) gets the page's answer. */
    public void callHandler(String name, String data, CallBackFunction responseCallback) {
        String callbackId = null;
        if (responseCallback != null) {
            callbackId = "java_cb_" + (++mLastCallbackId);
            mResponseCallbacks.put(callbackId, responseCallback);
        }
        callPage("_handleMessageFromNative", name, data, callbackId);
    }

    private void callPage(String function, String... args) {
        StringBuilder script = new StringBuilder("window.WebViewJavascriptBridge && WebViewJavascriptBridge.")
                .append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i == 0 ? "" : ", ").append(args[i] == null ? "null" : JSONObject.quote(args[i]));
        }
        evaluateJavascript(script.append(')').toString(), null);
    }

    /** The object the page sees as window.AndroidBridge; its calls are handled on the main thread. */
    public final class AndroidBridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    BridgeHandler handler = mHandlers.get(handlerName);
                    if (handler == null) {
                        Log.w(TAG, "no handler for " + handlerName);
                        return;
                    }
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            callPage("_handleResponse", callbackId, responseData);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    CallBackFunction callback = mResponseCallbacks.remove(callbackId);
                    if (callback != null) {
                        callback.onCallBack(data);
                    }
                }
            });
        }
    }
}
