/* Stand-in for the Umeng share SDK's configuration (not served by any registry here): only records
 * the sign-in option the app sets; the stand-in signs nobody in. */
package com.umeng.socialize;

public class UMShareConfig {

    private boolean mNeedAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        mNeedAuthOnGetUserInfo = needAuth;
        return this;
    }
}
