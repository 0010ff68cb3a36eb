/*
 * Result callback: onSuccess gets the data and an int request code, onError gets the error.
 */
package com.jalratra.gczj.okhttp;

public interface RequstCallBack {
    void onSuccess(Object data, int requstCode);

    void onError(Object error);
}
