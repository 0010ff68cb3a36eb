package com.jalratra.library.banner.listener;

/**
 * Called when a banner page is tapped, with the page's index in the images list.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
