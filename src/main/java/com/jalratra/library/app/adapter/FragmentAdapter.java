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
    private final List<Fragment> shown = new ArrayList<>();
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

    @Override
    public long getItemId(int position) {
        return ((long) generation << 32) + position;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment && !shown.contains(item)) {
            shown.add((Fragment) item);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (((Fragment) object).getFragmentManager() == fm) {
            super.destroyItem(container, position, object);
        }
    }

    public void RefreshFragments() {
        List<Fragment> old = new ArrayList<>(shown);
        for (Fragment fragment : fragments) {
            if (!old.contains(fragment)) {
                old.add(fragment);
            }
        }
        shown.clear();
        FragmentTransaction transaction = fm.beginTransaction();
        boolean changed = false;
        for (Fragment fragment : old) {
            if (fragment.getFragmentManager() == fm) {
                transaction.remove(fragment);
                changed = true;
            }
        }
        if (changed) {
            transaction.commitNowAllowingStateLoss();
        }
    }

    public void setDate(List<Fragment> fragments, List<String> titles) {
        this.fragments = fragments != null ? fragments : new ArrayList<Fragment>();
        this.titles = titles;
        generation++;
        notifyDataSetChanged();
    }
}
