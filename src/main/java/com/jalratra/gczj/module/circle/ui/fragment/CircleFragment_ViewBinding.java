/*
 * Connects CircleFragment to its layout. The constructor finds each bound view by id, casts it to
 * the field's type and assigns it, and it attaches click listeners to the send and search views
 * that forward to onViewClicked. unbind reverses this by nulling every field and removing both
 * listeners, and it may run only once.
 */
package com.jalratra.gczj.module.circle.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalratra.gczj.R;
import com.jalratra.library.banner.Banner;
import com.jalratra.library.xtablayout.XTabLayout;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  /**
   * The send view, kept so that unbind can remove its listener.
   */
  private View view7f090046;

  /**
   * The search view, kept for the same reason.
   */
  private View view7f090204;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found, and the description names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.send_img, "field 'sendImg' and method 'onViewClicked'");
    target.sendImg = Utils.castView(view, R.id.send_img, "field 'sendImg'", TextView.class);
    view7f090046 = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a fast double tap
    // opens a single page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bannerShopTop = Utils.findRequiredViewAsType(source, R.id.banner_shop_top, "field 'bannerShopTop'", Banner.class);
    target.tlSort = Utils.findRequiredViewAsType(source, R.id.tl_sort, "field 'tlSort'", XTabLayout.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_content, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_button_img, "field 'searchButton' and method 'onViewClicked'");
    target.searchButton = Utils.castView(view, R.id.search_button_img, "field 'searchButton'", ImageView.class);
    view7f090204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    // A second call to unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sendImg = null;
    target.bannerShopTop = null;
    target.tlSort = null;
    target.viewDivider = null;
    target.vpContainer = null;
    target.title = null;
    target.searchButton = null;
    target.swipeRefreshLayout = null;

    // Removing the listeners drops the views' references to these anonymous listeners, which hold
    // the fragment.
    view7f090046.setOnClickListener(null);
    view7f090046 = null;
    view7f090204.setOnClickListener(null);
    view7f090204 = null;
  }
}
