/*
 * Serves a fixed list of fragments as ViewPager pages and titles each page by its position in
 * TITLES.
 */
package com.music.top.foryoutuber.ui.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class LibraryPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;
    /**
     * Titles are looked up by index, and getPageTitle throws ArrayIndexOutOfBoundsException for
     * any position past the third, so the fragment list must hold at most three entries in this
     * order.
     */
    public static final String[] TITLES = new String[]{"Songs", "Albums", "Artists"};
    private FragmentManager fragmentManager;

    public LibraryPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        // Kept so that getItemPosition can check which fragments the manager currently holds.
        fragmentManager = fm;
        this.fragments = fragments;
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
        return TITLES[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages already held by the fragment manager are reported as removed so they get recreated
        if (fragmentManager.getFragments().contains(object))
            return POSITION_NONE;
        else
            return POSITION_UNCHANGED;
    }
}
