/*
 * Tests the circle feed on the second main tab and inside the recruitment screen, using the
 * AppTest helpers and their fake backend. Each test drives the UI with taps and scrolls, then
 * checks which page URL opened, how many posts the list holds after paging, or how a like changes
 * a post's state. openCircle sets the main field, so later openedPage checks read the same
 * activity that hosts the fragment.
 */
package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.jalratra.gczj.module.circle.ui.fragment.CircleFragment;
import com.jalratra.gczj.module.home.bean.HomeGoodVO;
import com.jalratra.gczj.module.home.ui.NewCircleActivity;
import com.jalratra.gczj.start_module.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CircleFragmentTest extends AppTest {
    private MainActivity main;

    /**
     * Logs in before tapping the tab so the fragment opens instead of the login page, then casts
     * whatever fragment tab index 1 shows to CircleFragment; the token is the one the expected
     * URLs carry.
     */
    private CircleFragment openCircle() {
        login("demo-token");
        main = startMain();
        tapTab(main, 1);
        return (CircleFragment) shownFragment(main);
    }

    @Test
    public void showsBannerCategoriesAndButtons() {
        CircleFragment circle = openCircle();
        shownList(circle.getView());
        assertEquals("圈子", ((TextView) main.findViewById(R.id.title_content)).getText().toString());
        assertEquals("推荐,车友,维修", tabTitles(circle.getView().findViewById(R.id.tl_sort)));
        assertEquals(2, pagerOf(circle.getView().findViewById(R.id.banner_shop_top)).getAdapter().getCount());
        circle.getView().findViewById(R.id.search_button_img).performClick();
        // While logged in, the search URL carries the token as a query parameter; the publish and
        // rules pages below do not.
        assertEquals("https://app.example/#/Quan/Search?type=0&token=demo-token", openedPage(main));
        circle.getView().findViewById(R.id.send_img).performClick();
        assertEquals("http://app.example/#/quan/QuanPublish?type=0", openedPage(main));
        tapBanner(circle.getView().findViewById(R.id.banner_shop_top), 0);
        assertEquals("http://app.example/#/quan/Rules?id=1", openedPage(main));
        tapBanner(circle.getView().findViewById(R.id.banner_shop_top), 1);
        assertEquals("https://app.example/#/Mine/TieZi?id=3&token=demo-token", openedPage(main));
        // Clearing the token sends the same second banner to the login page instead of the post
        // page.
        login("");
        tapBanner(circle.getView().findViewById(R.id.banner_shop_top), 1);
        assertEquals("http://app.example/#/login", openedPage(main));
    }

    @Test
    public void recruitmentShowsOnlyItsCategoriesAndGoesBack() {
        NewCircleActivity recruitment = launch(NewCircleActivity.class, null);
        CircleFragment circle = (CircleFragment) recruitment.getSupportFragmentManager().getFragments().get(0);
        shownList(circle.getView());
        assertEquals("司机招聘", ((TextView) recruitment.findViewById(R.id.title_content)).getText().toString());
        assertEquals("司机招聘,求职", tabTitles(recruitment.findViewById(R.id.tl_sort)));
        // In recruitment mode the search button is gone, and the back button finishes the hosting
        // activity.
        assertEquals(View.GONE, recruitment.findViewById(R.id.search_button_img).getVisibility());
        recruitment.findViewById(R.id.back_button).performClick();
        assertTrue(recruitment.isFinishing());
    }

    @Test
    public void postsComePageByPageAndRefreshFromTheFirst() {
        View list = shownList(openCircle().getView());
        // The first load holds 10 posts; two scrolls to the end bring it to 12, and the list
        // counts one row more than that, 13.
        assertEquals(10, items(list));
        scrollToEnd(list, 2);
        assertEquals(12, items(list));
        assertEquals(13, listSize(list));
        // Row positions run one ahead of data indexes (row 1 holds data item 0, as the like test
        // relies on), so row 12 is the twelfth post, id 12.
        tapInRow(list, 12, R.id.cl_parent);
        assertEquals("http://app.example/#/quan/QuanDetail?id=12", openedPage(main));
        pullFirstPage(shownFragment(main).getView(), list);
    }

    @Test
    public void likeButtonTogglesAndReportsFailure() {
        View list = shownList(openCircle().getView());
        HomeGoodVO post = (HomeGoodVO) ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData().get(0);
        tapInRow(list, 1, R.id.user_click_ll);
        // The like goes through the backend asynchronously, so the test polls the post object
        // until its flag flips; the count goes from 1 to 2 and back to 1 on the second tap.
        waitFor(() -> post.is_like == 1);
        assertEquals("2", ((TextView) showRow(list, 1).findViewById(R.id.user_click_number)).getText().toString());
        tapInRow(list, 1, R.id.user_click_ll);
        waitFor(() -> post.is_like == 0);
        assertEquals(1, post.like_count);
        login("");
        tapInRow(list, 1, R.id.user_click_ll);
        // With no token the like request fails, and the only visible result is the toast text.
        waitFor(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
