package com.jalratra.gczj;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Values shared across the app: the bundle key for ids, the page size of lists and WeChat's API,
 * which the Application sets up.
 */
public class ProjectConst {
    public static final String ID = "id";
    public static final int PAGE_SIZE = 10;
    public static IWXAPI wx_api;
}
