/* Stand-in for the Umeng share SDK's entry point (not served by any registry here): third-party
 * sign-in is not available, so getPlatformInfo reports an error as when the platform's app is
 * missing. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Nothing to configure: no platform sign-in is ever started. */
    public void setShareConfig(UMShareConfig config) {
    }

    /** Tells the listener onStart, then onError: no platform sign-in is available. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, 0, new Throwable(platform + " sign-in is not available"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing to do: no platform sign-in is ever started.
    }
}
