/*
 * Loads albums from the MediaStoreLoader and forwards them to the attached AlbumView.
 */
package com.music.top.foryoutuber.ui.library.album;

import android.support.v4.app.FragmentActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.model.Album;
import com.music.top.foryoutuber.ui.BasePresenter;

import java.util.ArrayList;

class AlbumPresenter extends BasePresenter<AlbumView> {

    AlbumPresenter(MediaStoreLoader musicLoader) {
        super(musicLoader);
    }

    void loadAlbums(FragmentActivity activity) {
        // On success the Single's list goes to showAlbums, and on failure the error's toString
        // text goes to showMessage. onSubscribe ignores the Disposable.
        dataManager.loadAlbums(activity).subscribe(new SingleObserver<ArrayList<Album>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ArrayList<Album> value) {
                getView().showAlbums(value);
            }

            @Override
            public void onError(Throwable e) {
                getView().showMessage(e.toString());
            }
        });
    }
}
