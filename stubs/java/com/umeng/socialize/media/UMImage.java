/* Stand-in for the Umeng share SDK's image (not served by any registry here): an image given by
 * its URL, used as a shared page's thumbnail. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String mUrl;

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
