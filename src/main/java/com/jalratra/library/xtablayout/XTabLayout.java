/*
 * Once setxTabDisplayNum receives a positive count, switches to scrollable mode. After the normal
 * measure, it sets each tab's minimum width to the measured width divided by that count. It
 * re-measures only if some tab's width changed.
 */
package com.jalratra.library.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * TabLayout that can size its tabs so that a given number of them share the width.
 */
public class XTabLayout extends TabLayout {
    private int displayNum;

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setxTabDisplayNum(int num) {
        displayNum = num;
        setTabMode(MODE_SCROLLABLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (displayNum <= 0) {
            return;
        }
        // Integer division: a 1080 px wide layout showing 4 tabs gives 270 px per tab, and any
        // further tabs scroll.
        int tabWidth = getMeasuredWidth() / displayNum;
        // The first child is the strip that holds the tab views.
        ViewGroup strip = (ViewGroup) getChildAt(0);
        boolean changed = false;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            if (tab.getMinimumWidth() != tabWidth) {
                tab.setMinimumWidth(tabWidth);
                changed = true;
            }
        }
        // The second pass applies the new minimum widths; on later measures nothing changes, so it
        // is skipped.
        if (changed) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
