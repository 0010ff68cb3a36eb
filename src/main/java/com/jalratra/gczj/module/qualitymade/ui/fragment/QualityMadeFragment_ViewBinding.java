/*
 * Finds the banner, tab strip, pager, refresh layout and app bar in the inflated view by id and
 * stores them in the fragment's fields. Utils.findRequiredViewAsType fails if any of these views
 * is missing or has another type. unbind sets all five fields to null and drops its own target. A
 * second unbind call therefore throws IllegalStateException instead of clearing fields again.
 */
package com.jalratra.gczj.module.qualitymade.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalratra.gczj.R;
import com.jalratra.library.banner.Banner;
import com.jalratra.library.xtablayout.XTabLayout;

public class QualityMadeFragment_ViewBinding implements Unbinder {
  private QualityMadeFragment target;

  @UiThread
  public QualityMadeFragment_ViewBinding(QualityMadeFragment target, View source) {
    this.target = target;

    target.bannerShopTop = Utils.findRequiredViewAsType(source, R.id.banner_shop_top, "field 'bannerShopTop'", Banner.class);
    target.tlSort = Utils.findRequiredViewAsType(source, R.id.tl_sort, "field 'tlSort'", XTabLayout.class);
    target.vpContainer = Utils.findRequiredViewAsType(source, R.id.vp_container, "field 'vpContainer'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.main_appbar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QualityMadeFragment target = this.target;
    // A null target means unbind has already run on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later call is rejected by the
    // check above.
    this.target = null;

    target.bannerShopTop = null;
    target.tlSort = null;
    target.vpContainer = null;
    target.swipeRefreshLayout = null;
    target.appBarLayout = null;
  }
}
