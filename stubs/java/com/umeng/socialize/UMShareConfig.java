/* Stand-in for the Umeng share SDK's configuration (not served by any registry here): it takes
 * the sign-in option the app sets; the stand-in signs nobody in, so nothing reads it. */
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        return this;
    }
}
