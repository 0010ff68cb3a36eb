/*
 * Assigns SplashActivity's five bound views from their layout ids and sets them back to null on
 * unbind. Each findRequiredViewAsType call throws an exception naming the field when its id is
 * absent or points to a different view type, so the layout must contain all five views. The
 * single-argument constructor searches the window's decor view.
 */
package com.jalratra.gczj.start_module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalratra.gczj.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'appName'", TextView.class);
    target.leadTv = Utils.findRequiredViewAsType(source, R.id.lead_tv, "field 'leadTv'", TextView.class);
    target.splashBase = Utils.findRequiredViewAsType(source, R.id.splash_base, "field 'splashBase'", RelativeLayout.class);
    target.advImg = Utils.findRequiredViewAsType(source, R.id.adv_img, "field 'advImg'", ImageView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // unbind works once: a second call throws IllegalStateException because target was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appName = null;
    target.leadTv = null;
    target.splashBase = null;
    target.advImg = null;
    target.timeTv = null;
  }
}
