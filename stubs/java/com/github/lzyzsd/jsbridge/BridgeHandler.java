/* Stand-in for the JsBridge library's handler (not served by any registry here): a named Java
 * function the page can call through BridgeWebView; it answers through the given function. */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
