/*
 * Shows the songs of one album or one artist, chosen by the "KEY_POSITION_DETAIL" string in the
 * argument bundle. initViews casts the host activity to LibraryActionListener, hides the progress
 * bar and runs setupToolbar. setupToolbar installs the toolbar, fills the header, builds a
 * SongAdapter keyed by list type, and asks DetailSongPresenter to load the songs. The presenter
 * answers through showSongs, which hands the list to the adapter. setupToolbar calls
 * detailSongPresenter, so attachPresenter must have run before initViews, or that field is still
 * null.
 */
package com.music.top.foryoutuber.ui.detail_song;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Album;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.model.Track;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.library.LibraryActionListener;
import com.music.top.foryoutuber.ui.library.song.adapter.SongAdapter;

import java.util.ArrayList;

public class DetailAlbumArtistListFragment extends BaseFragment implements DetailSongView {
    /**
     * Bound views are set by the generated binding class through bindViews and are nulled again on
     * unbind.
     */
    @BindView(R.id.recyclerViewSong)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar_artist)
    Toolbar toolbar;

    @BindView(R.id.imgCoverBlur)
    ImageView imgCoverBlur;

    @BindView(R.id.main_appbar)
    AppBarLayout appBarLayout;

    @BindView(R.id.img_progress)
    ProgressBar progressBar;

    private FragmentActivity activity;

    /**
     * Created in setupToolbar only when the type is an album or an artist; it stays null for any
     * other type.
     */
    private SongAdapter songAdapter;

    /**
     * Built once by attachPresenter and reused on later attaches.
     */
    private DetailSongPresenter detailSongPresenter;

    /**
     * The host activity, cast in initViews; the adapter gets it in setupToolbar.
     */
    private LibraryActionListener libraryCallback;
    /**
     * The bundle must hold "KEY_POSITION_DETAIL" and, to match it, a parcelable Album under
     * "KEY_DETAIL_ALBUM" or a Track under "KEY_DETAIL_ARTIST".
     */
    public static DetailAlbumArtistListFragment newInstance(Bundle bundle){
        DetailAlbumArtistListFragment fragment=new DetailAlbumArtistListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Needs the support action bar that setupToolbar installs first; if the cover fails to load,
     * ic_error_album is shown instead.
     */
    private void showAlbumHeader(Album album) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(album.getName());
        Glide.with(getContext()).load(album.getCoverPath()).error(R.drawable.ic_error_album).into(imgCoverBlur);
    }
    private void showArtistHeader(Track track) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(track.getTitle());
        // The artist image is drawn at half opacity and loaded scaled to 200 by 200.
        imgCoverBlur.setAlpha(0.5F);
        Glide.with(getContext())
                .load(track.getUrl())
                .error(R.drawable.ic_artist_error_large)
                .override(200, 200)
                .into(imgCoverBlur);
    }
    private void setupToolbar(){
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_white_24dp_music));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        Bundle bundle=getArguments();
        // Switching on a null String throws NullPointerException, so the type key must be present.
        String type=bundle.getString("KEY_POSITION_DETAIL");
        // key handed to the adapter: list type followed by the album id or the artist title
        String listType;
        switch (type) {
            case "TYPE_ALBUM": {
                Album album = bundle.getParcelable("KEY_DETAIL_ALBUM");
                showAlbumHeader(album);
                // For example, an album with id 42 gives the key "TYPE_ALBUM42".
                listType = "TYPE_ALBUM" + album.getId();
                songAdapter = new SongAdapter(listType);
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(songAdapter);
                detailSongPresenter.loadAlbum(album.getId());
                break;
            }
            case "TYPE_ARTISTS": {
                Track artist = bundle.getParcelable("KEY_DETAIL_ARTIST");
                showArtistHeader(artist);
                // The artist's list key uses its title, but the load below uses its id.
                listType = "TYPE_ARTISTS" + artist.getTitle();
                songAdapter = new SongAdapter(listType);
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(songAdapter);
                detailSongPresenter.loadArtist(artist.getId());
                break;
            }
            default:
                // An unknown type returns early, so no adapter, listener or load is set up.
                return;
        }
        // The listener can only be attached once a branch above has built the adapter.
        songAdapter.setListener(libraryCallback);
    }


    @Override
    public Unbinder bindViews(View view) {
        return ButterKnife.bind(this,view);
    }

    @Override
    public void showSongs(ArrayList<Song> songs) {
        // Called by the presenter when a load succeeds; replaces the adapter's songs.
        songAdapter.setSongs(songs);
    }

    @Override
    public void initViews() {
        activity=getActivity();
        // Throws ClassCastException unless the host activity implements LibraryActionListener.
        libraryCallback= (LibraryActionListener) getActivity();
        // Hidden at once; nothing else in this class shows it again.
        progressBar.setVisibility(View.GONE);
        setupToolbar();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void attachPresenter() {
        if (detailSongPresenter == null){
            detailSongPresenter = new DetailSongPresenter(App.getInstance().getMusicLoader());
        }
        detailSongPresenter.attachView(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupAdapter() {

    }

    @Override
    public int getLayoutId() {
        // The same layout is used by DetailFragmentMusicMusic.
        return R.layout.fragment_detail_music;
    }

    @Override
    public void detachPresenter() {
        // The null check lets detach run even if attachPresenter never did.
        if (detailSongPresenter != null){
            detailSongPresenter.detachView();
        }
    }
}
