/*
 * Fragment that lists all songs in a RecyclerView. It follows the same setup order as the artist
 * screen: initViews, then attachPresenter, setupAdapter and loadData. Taps are routed to the host
 * activity through LibraryActionListener rather than to this fragment. The presenter delivers the
 * loaded songs to showSongs, which rebuilds the adapter's rows.
 */
package com.music.top.foryoutuber.ui.library.song;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.ui.BaseFragment;
import com.music.top.foryoutuber.ui.library.LibraryActionListener;
import com.music.top.foryoutuber.ui.library.song.adapter.SongAdapter;

import java.util.ArrayList;

public class SongFragment extends BaseFragment implements SongsView {

  @BindView(R.id.recycler_view)
  RecyclerView recyclerView;

  /**
   * The host activity, seen through the LibraryActionListener interface, is set in initViews.
   */
  protected LibraryActionListener libraryActivity;
  private SongPresenter songPresenter;
  private SongAdapter songAdapter;
  private FragmentActivity hostActivity;

  public static SongFragment newInstance() {
    return new SongFragment();
  }

  @Override
  public Unbinder bindViews(View view) {
    return ButterKnife.bind(this, view);
  }

  @Override
  public void showSongs(ArrayList<Song> songs) {
    songAdapter.setSongs(songs);
  }

  @Override
  public void initViews() {
    hostActivity = getActivity();
    // The host must implement LibraryActionListener, or this cast throws ClassCastException.
    libraryActivity = (LibraryActionListener) hostActivity;
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(layoutManager);
    // This type string is passed with every play request the adapter makes.
    songAdapter = new SongAdapter("TYPE_ALL_SONG");
    recyclerView.setAdapter(songAdapter);
  }

  @Override
  public void initListeners() {

  }

  @Override public void attachPresenter() {
    if (songPresenter == null) {
      songPresenter = new SongPresenter(App.getInstance().getMusicLoader());
    }
    songPresenter.attachView(this);
  }

  @Override public void loadData() {
    // Needs hostActivity from initViews and the presenter from attachPresenter.
    songPresenter.loadSongs(hostActivity);
  }

  @Override
  public void setupAdapter() {
    // Song taps go straight to the activity, so this fragment has no click handling of its own.
    songAdapter.setListener(libraryActivity);
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_container;
  }

  @Override public void detachPresenter() {
    if (null != songPresenter) {
      songPresenter.detachView();
    }
  }

}
