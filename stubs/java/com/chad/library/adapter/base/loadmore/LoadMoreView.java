/* Stand-in for the BaseRecyclerViewAdapterHelper 2.x load-more row description (not served by any
 * registry here): holds the row's status and shows the one child view that matches it. Subclasses
 * name the row's layout and its loading, fail and end views. */
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    /** Ready: the next time the row is bound the adapter asks for more. */
    public static final int STATUS_DEFAULT = 1;
    /** A request for more is outstanding. */
    public static final int STATUS_LOADING = 2;
    /** The last request failed. */
    public static final int STATUS_FAIL = 3;
    /** There is nothing more to load. */
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /** Whether the row disappears (rather than showing the end view) once the status is end. */
    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return mLoadMoreEndGone;
    }

    /** Shows only the child view that matches the status; default and loading show the loading view. */
    public void convert(BaseViewHolder holder) {
        int shown;
        switch (mLoadMoreStatus) {
            case STATUS_FAIL:
                shown = getLoadFailViewId();
                break;
            case STATUS_END:
                shown = getLoadEndViewId();
                break;
            case STATUS_DEFAULT:
            case STATUS_LOADING:
            default:
                shown = getLoadingViewId();
                break;
        }
        setVisible(holder, getLoadingViewId(), shown);
        setVisible(holder, getLoadFailViewId(), shown);
        setVisible(holder, getLoadEndViewId(), shown);
    }

    private static void setVisible(BaseViewHolder holder, int viewId, int shownId) {
        holder.getView(viewId).setVisibility(viewId == shownId ? View.VISIBLE : View.GONE);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
