package com.jalratra.gczj.wxapi;

/**
 * EventBus event for WeChat's answers.
 */
public class WxBack {
}
