/*
 * Lays out the given TabItemViews side by side with weight 1 each and wires each tab's click. A
 * click marks the tab selected and reports its index to the listener. setTabItemViews replaces all
 * earlier tabs and selects index 0. updatePosition can also be called directly to move the
 * highlight without notifying the listener. Each TabItemView swaps its icon and text colour
 * between its normal and selected resources.
 */
package com.jalratra.library.weight;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal bottom bar of equally wide tabs, one of which is shown selected.
 */
public class BottomTabView extends LinearLayout {
    private final List<TabItemView> tabItemViews = new ArrayList<>();
    private OnTabItemSelectListener onTabItemSelectListener;

    public BottomTabView(Context context) {
        this(context, null);
    }

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public interface OnTabItemSelectListener {
        void onTabItemSelect(int position);
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener l) {
        onTabItemSelectListener = l;
    }

    public void setTabItemViews(List<TabItemView> views) {
        // Old tabs are removed from both the layout and the list, so repeated calls leave only the
        // new set; a null list leaves the bar empty.
        removeAllViews();
        tabItemViews.clear();
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            TabItemView view = views.get(i);
            tabItemViews.add(view);
            // Width 0 with weight 1 splits the bar equally, so each of three tabs takes a third of
            // the width.
            addView(view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight moves before the listener runs, so the listener sees the
                    // tapped tab already selected. Tapping the selected tab again still notifies.
                    updatePosition(position);
                    if (onTabItemSelectListener != null) {
                        onTabItemSelectListener.onTabItemSelect(position);
                    }
                }
            });
        }
        // Tab 0 starts selected; with an empty list this call changes nothing.
        updatePosition(0);
    }

    public void updatePosition(int position) {
        // An index in range leaves exactly one tab selected. An out-of-range index, such as -1,
        // deselects every tab.
        for (int i = 0; i < tabItemViews.size(); i++) {
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    /**
     * One tab: an icon above a title, drawn in the normal or selected colour and icon.
     */
    public static class TabItemView extends LinearLayout {
        /**
         * Colour resource ids, resolved through ContextCompat each time setStatus runs.
         */
        private final int colorNormalRes;
        private final int colorSelectedRes;
        private final int iconNormalRes;
        private final int iconSelectedRes;
        private final ImageView iconView;
        private final TextView titleView;

        public TabItemView(Context context, String title, int colorNormalRes, int colorSelectedRes,
                           int iconNormalRes, int iconSelectedRes) {
            super(context);
            this.colorNormalRes = colorNormalRes;
            this.colorSelectedRes = colorSelectedRes;
            this.iconNormalRes = iconNormalRes;
            this.iconSelectedRes = iconSelectedRes;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            iconView = new ImageView(context);
            addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Starts in the normal state, so the icon and colour are set even before the bar's
            // first updatePosition.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            iconView.setImageResource(selected ? iconSelectedRes : iconNormalRes);
            titleView.setTextColor(ContextCompat.getColor(getContext(), selected ? colorSelectedRes : colorNormalRes));
        }
    }
}
