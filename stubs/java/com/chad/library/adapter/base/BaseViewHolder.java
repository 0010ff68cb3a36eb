/* Stand-in for the BaseRecyclerViewAdapterHelper 2.x view holder (not served by any registry here):
 * caches child views by id, sets text and click listeners, and routes clicks on children registered
 * with addOnClickListener to its BaseQuickAdapter's OnItemChildClickListener. */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private BaseQuickAdapter<?, ?> mAdapter;
    private View.OnClickListener mChildClickListener;

    public BaseViewHolder(View view) {
        super(view);
    }

    /** Set by the adapter that created this holder. */
    void setAdapter(BaseQuickAdapter<?, ?> adapter) {
        mAdapter = adapter;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * Clicking the child calls the adapter's OnItemChildClickListener with the item's index in
     * getData() (the adapter position less the header row).
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        if (mChildClickListener == null) {
            mChildClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null) {
                        mAdapter.dispatchItemChildClick(v, getAdapterPosition());
                    }
                }
            };
        }
        View view = getView(viewId);
        view.setOnClickListener(mChildClickListener);
        return this;
    }
}
