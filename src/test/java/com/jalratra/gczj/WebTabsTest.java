/*
 * Robolectric tests of MainActivity's web-page tabs. Each case logs in with a token, starts Main,
 * taps a tab, and takes the shown fragment's view as a BridgeWebView. The cases then check the URL
 * the view loaded and call its JavaScript bridge handlers with callFromPage as the page would.
 * After each call they check the result: the intent started, the fragment now shown, the token
 * stored or the value returned. They also check that a new token reloads the page, an empty one
 * returns to Home, and a new Main screen loads the page again.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jalratra.gczj.module.home.ui.IntegralShopActivity;
import com.jalratra.gczj.module.home.ui.fragment.HomeFragment;
import com.jalratra.gczj.module.lovecar.ui.fragment.LoveCarFragment;
import com.jalratra.gczj.module.qualitymade.ui.fragment.QualityMadeFragment;
import com.jalratra.gczj.start_module.MainActivity;
import com.jalratra.library.util.SPManagerDefault;

import java.time.Duration;

import org.junit.Test;

public class WebTabsTest extends AppTest {
    private MainActivity main;

    /**
     * Tab 2 is the love-car page and tab 4 the mine page. The 200 ms idle lets the shown fragment
     * create its view and load its page before the cast.
     */
    private BridgeWebView openTab(int tab) {
        login("demo-token");
        main = startMain();
        tapTab(main, tab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return (BridgeWebView) shownFragment(main).getView();
    }

    @Test
    public void loveCarLoadsItsPageAndAnswersTheBridge() {
        BridgeWebView web = openTab(2);
        // The login token is appended as a query after the page's hash route.
        assertEquals("https://web-a.example/#/index/lovecar?token=demo-token", shadowOf(web).getLastLoadedUrl());
        // The "router" handler opens the URL given in its JSON argument as a new page.
        callFromPage(web, "router", "{\"url\":\"http://web-a.example/#/car/1\"}");
        assertEquals("http://web-a.example/#/car/1", openedPage(main));
        // The "call" handler starts a dial screen for the given number rather than placing the
        // call.
        callFromPage(web, "call", "{\"mobile\":\"10086\"}");
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        // "goZhiZhao" switches Main to the QualityMade tab.
        callFromPage(web, "goZhiZhao", "");
        assertTrue(shownFragment(main) instanceof QualityMadeFragment);
    }

    @Test
    public void mineLoadsItsPageAndAnswersTheBridge() {
        BridgeWebView web = openTab(4);
        assertEquals("https://web-b.example/#/Index/Mine?token=demo-token", shadowOf(web).getLastLoadedUrl());
        // Showing the tab sends the page a "viewWillAppear" event through evaluated JavaScript.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"viewWillAppear\""));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // "getToken" answers the page with the stored token wrapped in a JSON object.
        assertEquals("{\"token\":\"demo-token\"}", callFromPage(web, "getToken", ""));
        callFromPage(web, "points_Mall", "{}");
        follow(main, IntegralShopActivity.class);
        callFromPage(web, "my_car", "{}");
        assertTrue(shownFragment(main) instanceof LoveCarFragment);
    }

    @Test
    public void mineReloadsForANewTokenAndGoesHomeWithoutOne() {
        BridgeWebView web = openTab(4);
        // "setToken" stores the token under the "user_token" preference.
        callFromPage(web, "setToken", "{\"token\":\"test-token\"}");
        assertEquals("test-token", SPManagerDefault.getInstance().getString("user_token", ""));
        // Leaving the tab and coming back makes the page reload with the newly stored token.
        tapTab(main, 0);
        tapTab(main, 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("https://web-b.example/#/Index/Mine?token=test-token", shadowOf(web).getLastLoadedUrl());
        // An empty token sends Main back to the Home tab.
        callFromPage(web, "setToken", "{\"token\":\"\"}");
        assertTrue(shownFragment(main) instanceof HomeFragment);
    }

    @Test
    public void mineLoadsItsPageInANewMainScreen() {
        openTab(4);
        // After the first Main is destroyed, a new Main screen must load the mine page again in
        // its own web view.
        destroy(main);
        BridgeWebView web = openTab(4);
        assertEquals("https://web-b.example/#/Index/Mine?token=demo-token", shadowOf(web).getLastLoadedUrl());
    }
}
