/* Stand-in for the BaseRecyclerViewAdapterHelper 2.x list adapter (not served by any registry here):
 * one item layout bound through convert(), an optional header row (header views stacked in a
 * vertical LinearLayout), and a load-more row at the end that asks its listener for the next page
 * when it is bound. Header and load-more rows span the full width under StaggeredGridLayoutManager. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int ITEM_VIEW = 0;
    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;

    protected Context mContext;

    private final int mLayoutResId;
    private List<T> mData;

    private LinearLayout mHeaderLayout;

    private boolean mLoadMoreEnable = false;
    private LoadMoreView mLoadMoreView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mLoadMoreRecyclerView;
    /** Bumped for every load request and on setNewData, so a stale posted request is dropped. */
    private int mLoadRequestSeq = 0;
    private Handler mMainHandler;

    private RecyclerView mAttachedRecyclerView;

    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** Replaces the items, resets the load-more state and redraws the whole list. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoadRequestSeq++;
        if (mLoadMoreView != null) {
            mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
            mLoadMoreView.setLoadMoreEndGone(false);
        }
        notifyDataSetChanged();
    }

    /** Appends items after the current ones. */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int oldLoadMoreCount = getLoadMoreViewCount();
        int start = getHeaderLayoutCount() + mData.size();
        mData.addAll(newData);
        // The load-more row sits right after the items, so if it appears now it is part of the
        // same inserted range.
        int inserted = newData.size() + getLoadMoreViewCount() - oldLoadMoreCount;
        notifyItemRangeInserted(start, inserted);
    }

    /** Adds a view to the header row (created on the first call) above the items. */
    public void addHeaderView(View header) {
        boolean hadHeaderRow = getHeaderLayoutCount() == 1;
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header);
        if (!hadHeaderRow) {
            notifyItemInserted(0);
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        notifyLoadMoreRowShownOrHidden(oldLoadMoreCount);
    }

    /** Sets the load-more row's description; set it before the list is shown. */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreView = loadMoreView;
        notifyLoadMoreRowShownOrHidden(oldLoadMoreCount);
    }

    /** The listener is told (posted to recyclerView) whenever the load-more row is bound while ready. */
    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener, RecyclerView recyclerView) {
        int oldLoadMoreCount = getLoadMoreViewCount();
        mRequestLoadMoreListener = requestLoadMoreListener;
        mLoadMoreRecyclerView = recyclerView;
        notifyLoadMoreRowShownOrHidden(oldLoadMoreCount);
    }

    /** The requested page has arrived: the row goes back to ready and is redrawn. */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        mLoadRequestSeq++;
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getLoadMorePosition());
    }

    /** There is nothing more to load: the row shows its end view, or disappears if gone is true. */
    public void loadMoreEnd(boolean gone) {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        int position = getLoadMorePosition();
        mLoadRequestSeq++;
        mLoadMoreView.setLoadMoreEndGone(gone);
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        if (gone) {
            notifyItemRemoved(position);
        } else {
            notifyItemChanged(position);
        }
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    /** Called by BaseViewHolder when a child registered with addOnClickListener is clicked. */
    void dispatchItemChildClick(View view, int adapterPosition) {
        if (mOnItemChildClickListener == null || adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int index = adapterPosition - getHeaderLayoutCount();
        if (index < 0 || index >= mData.size()) {
            return;
        }
        mOnItemChildClickListener.onItemChildClick(this, view, index);
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerCount = getHeaderLayoutCount();
        if (position < headerCount) {
            return HEADER_VIEW;
        }
        if (position - headerCount < mData.size()) {
            return ITEM_VIEW;
        }
        return LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == HEADER_VIEW) {
            ViewGroup oldParent = (ViewGroup) mHeaderLayout.getParent();
            if (oldParent != null) {
                oldParent.removeView(mHeaderLayout);
            }
            view = mHeaderLayout;
            setFullSpanIfStaggered(view, parent);
        } else if (viewType == LOADING_VIEW) {
            view = LayoutInflater.from(mContext).inflate(mLoadMoreView.getLayoutId(), parent, false);
            setFullSpanIfStaggered(view, parent);
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        }
        K holder = (K) new BaseViewHolder(view);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW) {
            setFullSpanIfStaggered(holder.itemView, mAttachedRecyclerView);
        } else if (viewType == LOADING_VIEW) {
            setFullSpanIfStaggered(holder.itemView, mAttachedRecyclerView);
            requestLoadMoreIfReady();
            mLoadMoreView.convert(holder);
        } else {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == LOADING_VIEW) {
            // Attached views keep their layout params (they carry the RecyclerView's bookkeeping),
            // so only an existing staggered params object is updated here.
            setFullSpanIfStaggered(holder.itemView, null);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAttachedRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mAttachedRecyclerView == recyclerView) {
            mAttachedRecyclerView = null;
        }
    }

    private int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        if (!mLoadMoreEnable || mRequestLoadMoreListener == null || mLoadMoreView == null
                || mData.isEmpty()) {
            return 0;
        }
        if (mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_END && mLoadMoreView.isLoadEndGone()) {
            return 0;
        }
        return 1;
    }

    private int getLoadMorePosition() {
        return getHeaderLayoutCount() + mData.size();
    }

    private void notifyLoadMoreRowShownOrHidden(int oldLoadMoreCount) {
        int newLoadMoreCount = getLoadMoreViewCount();
        if (oldLoadMoreCount == 1 && newLoadMoreCount == 0) {
            notifyItemRemoved(getLoadMorePosition());
        } else if (oldLoadMoreCount == 0 && newLoadMoreCount == 1) {
            notifyItemInserted(getLoadMorePosition());
        }
    }

    /**
     * When the row is bound in the ready state it switches to loading and the listener is told,
     * posted so that it is not called inside a layout pass.
     */
    private void requestLoadMoreIfReady() {
        if (mLoadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        mLoadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        final int seq = ++mLoadRequestSeq;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                if (seq == mLoadRequestSeq && mRequestLoadMoreListener != null && mLoadMoreView != null
                        && mLoadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            }
        };
        RecyclerView recyclerView = mLoadMoreRecyclerView != null ? mLoadMoreRecyclerView : mAttachedRecyclerView;
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            if (mMainHandler == null) {
                mMainHandler = new Handler(Looper.getMainLooper());
            }
            mMainHandler.post(request);
        }
    }

    /**
     * Makes a header or load-more row span all columns when the list uses StaggeredGridLayoutManager.
     * With a parent that is such a list, other layout params are replaced by staggered ones; only do
     * that before the RecyclerView takes the view (on create or bind), never once it is attached.
     */
    private static void setFullSpanIfStaggered(View view, ViewGroup parent) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            return;
        }
        if (!(parent instanceof RecyclerView)
                || !(((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams staggeredParams;
        if (params == null) {
            staggeredParams = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (params instanceof ViewGroup.MarginLayoutParams) {
            staggeredParams = new StaggeredGridLayoutManager.LayoutParams((ViewGroup.MarginLayoutParams) params);
        } else {
            staggeredParams = new StaggeredGridLayoutManager.LayoutParams(params);
        }
        staggeredParams.setFullSpan(true);
        view.setLayoutParams(staggeredParams);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
