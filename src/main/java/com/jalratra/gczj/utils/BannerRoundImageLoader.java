/*
 * Hands each banner page to the library's Glide ImageLoader with rounded corners.
 */
package com.jalratra.gczj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.jalratra.gczj.R;
import com.jalratra.library.banner.loader.ImageLoader;

/**
 * Loads banner pictures with rounded corners.
 */
public class BannerRoundImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path must be a String or the cast throws. The dp_8 dimension is converted to pixels and
        // truncated to int.
        com.jalratra.library.util.glide.ImageLoader.getInstance().loadRoundImage(context, (String) path, imageView,
                (int) context.getResources().getDimension(R.dimen.dp_8));
    }
}
