/*
 * BaseActivity calls setContentView(getLayoutId()), which here returns getContentLayout. The
 * override stacks that layout under a Toolbar coloured and sized from the theme. initData runs
 * after the whole BaseActivity setup, so it comes after initView. Subclasses pass the toolbar
 * field to initTitleBar to make it the action bar.
 */
package com.jalratra.library.app.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalratra.library.R;

/**
 * Base activity that shows a Toolbar above the content layout given by getContentLayout.
 */
public abstract class BaseToolBarActivity extends BaseActivity {
    protected Toolbar toolbar;

    public abstract int getContentLayout();

    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return getContentLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        toolbar.setBackgroundColor(themeValue(R.attr.colorPrimary));
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                TypedValue.complexToDimensionPixelSize(themeValue(R.attr.actionBarSize), getResources().getDisplayMetrics())));
        // attachToRoot true appends the subclass layout below the toolbar.
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
    }

    protected void initTitleBar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
        // AppCompat throws if the theme already supplies its own action bar.
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Set after setSupportActionBar, which installs its own navigation listener that this one
        // replaces.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An attribute missing from the theme leaves data at 0.
     */
    private int themeValue(int attr) {
        TypedValue value = new TypedValue();
        getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
