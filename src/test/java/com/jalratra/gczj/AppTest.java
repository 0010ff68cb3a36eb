package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import backend.BackendServer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jalratra.gczj.module.mine.ui.fragment.MineFragment;
import com.jalratra.gczj.start_module.MainActivity;
import com.jalratra.library.util.SPManagerDefault;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the backend stand-in, launches activities the way Android would and closes them after
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws IOException {
        backend = BackendServer.start(BackendServer.PORT);
        MineFragment.instance = null; // each test is a fresh process
    }

    @After
    public void closeActivities() throws InterruptedException {
        // Answers still on their way are delivered before the screens close.
        long end = System.currentTimeMillis() + 2000;
        for (int quiet = 0; quiet < 5 && System.currentTimeMillis() < end; quiet++) {
            Thread.sleep(20);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                idle();
                quiet = -1;
            }
        }
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Android destroys the activity once it has finished. */
    protected void destroy(Activity activity) {
        for (ActivityController<?> controller : new ArrayList<>(started)) {
            if (controller.get() == activity) {
                controller.pause().stop().destroy();
                started.remove(controller);
            }
        }
    }

    /** The user leaves the activity and comes back to it. */
    protected void leaveAndReturn(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause().stop().restart().start().resume();
            }
        }
    }

    /** Checks that the activity started the given one, and launches it. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** The URL of the web screen the activity started last. */
    protected static String openedPage(Activity from) {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no page opened", next);
        return next.getStringExtra("first_load");
    }

    protected MainActivity startMain() {
        MainActivity main = launch(MainActivity.class, null);
        waitFor(() -> items(main.findViewById(R.id.rv_home)) > 0);
        return main;
    }

    /** The fragment the main screen shows. */
    protected static Fragment shownFragment(MainActivity main) {
        idle();
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertNull("two fragments shown", shown);
                shown = fragment;
            }
        }
        return shown;
    }

    protected static void tapTab(MainActivity main, int position) {
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(position).performClick();
        idle();
    }

    protected static void login(String token) {
        SPManagerDefault.getInstance().putString("user_token", token);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the backend's answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    protected static int listSize(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    protected static ViewPager pagerOf(View banner) {
        return (ViewPager) ((ViewGroup) banner).getChildAt(0);
    }

    /** The list of the category page that the screen's pager shows, once it has loaded. */
    protected static View shownList(View screen) {
        ViewPager pager = screen.findViewById(R.id.vp_container);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        waitFor(() -> page.getView() != null && items(page.getView().findViewById(R.id.rv_goods)) > 0);
        return page.getView().findViewById(R.id.rv_goods);
    }

    /** Pulls down the list of the screen's first category page; waits for its first page and the spinner's end. */
    protected static void pullFirstPage(View screen, View list) {
        SwipeRefreshLayout pull = (SwipeRefreshLayout) list.getParent();
        pull.setRefreshing(true);
        ViewPager pager = screen.findViewById(R.id.vp_container);
        ((OnRefreshListener) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0)).onRefresh();
        waitFor(() -> items(list) == 10 && !pull.isRefreshing());
    }

    /** The titles of the fragment's category tabs. */
    protected static String tabTitles(View tabLayout) {
        TabLayout tabs = (TabLayout) tabLayout;
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(i == 0 ? "" : ",").append(tabs.getTabAt(i).getText());
        }
        return titles.toString();
    }

    /** Taps the banner's page of that index. */
    protected static void tapBanner(View banner, int page) {
        ViewPager pager = pagerOf(banner);
        pager.setCurrentItem(page, false);
        pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1000, 100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == page * 1000) {
                pager.getChildAt(i).performClick();
                return;
            }
        }
        fail("no banner page " + page);
    }

    /** Scrolls the list to the row at that adapter position and returns the row. */
    protected static View showRow(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.scrollToPosition(position);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 2000);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the view of that id in the list's row at that adapter position. */
    protected static void tapInRow(View list, int position, int viewId) {
        showRow(list, position).findViewById(viewId).performClick();
        idle();
    }

    /** Scrolls to the end of a paged list until all its pages are there. */
    protected static void scrollToEnd(View list, int pages) {
        for (int page = 1; page <= pages; page++) {
            int before = items(list);
            showRow(list, listSize(list) - 1);
            if (page < pages) {
                waitFor(() -> items(list) > before);
            }
        }
        idle();
    }

    /** How many items the list's adapter holds. */
    protected static int items(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : ((BaseQuickAdapter<?, ?>) adapter).getData().size();
    }

    /** The page's script calling a bridge handler; returns the app's answer to the page. */
    protected static String callFromPage(BridgeWebView web, String handler, String data) {
        ((BridgeWebView.AndroidBridge) shadowOf(web).getJavascriptInterface("AndroidBridge")).send(handler, data, "cb");
        idle();
        return answerOf(web);
    }

    /** The data of the last answer the page got, or null. */
    protected static String answerOf(BridgeWebView web) {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        int start = script == null ? -1 : script.indexOf("_handleResponse(");
        try {
            return start < 0 ? null : new JSONArray("[" + script.substring(start + 16, script.length() - 1) + "]").getString(1);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
