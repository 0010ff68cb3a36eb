/*
 * Tests the main screen: one fragment per tab, the login gate on tabs, double back to exit,
 * caching of the splash ad, and the update prompt. Version and ad data come from the shared
 * backend; tests that change it restore it in finally blocks. processUpdate is also driven
 * directly with built VersionCode objects to check when the prompt appears.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.google.gson.JsonElement;
import com.jalratra.gczj.module.circle.ui.fragment.CircleFragment;
import com.jalratra.gczj.module.home.bean.VersionCode;
import com.jalratra.gczj.module.home.ui.fragment.HomeFragment;
import com.jalratra.gczj.module.lovecar.ui.fragment.LoveCarFragment;
import com.jalratra.gczj.module.mine.ui.fragment.MineFragment;
import com.jalratra.gczj.module.qualitymade.ui.fragment.QualityMadeFragment;
import com.jalratra.gczj.start_module.CommonWebViewActivity;
import com.jalratra.gczj.start_module.MainActivity;
import com.jalratra.gczj.utils.Contexts;
import com.jalratra.library.util.SPManagerDefault;
import com.king.app.updater.service.DownloadService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsShowOneFragmentEach() {
        login("demo-token");
        MainActivity main = startMain();
        assertTrue(shownFragment(main) instanceof HomeFragment);
        Class<?>[] tabs = {HomeFragment.class, CircleFragment.class, LoveCarFragment.class,
                QualityMadeFragment.class, MineFragment.class};
        // Going from the last tab down to the first means every tap changes the shown fragment,
        // and the loop ends back on home.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tapTab(main, i);
            assertEquals(tabs[i], shownFragment(main).getClass());
        }
    }

    @Test
    public void tabsNeedingLoginOpenTheLoginPageAndStayHome() {
        MainActivity main = startMain();
        // Without login, tabs 1, 2 and 4 open the login page and leave home shown; tab 3 opens
        // freely.
        for (int tab : new int[]{1, 2, 4}) {
            tapTab(main, tab);
            assertEquals("https://api.example/#/login", openedPage(main));
            assertTrue(shownFragment(main) instanceof HomeFragment);
        }
        tapTab(main, 3);
        assertTrue(shownFragment(main) instanceof QualityMadeFragment);
    }

    @Test
    public void backTwiceWithinASecondLeaves() {
        MainActivity main = startMain();
        // The first back only shows the exit toast; a second back right after it finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void startCachesTheSplashAdsOrNothing() {
        startMain();
        waitFor(() -> !SPManagerDefault.getInstance().getString("Img_logo", "").isEmpty());
        assertTrue(SPManagerDefault.getInstance().getString("Img_logo", "").contains("/img/1976d2.png"));
        JsonElement ads = backend.data.remove("logo");
        try {
            startMain();
            // The default here is "x", so the wait passes only when the stored value is really set
            // to empty, not when the key is merely absent.
            waitFor(() -> SPManagerDefault.getInstance().getString("Img_logo", "x").isEmpty());
        } finally {
            backend.data.add("logo", ads);
        }
    }

    @Test
    public void newerForcedVersionPromptsAndUpdates() {
        // Version 2 is newer than the installed 1, and type 1 makes the prompt forced: not
        // cancelable, with a close-app button.
        backend.data.getAsJsonObject("version").addProperty("v_number", "2");
        backend.data.getAsJsonObject("version").addProperty("type", 1);
        try {
            MainActivity main = startMain();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals("关闭应用", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting reports to the backend and starts the download service.
            waitFor(() -> backend.updateReports.contains("1"));
            assertEquals(DownloadService.class.getName(),
                    shadowOf(main.getApplication()).getNextStartedService().getComponent().getClassName());
        } finally {
            backend.data.getAsJsonObject("version").addProperty("v_number", "1");
            backend.data.getAsJsonObject("version").addProperty("type", 0);
        }
    }

    @Test
    public void updatePromptFollowsVersionAndPushRules() {
        MainActivity main = startMain();
        // {v_number, push_scope, push_at, push_v_number, shown?}; the installed version is 1.
        String[][] cases = {
                {"1", "1", "2020-01-01 00:00:00", "1", "no"},
                {"2", "1", "2020-01-01 00:00:00", "0", "yes"},
                {"2", "2", "2020-01-01 00:00:00", "0", "no"},
                {"2", "2", "2999-01-01 00:00:00", "0", "yes"},
                {"2", "2", "2020-01-01 00:00:00", "1", "yes"},
                {"2", "2", "soon", "0", "yes"},
        };
        for (String[] c : cases) {
            ShadowAlertDialog.reset();
            VersionCode version = new VersionCode();
            version.setUrl("http://127.0.0.1:8765/app.apk");
            version.setV_number(c[0]);
            version.setPush_scope(Integer.parseInt(c[1]));
            version.setPush_at(c[2]);
            version.setPush_v_number(c[3]);
            Contexts.processUpdate(main, version);
            // The joined case is the failure message, so a wrong row names itself.
            assertEquals(String.join(",", c), c[4].equals("yes"), ShadowAlertDialog.getLatestAlertDialog() != null);
        }
        ShadowAlertDialog.reset();
        // A VersionCode with no fields set shows no prompt.
        Contexts.processUpdate(main, new VersionCode());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void goHomeFromAPageBringsTheHomeTabBack() {
        login("demo-token");
        MainActivity main = startMain();
        tapTab(main, 4);
        CommonWebViewActivity web = launch(CommonWebViewActivity.class,
                new android.content.Intent().putExtra("first_load", "http://web-b.example/#/Mine/Set"));
        callFromPage(web.findViewById(R.id.bridge_web_view), "goHome", "");
        assertTrue(web.isFinishing());
        // Destroying the finished page lets the main screen react, and it shows the home tab again
        // instead of the mine tab.
        destroy(web);
        assertTrue(shownFragment(main) instanceof HomeFragment);
    }
}
