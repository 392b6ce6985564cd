/*
 * Shows the device's albums in a two-column grid and opens an album's detail screen when one is
 * tapped. attachPresenter creates an AlbumPresenter over the app's MediaStoreLoader and attaches
 * this view. loadData asks the presenter for albums, and the result reaches the grid through
 * showAlbums. setupAdapter registers this fragment as the adapter's click listener.
 */
package com.music.top.foryoutuber.ui.library.album;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Album;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.detail_song.DetailAlbumArtistListFragment;
import com.music.top.foryoutuber.ui.library.album.adapter.AlbumListAdapter;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;

import java.util.ArrayList;

public class AlbumFragment extends BaseFragment implements AlbumListAdapter.AlbumClickListener, AlbumView {
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    private AlbumPresenter presenter;
    private AlbumListAdapter adapter;
    private ArrayList<Album> albums;
    private FragmentActivity activity;

    public static AlbumFragment newInstance(){
        AlbumFragment fragment = new AlbumFragment();
        return fragment;
    }

    @Override
    public Unbinder bindViews(View view) {
        return ButterKnife.bind(this,view);
    }

    @Override
    public void initViews() {
        activity = getActivity();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter starts empty and keeps its own list, and showAlbums copies each result into
        // it.
        albums = new ArrayList<>();
        adapter = new AlbumListAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void attachPresenter() {
        // detachPresenter leaves this field set, so the presenter is built on the first attach and
        // reused on every later one.
        if(presenter == null)
            presenter = new AlbumPresenter(App.getInstance().getMusicLoader());

        presenter.attachView(this);
    }

    @Override
    public void loadData() {
        // Uses the activity stored in initViews, so initViews must run before this call.
        presenter.loadAlbums(activity);
    }

    @Override
    public void setupAdapter() {
        adapter.setListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_container;
    }

    @Override
    public void detachPresenter() {
        if(presenter != null)
            presenter.detachView();
    }

    @Override
    public void onAlbumLongClick(Album album, int position) {

    }

    @Override
    public void onAlbumClick(Album album, int position, int type) {
        // Puts the mode string and the album under fixed keys, passes the bundle to
        // DetailAlbumArtistListFragment.newInstance, and asks the host activity to add the result
        // under the detail tag. The cast requires the host activity to be MainActivityMusic.
        Bundle bundle = new Bundle();
        bundle.putString("KEY_POSITION_DETAIL", "TYPE_ALBUM");
        bundle.putParcelable("KEY_DETAIL_ALBUM",album);
        DetailAlbumArtistListFragment fragment = DetailAlbumArtistListFragment.newInstance(bundle);
        ((MainActivityMusic)getActivity()).addFragmentToRelative(fragment, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS");
    }

    @Override
    public void showAlbums(ArrayList<Album> albums) {
        adapter.setAlbums(albums);
    }
}
