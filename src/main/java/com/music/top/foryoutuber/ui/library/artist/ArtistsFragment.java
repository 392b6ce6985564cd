/*
 * Fragment that lists artists in a RecyclerView and opens an artist's detail screen on tap.
 * initViews builds the adapter and caches the host activity. attachPresenter creates or reuses the
 * presenter, and setupAdapter wires this fragment in as the click listener. loadData relies on all
 * three having run: it asks the presenter for artists, and the presenter calls back into
 * showArtists, which replaces the adapter's rows.
 */
package com.music.top.foryoutuber.ui.library.artist;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Track;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.detail_song.DetailAlbumArtistListFragment;
import com.music.top.foryoutuber.ui.library.artist.adapter.ArtistAdapter;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;

import java.util.ArrayList;

public class ArtistsFragment extends BaseFragment implements ArtistAdapter.ArtistClickListener,
    ArtistsView {

  /**
   * Filled in by ArtistsFragment_ViewBinding when bindViews runs, and cleared to null again on
   * unbind.
   */
  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  private ArtistPresenter artistPresenter;
  private ArtistAdapter artistAdapter;
  private FragmentActivity hostActivity;

  public static ArtistsFragment newInstance() {
    return new ArtistsFragment();
  }

  @Override
  public Unbinder bindViews(View view) {
    return ButterKnife.bind(this, view);
  }

  /**
   * Only the tapped artist is passed on. The position and type arguments are ignored.
   */
  @Override
  public void onArtistClick(Track artist, int position, int type) {
    Bundle detailBundle = new Bundle();
    // The detail fragment reads these keys, so the string values must match what it expects.
    detailBundle.putString("KEY_POSITION_DETAIL", "TYPE_ARTISTS");
    detailBundle.putParcelable("KEY_DETAIL_ARTIST", artist);
    DetailAlbumArtistListFragment detailAlbumArtistListFragment =
        DetailAlbumArtistListFragment.newInstance(detailBundle);
    ((MainActivityMusic) getActivity()).addFragmentToRelative(detailAlbumArtistListFragment,
        "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS");
  }

  @Override
  public void onArtistLongClick(Track artist, int position) {

  }

  @Override public void showArtists(ArrayList<Track> artists) {
    artistAdapter.setArtists(artists);
  }

  @Override
  public void initViews() {
    // Cached here so that loadData can hand the activity to the loader.
    hostActivity = getActivity();
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    artistAdapter = new ArtistAdapter();
    recyclerView.setAdapter(artistAdapter);
  }

  @Override
  public void initListeners() {

  }

  @Override
  public void attachPresenter() {
    // The presenter is created once and reused across later attach calls; only the view link is
    // renewed.
    if (artistPresenter == null) {
      artistPresenter = new ArtistPresenter(App.getInstance().getMusicLoader());
    }
    artistPresenter.attachView(this);
  }

  @Override
  public void loadData() {
    // Needs both hostActivity from initViews and the presenter from attachPresenter.
    artistPresenter.loadArtists(hostActivity);
  }

  @Override
  public void setupAdapter() {
    // artistAdapter exists only after initViews, so this must run after it.
    artistAdapter.setListener(this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_container;
  }

  @Override
  public void detachPresenter() {
    if (artistPresenter != null) {
      artistPresenter.detachView();
    }
  }
}
