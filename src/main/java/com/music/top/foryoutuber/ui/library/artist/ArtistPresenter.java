/*
 * Loads the device's artist list through the data manager inherited from BasePresenter and passes
 * the result to the attached ArtistsView. On failure it sends the error's text to the view's
 * message display instead.
 */
package com.music.top.foryoutuber.ui.library.artist;

import android.support.v4.app.FragmentActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.model.Track;
import com.music.top.foryoutuber.ui.BasePresenter;

import java.util.ArrayList;

class ArtistPresenter extends BasePresenter<ArtistsView>{

  ArtistPresenter(MediaStoreLoader musicLoader) {
    super(musicLoader);
  }

  void loadArtists(FragmentActivity activity) {
    // Nothing here picks a thread, so the callbacks run on whichever thread the loader's Single
    // delivers on.
    dataManager.loadArtists(activity)
        .subscribe(new SingleObserver<ArrayList<Track>>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(ArrayList<Track> tracks) {
            // The view is looked up when the result arrives, so the outcome goes to whichever view
            // is attached at that moment.
            getView().showArtists(tracks);
          }

          @Override
          public void onError(Throwable e) {
            getView().showMessage(e.toString());
          }
        });
  }
}
