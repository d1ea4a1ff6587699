/*
 * Pager adapter serving a fixed list of fragments, with optional titles, by position.
 */
package com.calverex.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final List<BaseFragment> fragments;
    private final List<String> titles;

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields no pages.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used whenever the list is non-empty, so it needs an entry for every page
        // index.
        return titles != null && titles.size() > 0 ? titles.get(position) : super.getPageTitle(position);
    }

    /**
     * With the body empty, the superclass never removes pages leaving view or saves their state,
     * so every fragment stays added once shown.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are never destroyed
    }
}
