/*
 * Loads every song through the shared data manager and hands the list to the attached SongsView.
 * On failure it shows the error's text as a message.
 */
package com.music.top.foryoutuber.ui.library.song;

import android.support.v4.app.FragmentActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.ui.BasePresenter;

import java.util.ArrayList;

class SongPresenter extends BasePresenter<SongsView> {

  SongPresenter(MediaStoreLoader musicLoader) {
    super(musicLoader);
  }

  void loadSongs(FragmentActivity activity) {
    // The callbacks run on the thread chosen by the loader's Single, since nothing here switches
    // threads.
    dataManager.loadAllSongs(activity)
        .subscribe(new SingleObserver<ArrayList<Song>>() {
          @Override
          public void onSubscribe(Disposable d) {

          }

          @Override
          public void onSuccess(ArrayList<Song> songs) {
            // Delivered to whichever view is attached when the load completes.
            getView().showSongs(songs);
          }

          @Override
          public void onError(Throwable e) {
            getView().showMessage(e.toString());
          }
        });
  }
}
