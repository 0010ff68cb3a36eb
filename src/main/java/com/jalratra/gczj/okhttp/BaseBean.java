package com.jalratra.gczj.okhttp;

/**
 * A WeChat token answer: errcode 0 means access_token holds the token.
 */
public class BaseBean {
    public int errcode;
    public String access_token;
}
