/*
 * Loads the songs of an album or an artist through the inherited dataManager and passes the
 * outcome to the attached DetailSongView. Each load subscribes to a Single. On success it calls
 * showSongs; on failure it calls showMessage.
 */
package com.music.top.foryoutuber.ui.detail_song;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.ui.BasePresenter;

import java.util.ArrayList;

class DetailSongPresenter extends BasePresenter<DetailSongView> {

    DetailSongPresenter(MediaStoreLoader musicLoader) {
        super(musicLoader);
    }
    void loadAlbum(long albumId){
        dataManager.loadSongsByAlbum(App.getContext(),albumId).subscribe(new SingleObserver<ArrayList<Song>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ArrayList<Song> songs) {
                // The list goes to the view unchanged; an empty list simply clears the adapter.
                getView().showSongs(songs);
            }

            // A failed load shows the exception's class name followed by its message.
            @Override
            public void onError(Throwable e) {
                getView().showMessage(e.toString());
            }
        });
    }
    /**
     * Works the same way as loadAlbum, but selects the songs by artist id.
     */
    void loadArtist(long artistId){
        dataManager.loadSongsByArtist(App.getContext(),artistId).subscribe(new SingleObserver<ArrayList<Song>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ArrayList<Song> songs) {
                getView().showSongs(songs);
            }

            @Override
            public void onError(Throwable e) {
                // The message is the same as in loadAlbum's error path.
                getView().showMessage(e.toString());
            }
        });
    }
}
