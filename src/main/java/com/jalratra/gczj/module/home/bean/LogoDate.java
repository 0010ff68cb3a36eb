/*
 * Holds an entry's id, picture, type and URL as public fields.
 */
package com.jalratra.gczj.module.home.bean;

public class LogoDate {
    public int id ;

    public String pic;
    public int type ;
    public String url ;
}
