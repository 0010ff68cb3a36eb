/* Stand-in for the JsBridge library's WebViewClient (not served by any registry here): the bridge
 * itself runs through a JavaScript interface, so this client only keeps its view; the app
 * subclasses it to handle SSL errors. */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView mWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        mWebView = webView;
    }
}
