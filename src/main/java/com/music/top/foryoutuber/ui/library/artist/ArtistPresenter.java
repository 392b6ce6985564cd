package com.music.top.foryoutuber.ui.library.artist;

import android.support.v4.app.FragmentActivity;

import b.a.b.b_2;
import b.a.t;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.model.Track;
import com.music.top.foryoutuber.ui.BasePresenter;

import java.util.ArrayList;

class ArtistPresenter extends BasePresenter<ArtistsView>{

  ArtistPresenter(MediaStoreLoader dataManager) {
    super(dataManager);
  }

  /**
   * The list or the error is delivered to whichever view is attached when the result arrives.
   */
  void loadArtists(FragmentActivity activity) {
    dataManager.loadArtists(activity)
        .a(new t<ArrayList<Track>>() {
          @Override
          public void onSubscribe(b_2 d) {

          }

          @Override
          public void a(ArrayList<Track> tracks) {
            getView().showArtists(tracks);
          }

          @Override
          public void onError(Throwable e) {
            // The message shown is the exception's class name followed by its message.
            getView().showMessage(e.toString());
          }
        });
  }
}
