/*
 * Butter Knife view binding for IntegralShopActivity. The constructor looks up five views by id
 * under a root view and stores them in the activity's fields. unbind clears those fields and the
 * stored target, so binding and unbinding pair up one to one.
 */
package com.jalratra.gczj.module.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalratra.gczj.R;
import com.jalratra.library.banner.Banner;
import com.jalratra.library.xtablayout.XTabLayout;

public class IntegralShopActivity_ViewBinding implements Unbinder {
  private IntegralShopActivity target;

  @UiThread
  public IntegralShopActivity_ViewBinding(IntegralShopActivity target) {
    // The window's decor view is used as the root, so the lookups search the activity's whole view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralShopActivity_ViewBinding(IntegralShopActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist and have the given type. The quoted field description
    // goes into the error raised otherwise.
    target.bannerShopTop = Utils.findRequiredViewAsType(source, R.id.banner_shop_top, "field 'bannerShopTop'", Banner.class);
    target.tlSort = Utils.findRequiredViewAsType(source, R.id.tl_sort, "field 'tlSort'", XTabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.currentFen = Utils.findRequiredViewAsType(source, R.id.current_fen_tv, "field 'currentFen'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralShopActivity target = this.target;
    // target is cleared just below, so a second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerShopTop = null;
    target.tlSort = null;
    target.vpContainer = null;
    target.currentFen = null;
    target.swipeRefreshLayout = null;
  }
}
