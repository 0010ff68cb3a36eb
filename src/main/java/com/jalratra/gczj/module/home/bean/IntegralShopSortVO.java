package com.jalratra.gczj.module.home.bean;

/**
 * A category. Shop categories are named by title, circle categories by name.
 */
public class IntegralShopSortVO {
    private int id;
    private String title;
    public String name;

    public IntegralShopSortVO(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
