/*
 * The banner library calls displayImage for each page. Glide takes path as given, so a URL, a file
 * or a resource can be loaded.
 */
package com.jalratra.gczj.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalratra.library.banner.loader.ImageLoader;

/**
 * Loads banner pictures with Glide.
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
