/*
 * Stateless singleton that starts Glide loads into image views.
 */
package com.jalratra.library.util.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into ImageViews with Glide.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadRoundImage(Context context, String url, ImageView imageView, int radiusPx) {
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // A radius of zero or less loads the image untransformed. A positive radius rounds the
        // bitmap's corners by that many pixels.
        if (radiusPx > 0) {
            request = request.apply(RequestOptions.bitmapTransform(new RoundedCorners(radiusPx)));
        }
        request.into(imageView);
    }
}
