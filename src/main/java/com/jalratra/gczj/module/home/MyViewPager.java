/*
 * A ViewPager that measures every child with an unbounded height and logs the heights it gets. It
 * then sizes itself to the width its parent gives and a constant height.
 */
package com.jalratra.gczj.module.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MyViewPager extends ViewPager {

    private static final String TAG = MyViewPager.class.getName();


    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for(int i = 0; i < getChildCount(); ++ i) {
            View child = getChildAt(i);
            // The children are measured here only so their heights can be logged. The size chosen
            // below does not use these results.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
            Log.i(TAG, "onMeasure:  height = "+child.getMeasuredHeight());
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // The height is fixed regardless of the children's measured heights. The parent's measure
        // adds the pages and measures them at that height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        // The width comes straight from the spec size, so a spec of 1080 px gives a 1080 by 800
        // pixel pager whatever the pages contain.
        setMeasuredDimension(widthSize,800);

    }
}
