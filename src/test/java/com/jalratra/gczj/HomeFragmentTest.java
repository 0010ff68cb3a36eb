/*
 * Tests the home tab of the main screen: the goods list and two banners, what each tap opens, the
 * header entries before and after login, and pull-to-refresh. Banners fill asynchronously, so
 * tests wait for their pager adapters before counting or tapping. The refresh test edits the
 * shared backend data and puts it back in a finally block so other tests see the original data.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalratra.gczj.module.home.ui.IntegralShopActivity;
import com.jalratra.gczj.module.home.ui.NewCircleActivity;
import com.jalratra.gczj.module.home.ui.fragment.HomeFragment;
import com.jalratra.gczj.module.qualitymade.ui.fragment.QualityMadeFragment;
import com.jalratra.gczj.start_module.MainActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;

import org.junit.Test;

public class HomeFragmentTest extends AppTest {

    @Test
    public void showsBannersAndGoods() {
        MainActivity main = startMain();
        assertEquals(6, items(main.findViewById(R.id.rv_home)));
        // Both banner pagers get their adapters only after their requests return, so counting
        // before that would read a null adapter.
        waitFor(() -> pagerOf(main.findViewById(R.id.banner_home_top)).getAdapter() != null
                && pagerOf(main.findViewById(R.id.banner_hot_circle)).getAdapter() != null);
        assertEquals(3, pagerOf(main.findViewById(R.id.banner_home_top)).getAdapter().getCount());
        assertEquals(6, pagerOf(main.findViewById(R.id.banner_hot_circle)).getAdapter().getCount());
        // The hot-circle banner's second child is the text view with the current post's title.
        TextView hotTitle = (TextView) ((android.view.ViewGroup) main.findViewById(R.id.banner_hot_circle)).getChildAt(1);
        assertEquals("推荐 第1帖", hotTitle.getText().toString());
    }

    @Test
    public void tapsOpenTheirPages() {
        MainActivity main = startMain();
        waitFor(() -> pagerOf(main.findViewById(R.id.banner_hot_circle)).getAdapter() != null);
        tapInRow(main.findViewById(R.id.rv_home), 1, R.id.cl_parent);
        assertEquals("http://portal.example/#/Quality/QualityProductDetail?productid=100", openedPage(main));
        tapBanner(main.findViewById(R.id.banner_home_top), 0);
        assertEquals("http://portal.example/#/Index/Activity?id=1&type=banner", openedPage(main));
        tapBanner(main.findViewById(R.id.banner_home_top), 1);
        // The second top banner starts no activity at all.
        assertNull(shadowOf(main).getNextStartedActivity());
        tapBanner(main.findViewById(R.id.banner_home_top), 2);
        assertEquals("https://news.example/page?id=2", openedPage(main));
        tapBanner(main.findViewById(R.id.banner_hot_circle), 1);
        assertEquals("http://portal.example/#/quan/QuanDetail?id=5", openedPage(main));
    }

    @Test
    public void headerEntriesOpenTheirScreens() {
        MainActivity main = startMain();
        main.findViewById(R.id.fl_shop_in).performClick();
        // Before login the shop entry opens the login page; after login the same tap opens the
        // points shop.
        assertEquals("http://portal.example/#/login", openedPage(main));
        login("demo-token");
        main.findViewById(R.id.ll_form_gua).performClick();
        assertEquals("https://store.example/#/Car/ChooseBrand?type=1&id=10&token=demo-token", openedPage(main));
        main.findViewById(R.id.fl_shop_in).performClick();
        follow(main, IntegralShopActivity.class);
        main.findViewById(R.id.ll_recruitment).performClick();
        follow(main, NewCircleActivity.class);
        main.findViewById(R.id.iv_service_bg).performClick();
        follow(main, MQConversationActivity.class);
        main.findViewById(R.id.ll_truck_fitting).performClick();
        // The truck-parts entry switches the main screen to the quality-made tab instead of
        // starting an activity.
        assertTrue(shownFragment(main) instanceof QualityMadeFragment);
    }

    @Test
    public void pullToRefreshReloads() {
        MainActivity main = startMain();
        waitFor(() -> pagerOf(main.findViewById(R.id.banner_home_top)).getAdapter() != null);
        // Flagging the seventh good for home should bring the list from 6 to 7 items after the
        // refresh.
        JsonObject goods = backend.data.getAsJsonArray("goods").get(6).getAsJsonObject();
        goods.addProperty("home", 1);
        // Without banners the banner request fails, and the check still requires the list to
        // reload and the spinner to stop.
        JsonElement banners = backend.data.remove("banners");
        SwipeRefreshLayout pull = main.findViewById(R.id.swipe_refresh_layout);
        try {
            pull.setRefreshing(true);
            ((HomeFragment) shownFragment(main)).onRefresh();
            waitFor(() -> items(main.findViewById(R.id.rv_home)) == 7 && !pull.isRefreshing());
        } finally {
            goods.addProperty("home", 0);
            backend.data.add("banners", banners);
        }
    }
}
