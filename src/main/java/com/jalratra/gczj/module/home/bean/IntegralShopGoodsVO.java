package com.jalratra.gczj.module.home.bean;

import java.util.List;

/**
 * One page of goods or posts, and how many pages there are.
 */
public class IntegralShopGoodsVO {
    private List<HomeGoodVO> data;
    private int total_page;

    public List<HomeGoodVO> getData() {
        return data;
    }

    public int getTotal_page() {
        return total_page;
    }
}
