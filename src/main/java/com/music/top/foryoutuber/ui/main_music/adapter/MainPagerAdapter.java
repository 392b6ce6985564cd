/*
 * Pager adapter that serves a fixed list of fragments as tabs, titled from a six-entry name table.
 */
package com.music.top.foryoutuber.ui.main_music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Indexed by position, so a list of more than six fragments makes getPageTitle throw
     * ArrayIndexOutOfBoundsException for positions 6 and up.
     */
    public static final String[] TITLES = {
            "TOP", "LIBRARY", "TODAY", "FOR YOU", "POP", "DANCE"
    };
    private final ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;

    public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }
    @Override
    public CharSequence getPageTitle(final int position) {
        return TITLES[position];
    }

    @Override
    public Fragment getItem(final int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Any fragment the manager currently holds gets POSITION_NONE, so notifyDataSetChanged makes
     * the pager remove and re-add those pages instead of keeping them.
     */
    @Override
    public int getItemPosition(Object object) {
        if (this.fragmentManager.getFragments().contains(object)) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

}
