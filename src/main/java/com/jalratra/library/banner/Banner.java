/*
 * start builds one ImageView per entry of images and hands the views to a ViewPager through a
 * fixed adapter. A self-reposting runnable then advances the pager every DELAY_MILLIS. The setters
 * only store values, though titles and style also refresh the title strip, so the loader and
 * images must be set before start. The turn task runs only while there are two or more pages; it
 * is cancelled on detach and posted again on attach. Page changes and start both go through
 * updateTitle.
 */
package com.jalratra.library.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalratra.library.banner.listener.OnBannerListener;
import com.jalratra.library.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel that turns its pages every 3 seconds; with style 4 it shows the current page's
 * title in a strip at the bottom.
 */
public class Banner extends FrameLayout {
    public static final int STYLE_TITLE = 4;
    private static final long DELAY_MILLIS = 3000;

    private final ViewPager viewPager;
    private final TextView titleView;
    private final List<ImageView> pages = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener onBannerListener;
    private List<?> images = new ArrayList<>();
    private List<String> titles;
    private int bannerStyle;

    /**
     * Advances one page and wraps round: with 3 pages, page 2 becomes (2+1)%3 = 0. It posts itself
     * again only while count > 1.
     */
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = pages.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setBackgroundColor(0x80000000);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // 8 dp converted to pixels; at xhdpi (density 2) this gives 16 px of horizontal padding
        // and 8 px of vertical padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        titleView.setPadding(padding, padding / 2, padding, padding / 2);
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        // Every page change, whether from the timer or a swipe, moves the title strip to the new
        // index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader loader) {
        imageLoader = loader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener l) {
        onBannerListener = l;
        return this;
    }

    public Banner setImages(List<?> images) {
        // Null is stored as an empty list so start can loop without a null check. The list is read
        // only when start runs.
        this.images = images != null ? images : new ArrayList<>();
        return this;
    }

    public Banner setBannerTitles(List<String> titles) {
        this.titles = titles;
        updateTitle(viewPager.getCurrentItem());
        return this;
    }

    public Banner setBannerStyle(int style) {
        bannerStyle = style;
        updateTitle(viewPager.getCurrentItem());
        return this;
    }

    public Banner start() {
        // Cancelling first keeps repeated start calls from queuing more than one turn task.
        removeCallbacks(turnTask);
        pages.clear();
        Context context = getContext();
        for (int i = 0; i < images.size(); i++) {
            // The index is captured per page, so a click reports the page's position in images.
            final int position = i;
            // Without a loader, a plain ImageView is created and nothing is displayed in it.
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(context) : new ImageView(context);
            if (imageLoader != null) {
                imageLoader.displayImage(context, images.get(i), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(position);
                    }
                }
            });
            pages.add(imageView);
        }
        // The adapter gets its own copy, so pages.clear() in a later start does not empty the list
        // that an earlier adapter still reads.
        viewPager.setAdapter(new BannerAdapter(new ArrayList<>(pages)));
        viewPager.setCurrentItem(0, false);
        // The title for page 0 is set explicitly rather than left to the page-change listener.
        updateTitle(0);
        if (pages.size() > 1) {
            postDelayed(turnTask, DELAY_MILLIS);
        }
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before posting means a view that is attached again never has two turn tasks
        // queued.
        removeCallbacks(turnTask);
        if (pages.size() > 1) {
            postDelayed(turnTask, DELAY_MILLIS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled on detach so the runnable stops turning pages of a view that is no longer in a
        // window.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void updateTitle(int position) {
        // The bounds check hides the strip when titles is shorter than images, for example with 2
        // titles on page 2.
        if (bannerStyle == STYLE_TITLE && titles != null && position >= 0 && position < titles.size()) {
            titleView.setText(titles.get(position));
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }
    }

    /**
     * Serves a fixed list of prebuilt views. Each page's key object is the view itself, so
     * isViewFromObject compares by identity.
     */
    private static class BannerAdapter extends PagerAdapter {
        private final List<ImageView> views;

        BannerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // A view sits in the container only while the pager keeps that page, because
            // destroyItem removes what instantiateItem adds.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
