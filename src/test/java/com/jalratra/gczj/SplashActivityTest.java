/*
 * Robolectric tests of the splash screen's timing and routing. Each case writes a cached ad list
 * (blank, malformed, empty or one ad) under the "Img_logo" preference, launches SplashActivity,
 * and advances the main looper's clock to run its countdown. Each then checks which screen is
 * started next with the AppTest helper follow. The ad cases also cover an ad tap opening a web
 * page, a back press stopping every later launch, and a type-0 ad ignoring taps.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.start_module.MainActivity;
import com.jalratra.gczj.start_module.SplashActivity;
import com.jalratra.library.util.SPManagerDefault;

import java.time.Duration;

import org.junit.Test;

public class SplashActivityTest extends AppTest {
    private SplashActivity splash;

    /**
     * The preference is written before launch so the new activity finds the ad list as it starts.
     */
    private void startSplash(String cachedAds) {
        SPManagerDefault.getInstance().putString("Img_logo", cachedAds);
        splash = launch(SplashActivity.class, null);
    }

    /**
     * idleFor runs every main-looper task that falls due within the span, and the extra 50 ms
     * catches tasks set for exact whole seconds; waitSeconds(2), for example, idles 2050 ms.
     */
    private void waitSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 50));
    }

    @Test
    public void countsDownThenOpensMain() {
        startSplash("");
        // Before any time passes, the label shows the one-second count and nothing has been
        // started.
        assertEquals("1秒跳过", ((TextView) splash.findViewById(R.id.time_tv)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // With no ad cached, two seconds are enough to end the countdown and open Main.
        waitSeconds(2);
        follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheCountSkips() {
        startSplash("");
        splash.findViewById(R.id.time_tv).performClick();
        follow(splash, MainActivity.class);
    }

    @Test
    public void malformedOrEmptyAdListsGoStraightOn() {
        // A string that is not JSON and an empty JSON array must both skip the ad stage.
        for (String cached : new String[]{"not json", "[]"}) {
            startSplash(cached);
            waitSeconds(2);
            // Main is not launched here: its own ad list, cached on arrival, would race the next
            // case's.
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cachedAdShowsForTwoMoreSeconds() {
        // The picture URL points at port 8765, the backend server's default port, so a real PNG
        // can load.
        startSplash("[{\"pic\":\"http://127.0.0.1:8765/img/d32f2f.png\",\"type\":1,\"url\":\"http://portal.example/#/ad?id=1\"}]");
        waitSeconds(2);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.adv_img).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        waitSeconds(2);
        follow(splash, MainActivity.class);
    }

    @Test
    public void tappedAdOpensItsPageThenMain() {
        startSplash("[{\"pic\":\"p.png\",\"type\":1,\"url\":\"http://portal.example/#/ad?id=1\"}]");
        waitSeconds(2);
        splash.findViewById(R.id.adv_img).performClick();
        // The splash passes the ad's URL with "&type=banner" appended as the "first_load" extra.
        assertEquals("http://portal.example/#/ad?id=1&type=banner",
                follow(splash, CommonWebViewActivity.class).getIntent().getStringExtra("first_load"));
        waitSeconds(2);
        // While the ad page is in front, Main is not opened even after the ad's time is up; it
        // opens only once the splash is returned to.
        assertNull(shadowOf(splash).getNextStartedActivity());
        leaveAndReturn(splash);
        follow(splash, MainActivity.class);
    }

    @Test
    public void leavingWithBackOpensNothingLater() {
        startSplash("");
        // Two rounds share this case: a back press during the countdown, then a back press while
        // the ad shows.
        splash.onBackPressed(); // during the countdown
        destroy(splash);
        startSplash("[{\"pic\":\"p.png\",\"type\":1,\"url\":\"http://portal.example/#/ad?id=1\"}]");
        waitSeconds(2);
        splash.onBackPressed(); // while the ad shows
        destroy(splash);
        // Four seconds cover both the countdown and the ad time, so any timer still pending would
        // have fired by now.
        waitSeconds(4);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void adOfTypeZeroIgnoresTaps() {
        // An ad of type 0 is shown but taps on it open nothing, so the normal ad time still leads
        // to Main.
        startSplash("[{\"pic\":\"p.png\",\"type\":0,\"url\":\"http://portal.example/#/ad\"}]");
        waitSeconds(2);
        splash.findViewById(R.id.adv_img).performClick();
        waitSeconds(2);
        follow(splash, MainActivity.class);
    }
}
