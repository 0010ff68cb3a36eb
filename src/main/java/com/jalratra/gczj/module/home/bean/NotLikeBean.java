package com.jalratra.gczj.module.home.bean;

/**
 * is_like follows the 0/1 form shown in the sample below.
 */
public class NotLikeBean {

    /**
     * is_like : 0
     * note_id : 12
     */

    public int is_like;
    public int note_id;
}
