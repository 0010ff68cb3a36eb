/*
 * The three ways a WeChat payment can end, as PayListenerUtils passes them on.
 */
package com.jalratra.gczj.wxapi;

public interface PayResultListener {
    void onPaySuccess();

    void onPayError();

    void onPayCancel();
}
