/*
 * Carries the user's usable integral, which the integral shop shows.
 */
package com.jalratra.gczj.module.home.bean;

public class UserDetailBean {
    public int usable_integral;

}
