package com.jalratra.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.view.View;
import android.widget.TextView;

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
        waitFor(() -> ((TextView) shop.findViewById(R.id.current_fen_tv)).getText().length() > 0);
        assertEquals("您当前的积分为：1200积分", ((TextView) shop.findViewById(R.id.current_fen_tv)).getText().toString());
        assertEquals(7, items(goods));
        tapInRow(goods, 1, R.id.cl_parent);
        assertEquals("http://portal.example/#/Index/ProductDetail?productid=200&token=demo-token", openedPage(shop));
        login("");
        tapInRow(goods, 1, R.id.cl_parent);
        assertEquals("http://portal.example/#/login", openedPage(shop));
    }

    @Test
    public void refreshReplacesTheCategoryPages() {
        login("demo-token");
        IntegralShopActivity shop = launch(IntegralShopActivity.class, null);
        View before = shownList(shop.getWindow().getDecorView());
        shop.onRefresh();
        waitFor(() -> shop.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f.getView() != null
                && f.getView().findViewById(R.id.rv_goods) == before));
        View after = shownList(shop.getWindow().getDecorView());
        assertNotSame(before, after);
        assertEquals(7, items(after));
        assertEquals("生活用品,汽车用品", tabTitles(shop.findViewById(R.id.tl_sort)));
    }
}
