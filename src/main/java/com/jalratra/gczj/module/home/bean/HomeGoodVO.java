package com.jalratra.gczj.module.home.bean;

/**
 * A goods item or a circle post; posts also carry thumb, like state and counts, and their author.
 */
public class HomeGoodVO {
    private int id;
    private String title;
    private String cover;
    private String price;
    public String thumb;
    public int is_like;
    public int like_count;
    public int view;
    public String created_at;
    public int share;
    public User get_user;

    public static class User {
        public String nickname;
        public String avatar;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }
}
