/*
 * Finds IntegralShopGoodsFragment's list and refresh views by id under the given root view and
 * stores them in its fields, failing if either is missing or has the wrong type. unbind clears
 * both fields and the target reference, so a second call throws IllegalStateException.
 */
package com.jalratra.gczj.module.home.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalratra.gczj.R;

public class IntegralShopGoodsFragment_ViewBinding implements Unbinder {
    private IntegralShopGoodsFragment target;

    @UiThread
    public IntegralShopGoodsFragment_ViewBinding(IntegralShopGoodsFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent, naming the quoted field in its
        // message.
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
        target.srlGoods = Utils.findRequiredViewAsType(source, R.id.srl_goods, "field 'srlGoods'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntegralShopGoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGoods = null;
        target.srlGoods = null;
    }
}
