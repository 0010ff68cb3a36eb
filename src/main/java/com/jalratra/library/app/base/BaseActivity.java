/*
 * Fixes the order of the setup steps, so subclasses only supply a layout id and initView.
 */
package com.jalratra.library.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.jalratra.library.app.manager.AppManager;

/**
 * Base activity: registers with AppManager, sets the layout, binds views with ButterKnife and
 * then calls initView.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Runs before setContentView, for window features that must be requested before the layout is
     * set.
     */
    public void onBeforSetContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        onBeforSetContent();
        setContentView(getLayoutId());
        // Binding needs the layout inflated first; initView then runs with the bound fields.
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances addActivity, so AppManager stops holding the destroyed activity.
        AppManager.getAppManager().removeActivity(this);
    }
}
