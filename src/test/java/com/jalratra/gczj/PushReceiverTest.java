/*
 * Tests the push broadcast receiver: an opened notification starts the main screen and, for types
 * 1 to 3, a detail web page; other broadcasts are only logged. broadcast sends an intent with the
 * push action and the app's package as category, then idles so it is handled before checks.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.start_module.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushReceiverTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void broadcast(String action, String extraKey, String extra) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName())
                .putExtra(extraKey, extra));
        idle();
    }

    /**
     * Takes the next recorded activity start and checks its class, so the order of calls checks
     * the order of starts.
     */
    private Intent nextStarted(Class<?> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void openedNotificationOpensMainThenTheDetailPage() {
        String[] pages = {
                "http://app.example/#/Index/SecondCarDetail?productid=7&type=2",
                "http://app.example/#/Index/SecondCarDetailQian?productid=7&type=2",
                "http://app.example/#/quan/QuanDetail?id=7"};
        // Each notification type picks a different detail URL for the same id 7, from pages[type -
        // 1].
        for (int type = 1; type <= 3; type++) {
            broadcast("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "{\"type\":" + type + ",\"id\":7}");
            // Robolectric lists the activities started together from the top one down.
            assertEquals(pages[type - 1], nextStarted(CommonWebViewActivity.class).getStringExtra("first_load"));
            nextStarted(MainActivity.class);
        }
    }

    @Test
    public void badExtraOpensMainOnly() {
        broadcast("NOTIFICATION_OPENED", "cn.jpush.android.EXTRA", "not json");
        nextStarted(MainActivity.class);
        // An extra that is not JSON still starts the main screen, but no detail page.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void otherBroadcastsAreLogged() {
        broadcast("REGISTRATION", "cn.jpush.android.REGISTRATION_ID", "reg-1");
        broadcast("MESSAGE_RECEIVED", "cn.jpush.android.MESSAGE", "hello");
        String logs = ShadowLog.getLogs().toString();
        assertTrue(logs.contains("接收Registration Id : reg-1"));
        assertTrue(logs.contains("接收到推送下来的自定义消息: hello"));
        // Registration and custom-message broadcasts write log lines and start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
