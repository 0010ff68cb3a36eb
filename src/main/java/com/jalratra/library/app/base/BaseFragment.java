/*
 * onCreateView runs each time the fragment's view is created, including on return from the back
 * stack, so binding, initUI and loadData repeat with it.
 */
package com.jalratra.library.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base fragment: inflates getLayoutId, binds views with ButterKnife, then calls initUI and
 * loadData.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    /**
     * The runtime subclass's simple name, so each subclass gets its own tag.
     */
    protected String TAG = getClass().getSimpleName();

    public abstract int getLayoutId();

    public abstract void initUI(View view, Bundle savedInstanceState);

    protected abstract void loadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // getActivity already returns the host here, since the fragment is attached.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initUI(view, savedInstanceState);
        // Runs before the view is added to the container, so loadData should only start work.
        loadData();
        return view;
    }
}
