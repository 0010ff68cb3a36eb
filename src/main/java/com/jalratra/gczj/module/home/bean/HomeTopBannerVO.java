package com.jalratra.gczj.module.home.bean;

/**
 * A banner page: its picture, what a tap does (type), and the url or id it leads to.
 */
public class HomeTopBannerVO {
    private String pic;
    private int type;
    private String url;
    private int jump_id;

    public String getPic() {
        return pic;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getJump_id() {
        return jump_id;
    }
}
