package com.jalratra.library.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * FragmentPagerAdapter over a list of fragments and titles whose pages can be replaced.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    private final FragmentManager fm;
    private List<Fragment> fragments;
    private List<String> titles;
    private int generation;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && position < titles.size() ? titles.get(position) : null;
    }

    /** New ids after each setDate, so the pager looks for no page of before. */
    @Override
    public long getItemId(int position) {
        return ((long) generation << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** Pages that RefreshFragments already removed are left alone. */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (((Fragment) object).getFragmentManager() == fm) {
            super.destroyItem(container, position, object);
        }
    }

    /** Removes the current pages from the fragment manager, so that none is kept for the next ones. */
    public void RefreshFragments() {
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.getFragmentManager() == fm) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
    }

    public void setDate(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
        this.titles = titles;
        generation++;
        notifyDataSetChanged();
    }
}
