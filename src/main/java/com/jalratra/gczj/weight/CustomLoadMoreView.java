package com.jalratra.gczj.weight;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.jalratra.gczj.R;

/**
 * The load-more row at the end of the goods and post lists.
 */
public class CustomLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.layout_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
