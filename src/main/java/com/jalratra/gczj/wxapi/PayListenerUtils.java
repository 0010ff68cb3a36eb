/*
 * A single shared registry: screens add and remove listeners, while PayManager and
 * WXPayEntryActivity report results. Only the newest listener hears a result, and with none
 * registered the result is dropped.
 */
package com.jalratra.gczj.wxapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the listener added last (the web screen on top, whose page paid) how a payment ended.
 */
public class PayListenerUtils {
    private static PayListenerUtils instance;
    private final List<PayResultListener> listeners = new ArrayList<>();

    public static synchronized PayListenerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PayListenerUtils();
        }
        return instance;
    }

    public void addListener(PayResultListener listener) {
        // Duplicates by equals are skipped, so adding a listener again keeps its first place
        // rather than making it the newest.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PayResultListener listener) {
        // With A added and then B, results go to B; after B is removed they go to A.
        listeners.remove(listener);
    }

    public void addSuccess() {
        if (!listeners.isEmpty()) {
            listeners.get(listeners.size() - 1).onPaySuccess();
        }
    }

    public void addError() {
        if (!listeners.isEmpty()) {
            listeners.get(listeners.size() - 1).onPayError();
        }
    }

    public void addCancel() {
        if (!listeners.isEmpty()) {
            listeners.get(listeners.size() - 1).onPayCancel();
        }
    }
}
