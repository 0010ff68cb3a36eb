/*
 * Tests the points shop: banner, the user's points line, goods per category tab, taps with and
 * without login, refresh and paging after a failed request. The shop reads and the tests edit the
 * shared backend data, always restoring it in finally blocks. Each category is a fragment with its
 * own goods list; shownList finds the one on screen.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.jalratra.gczj.module.home.ui.IntegralShopActivity;

import org.junit.Test;

public class IntegralShopActivityTest extends AppTest {

    @Test
    public void showsBannerPointsAndGoodsByCategory() {
        login("demo-token");
        IntegralShopActivity shop = launch(IntegralShopActivity.class, null);
        View goods = shownList(shop.getWindow().getDecorView());
        assertEquals("积分商城", shop.getSupportActionBar().getTitle().toString());
        assertEquals("生活用品,汽车用品", tabTitles(shop.findViewById(R.id.tl_sort)));
        assertEquals(2, pagerOf(shop.findViewById(R.id.banner_shop_top)).getAdapter().getCount());
        // The points line fills after its request returns, so the test waits for any text before
        // comparing it.
        waitFor(() -> ((TextView) shop.findViewById(R.id.current_fen_tv)).getText().length() > 0);
        assertEquals("您当前的积分为：1200积分", ((TextView) shop.findViewById(R.id.current_fen_tv)).getText().toString());
        assertEquals(7, items(goods));
        tapInRow(goods, 1, R.id.cl_parent);
        // Logged in, the product page URL carries the token; logged out, the same tap opens the
        // login page.
        assertEquals("https://portal.example/#/Index/ProductDetail?productid=200&token=demo-token", openedPage(shop));
        login("");
        tapInRow(goods, 1, R.id.cl_parent);
        assertEquals("http://portal.example/#/login", openedPage(shop));
    }

    @Test
    public void refreshReplacesTheCategoryPages() {
        login("demo-token");
        IntegralShopActivity shop = launch(IntegralShopActivity.class, null);
        View before = shownList(shop.getWindow().getDecorView());
        waitFor(() -> pagerOf(shop.findViewById(R.id.banner_shop_top)).getAdapter() != null);
        // The banner fails this time; the pull still ends.
        JsonElement banners = backend.data.remove("banners");
        SwipeRefreshLayout pull = shop.findViewById(R.id.swipe_refresh_layout);
        try {
            pull.setRefreshing(true);
            shop.onRefresh();
            // Refresh counts as done when no fragment still holds the old list view, meaning the
            // category pages were rebuilt, and the spinner has stopped even though the banner
            // failed.
            waitFor(() -> shop.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f.getView() != null
                    && f.getView().findViewById(R.id.rv_goods) == before) && !pull.isRefreshing());
        } finally {
            backend.data.add("banners", banners);
        }
        View after = shownList(shop.getWindow().getDecorView());
        // A different list view with the same 7 goods and tab titles shows the pages were
        // replaced, not emptied.
        assertNotSame(before, after);
        assertEquals(7, items(after));
        assertEquals("生活用品,汽车用品", tabTitles(shop.findViewById(R.id.tl_sort)));
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAPullEnds() {
        login("demo-token");
        JsonArray goods = backend.data.getAsJsonArray("point_goods");
        for (int i = 0; i < 4; i++) {
            // Four copies of the first item bring the first category from 7 to 11, so its 11th
            // item needs a second page.
            goods.add(goods.get(0)); // 11 in the first category: two pages
        }
        try {
            IntegralShopActivity shop = launch(IntegralShopActivity.class, null);
            View list = shownList(shop.getWindow().getDecorView());
            // Removing the goods makes the second-page request fail, which shows the load-fail
            // view in row 11.
            backend.data.remove("point_goods");
            showRow(list, 11);
            waitFor(() -> showRow(list, 11).findViewById(R.id.load_more_load_fail_view).getVisibility() == View.VISIBLE);
            backend.data.add("point_goods", goods);
            // After the data returns, tapping the fail row asks for the page again, and the list
            // reaches 11 items.
            showRow(list, 11).performClick();
            showRow(list, 11);
            waitFor(() -> items(list) == 11);
            pullFirstPage(shop.getWindow().getDecorView(), list);
        } finally {
            // Adding back under the same key replaces any entry still there; the four copies are
            // then dropped so the array is as it was.
            backend.data.add("point_goods", goods);
            for (int i = 0; i < 4; i++) {
                goods.remove(goods.size() - 1);
            }
        }
    }
}
