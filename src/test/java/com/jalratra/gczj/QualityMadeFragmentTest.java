/*
 * Tests the quality-made tab: category tabs, banner, paging and refresh of the all-goods list,
 * switching category, and turning pull-to-refresh off while the app bar is collapsed. It reaches
 * the tab through index 3, which needs no login.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalratra.gczj.start_module.MainActivity;

import org.junit.Test;

public class QualityMadeFragmentTest extends AppTest {

    @Test
    public void showsAllGoodsThenEachCategory() {
        MainActivity main = startMain();
        tapTab(main, 3);
        View quality = shownFragment(main).getView();
        View all = shownList(shownFragment(main).getView());
        assertEquals("全部,挂车配件,轮胎,润滑油", tabTitles(quality.findViewById(R.id.tl_sort)));
        assertEquals(2, pagerOf(quality.findViewById(R.id.banner_shop_top)).getAdapter().getCount());
        // Two scrolls to the end bring the all-goods list to 14.
        scrollToEnd(all, 2);
        assertEquals(14, items(all));
        pullFirstPage(quality, all);
        tapInRow(all, 1, R.id.cl_parent);
        assertEquals("http://web-b.example/#/Quality/QualityProductDetail?productid=100", openedPage(main));
        ((ViewPager) quality.findViewById(R.id.vp_container)).setCurrentItem(1, false);
        assertEquals(5, items(shownList(shownFragment(main).getView())));
        login("demo-token");
        tapBanner(quality.findViewById(R.id.banner_shop_top), 0);
        // After login the banner URL carries the token.
        assertEquals("https://web-b.example/#/Quality/QualityProductDetail?id=101&token=demo-token", openedPage(main));
    }

    @Test
    public void collapsedAppBarTurnsPullToRefreshOff() {
        MainActivity main = startMain();
        tapTab(main, 3);
        View quality = shownFragment(main).getView();
        shownList(shownFragment(main).getView());
        AppBarLayout appBar = quality.findViewById(R.id.main_appbar);
        appBar.setExpanded(false, false);
        // The app bar's new state takes effect only after a layout pass, so the check on the
        // refresh layout comes after it.
        layout(quality);
        assertFalse(quality.findViewById(R.id.swipe_refresh_layout).isEnabled());
        appBar.setExpanded(true, false);
        layout(quality);
        assertTrue(quality.findViewById(R.id.swipe_refresh_layout).isEnabled());
    }

    /**
     * Measures exactly 1000 by 2000 and lays out at that size, giving the app bar real bounds so
     * its collapse or expand offset is applied.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }
}
