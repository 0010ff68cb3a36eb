/*
 * Subclasses supply displayImage to fill a view from any path object; createImageView may be
 * overridden and by default returns a CENTER_CROP ImageView.
 */
package com.jalratra.library.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Creates and fills the image views of a Banner.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
