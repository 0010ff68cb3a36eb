/* Stand-in for the JsBridge library's callback (not served by any registry here): receives the
 * answer to a bridge call, as a string (usually JSON text). */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
