/*
 * Hosts the Songs, Albums and Artists pages in a ViewPager tied to a TabLayout. ButterKnife binds
 * the pager and tab views through bindViews. initViews then builds the three child fragments,
 * hands them to a LibraryPagerAdapter on the child fragment manager, and links the pager and the
 * tabs in both directions. The other BaseFragment hooks are empty, because this screen loads no
 * data of its own.
 */
package com.music.top.foryoutuber.ui.library;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.library.adapter.LibraryPagerAdapter;
import com.music.top.foryoutuber.ui.library.album.AlbumFragment;
import com.music.top.foryoutuber.ui.library.artist.ArtistsFragment;
import com.music.top.foryoutuber.ui.library.song.SongFragment;

import java.util.ArrayList;

public class LibraryMusicFragment extends BaseFragment {
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    private LibraryPagerAdapter adapter;
    private ArrayList<Fragment> fragments;
    private FragmentActivity activity;

    public static LibraryMusicFragment newInstance(){
        LibraryMusicFragment fragment = new LibraryMusicFragment();
        return  fragment;
    }

    @Override
    public Unbinder bindViews(View view) {
        return ButterKnife.bind(this,view);
    }

    @Override
    public void initViews() {
        activity = getActivity();

        setRetainInstance(true);

        // The order here must match LibraryPagerAdapter.TITLES, which names the pages by index.
        fragments = new ArrayList<>();
        fragments.add(SongFragment.newInstance());
        fragments.add(AlbumFragment.newInstance());
        fragments.add(ArtistsFragment.newInstance());

        adapter = new LibraryPagerAdapter(getChildFragmentManager(), fragments);
        // This listener moves the selected tab when the pager is swiped, and setupWithViewPager
        // below moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, so this loop has to run after it;
        // it replaces each tab's view with the textview_tablayout layout.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(activity).inflate(R.layout.textview_tablayout, null);
            tabLayout.getTabAt(i).setCustomView(tv);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void attachPresenter() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupAdapter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_library;
    }

    @Override
    public void detachPresenter() {

    }
}
