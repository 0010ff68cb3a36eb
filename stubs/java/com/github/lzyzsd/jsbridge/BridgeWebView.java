/* Stand-in for the JsBridge library's WebView (not served by any registry here): a WebView with
 * JavaScript on and a JavaScript interface named "AndroidBridge" through which the page calls
 * handlers registered by name, and through which it answers calls made with callHandler.
 *
 * Page to Java:  AndroidBridge.send(handlerName, data, callbackId)
 *                  runs the handler on the main thread; what it passes to onCallBack comes back as
 *                  WebViewJavascriptBridge._handleResponse(callbackId, data)
 *                  (callbackId null, "" or "undefined": the answer is dropped).
 * Java to page:  callHandler(name, data, cb) runs
 *                  WebViewJavascriptBridge._handleMessageFromNative(name, data, callbackId or null)
 *                and the page answers with AndroidBridge.response(callbackId, data); each callback
 *                id ("java_cb_<n>") is answered once.
 * All arguments are strings; every call into the page is guarded by window.WebViewJavascriptBridge. */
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
    private static final String INTERFACE_NAME = "AndroidBridge";
    private static final String CALLBACK_ID_PREFIX = "java_cb_";

    // Both maps and the counter are only touched on the main thread.
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private int mLastCallbackId = 0;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final AndroidBridge mAndroidBridge = new AndroidBridge();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(mAndroidBridge, INTERFACE_NAME);
    }

    /** Lets the page call handler by name; a later registration under the same name replaces it. */
    public void registerHandler(String name, BridgeHandler handler) {
        if (handler == null) {
            mHandlers.remove(name);
        } else {
            mHandlers.put(name, handler);
        }
    }

    /** Calls the page's handler by name; responseCallback (may be null) gets the page's answer. */
    public void callHandler(final String name, final String data, final CallBackFunction responseCallback) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String callbackIdJs = "null";
                if (responseCallback != null) {
                    String callbackId = CALLBACK_ID_PREFIX + (++mLastCallbackId);
                    mResponseCallbacks.put(callbackId, responseCallback);
                    callbackIdJs = toJsString(callbackId);
                }
                evaluateJavascript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleMessageFromNative("
                        + toJsString(name) + ", " + toJsString(data) + ", " + callbackIdJs + ")", null);
            }
        });
    }

    /** Runs on the main thread: hands the page's message to the named handler. */
    private void dispatchFromPage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = mHandlers.get(handlerName);
        if (handler == null) {
            Log.w(TAG, "No handler registered for \"" + handlerName + "\"; message ignored");
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(final String responseData) {
                if (isEmptyCallbackId(callbackId)) {
                    Log.d(TAG, "Page sent no callback id; answer dropped");
                    return;
                }
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript("window.WebViewJavascriptBridge && WebViewJavascriptBridge._handleResponse("
                                + toJsString(callbackId) + ", " + toJsString(responseData) + ")", null);
                    }
                });
            }
        });
    }

    /** Runs on the main thread: hands the page's answer to the callback stored by callHandler. */
    private void deliverResponse(String callbackId, String data) {
        CallBackFunction callback = mResponseCallbacks.remove(callbackId);
        if (callback == null) {
            Log.w(TAG, "No callback waiting for id \"" + callbackId + "\"; response ignored");
            return;
        }
        callback.onCallBack(data);
    }

    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private static boolean isEmptyCallbackId(String callbackId) {
        return callbackId == null || callbackId.isEmpty() || "undefined".equals(callbackId)
                || "null".equals(callbackId);
    }

    /** A JavaScript string literal for value, or null. */
    private static String toJsString(String value) {
        if (value == null) {
            return "null";
        }
        // JSON allows U+2028 and U+2029 in strings, older JavaScript engines do not.
        return JSONObject.quote(value).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * The object the page sees as window.AndroidBridge. Its methods are called on the WebView's
     * JavaScript thread and post their work to the main thread.
     */
    public final class AndroidBridge {

        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchFromPage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void response(final String callbackId, final String data) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverResponse(callbackId, data);
                }
            });
        }
    }
}
