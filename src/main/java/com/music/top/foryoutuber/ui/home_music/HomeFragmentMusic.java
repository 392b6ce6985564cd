/*
 * Builds the home screen: five rows of playlists from PlaylistCatalog, each with its own
 * MusicListAdapter, and a favourites row fed from HistoryStore. initViews sets up every row after
 * the ButterKnife fields are bound. Playlist taps come back to onItemClick, which asks the host
 * MainActivityMusic to add a detail fragment. Favourite taps go to the callback listener.
 * attachPresenter and detachPresenter create the presenter once and connect or disconnect this
 * view.
 */
package com.music.top.foryoutuber.ui.home_music;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.data.HistoryStore;
import com.music.top.foryoutuber.data.PlaylistCatalog;
import com.music.top.foryoutuber.model.DetailData;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.detail_youtube.DetailFragmentMusicMusic;
import com.music.top.foryoutuber.ui.detail_youtube.adapter.FeatureMusicAdapter;
import com.music.top.foryoutuber.ui.home_music.adapter.MusicListAdapter;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;

import java.util.ArrayList;

public class HomeFragmentMusic extends BaseFragment implements MusicListAdapter.PlaylistClickListener, HomeMusicView {
    /**
     * Builds a fresh fragment and stores the given type; the type is only stored in this class.
     */
    public static HomeFragmentMusic newInstance(int fragmentType) {
        HomeFragmentMusic fragment = new HomeFragmentMusic();
        fragment.setFragmentType(fragmentType);
        return fragment;
    }

    /**
     * Created lazily on the first attachPresenter and kept, so later attaches reuse the same
     * presenter.
     */
    private HomeMusicPresenter homeAudioPresenter;
    /**
     * Set in initViews and cast to MainActivityMusic in onItemClick, so the host must be that
     * activity.
     */
    private FragmentActivity hostActivity;

    private int fragmentType;

    private FeatureMusicAdapter favouritesAdapter;
    /**
     * Shared by reference with favouritesAdapter, so refreshFavourites fills it in place and must
     * not replace it.
     */
    private ArrayList<PlaylistItem> favourites;


    @BindView(R.id.recycler_feature)
    RecyclerView recyclerViewFeature;
    @BindView(R.id.recycler_chart)
    RecyclerView recyclerViewChart;
    @BindView(R.id.recycler_mood)
    RecyclerView recyclerViewMood;
    @BindView(R.id.recycler_genres)
    RecyclerView recyclerViewGenres;
    @BindView(R.id.recycler_activities)
    RecyclerView recyclerViewActivities;
    @BindView(R.id.recycler_favourites)
    RecyclerView recyclerViewFavourites;
    @BindView(R.id.relative_title_favourites)
    RelativeLayout relativeFavourites;


    @Override
    public void initViews() {
        // Stored before the rows are built, so a tap can always reach the host.
        hostActivity = getActivity();
        initFeature();
        initGenres();
        initChart();
        initMood();
        initActivities();

        // Runs last; it calls refreshFavourites, which needs relativeFavourites bound and the
        // favourites adapter created.
        initFavourites();

    }

    private void initFavourites() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewFavourites.setLayoutManager(linearLayoutManager);
        favourites = new ArrayList<>();
        favouritesAdapter = new FeatureMusicAdapter(favourites,1);
        favouritesAdapter.setOnItemClickListener(callback);
        recyclerViewFavourites.setAdapter(favouritesAdapter);

        // Fills the row and sets the header's visibility for the first time.
        refreshFavourites();
    }

    private void initFeature() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewFeature.setLayoutManager(linearLayoutManager);
        ArrayList<DetailData> listFeature = PlaylistCatalog.getFeaturedPlaylists();
        // The second argument differs by row: 1 for feature and chart, 2 for genres, 0 for mood
        // and activities.
        MusicListAdapter musicListAdapter = new MusicListAdapter(listFeature, 1);
        musicListAdapter.setListener(this);
        recyclerViewFeature.setAdapter(musicListAdapter);
    }

    private void initChart() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewChart.setLayoutManager(linearLayoutManager);
        ArrayList<DetailData> listChart = PlaylistCatalog.getChartPlaylists();
        MusicListAdapter musicListAdapter = new MusicListAdapter(listChart, 1);
        musicListAdapter.setListener(this);
        recyclerViewChart.setAdapter(musicListAdapter);
    }

    private void initMood() {
        // With two spans and horizontal orientation, items fill two rows and scroll sideways.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewMood.setLayoutManager(linearLayoutManager);
        ArrayList<DetailData> listMood = PlaylistCatalog.getMoodPlaylists();
        MusicListAdapter musicListAdapter = new MusicListAdapter(listMood, 0);
        musicListAdapter.setListener(this);
        recyclerViewMood.setAdapter(musicListAdapter);
    }

    private void initGenres() {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewGenres.setLayoutManager(linearLayoutManager);
        ArrayList<DetailData> listGenres = PlaylistCatalog.getGenrePlaylists();
        MusicListAdapter musicListAdapter = new MusicListAdapter(listGenres, 2);
        musicListAdapter.setListener(this);
        recyclerViewGenres.setAdapter(musicListAdapter);
    }

    private void initActivities() {
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewActivities.setLayoutManager(linearLayoutManager);
        ArrayList<DetailData> listActivities = PlaylistCatalog.getActivityPlaylists();
        MusicListAdapter musicListAdapter = new MusicListAdapter(listActivities, 0);
        musicListAdapter.setListener(this);
        recyclerViewActivities.setAdapter(musicListAdapter);
    }


    /**
     * The layoutType received is passed on unchanged to the detail fragment, which is added under
     * the tag TAG_DETAIL_FRAGMENT.
     */
    @Override
    public void onItemClick(DetailData playlist, int layoutType) {
        ((MainActivityMusic) hostActivity).addFragment(DetailFragmentMusicMusic.newInstance(playlist,layoutType), "TAG_DETAIL_FRAGMENT");
    }

    @Override
    public void attachPresenter() {
        if (homeAudioPresenter == null) {
            homeAudioPresenter = new HomeMusicPresenter(App.getInstance().getMusicLoader());
        }
        homeAudioPresenter.attachView(this);
    }

    @Override
    public void detachPresenter() {
        // Null guard for a detach that comes before any attach.
        if (homeAudioPresenter != null) {
            homeAudioPresenter.detachView();
        }
    }

    @Override
    public Unbinder bindViews(View rootView) {
        // Fills the @BindView fields; they stay null until this runs.
        return ButterKnife.bind(this, rootView);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setupAdapter() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_music;
    }



    public void setFragmentType(int fragmentType) {
        this.fragmentType = fragmentType;
    }

    /**
     * Reloads the stored favourites into the shared list, so it needs initFavourites to have run
     * first; before that, favourites and favouritesAdapter are null.
     */
    public void refreshFavourites() {
        ArrayList<PlaylistItem> allFavourites = HistoryStore.getInstance(getActivity()).loadFavourites();
        // On null or empty, the header layout is hidden and the row is emptied.
        if (allFavourites == null || allFavourites.size() <= 0) {
            relativeFavourites.setVisibility(View.GONE);
            favourites.clear();
            favouritesAdapter.notifyDataSetChanged();
        } else {
            // A non-empty result shows the header and replaces the row's contents with a fresh
            // load from the store.
            relativeFavourites.setVisibility(View.VISIBLE);
            favourites.clear();
            favourites.addAll(HistoryStore.getInstance(getActivity()).loadFavourites());
            favouritesAdapter.notifyDataSetChanged();
        }
    }
}
