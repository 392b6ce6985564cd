/*
 * Exposes MediaStoreLoader's queries and HistoryStore's recent queries as RxJava Singles, and
 * keeps four PlaylistItem lists that callers fill and read through plain getters and setters. Each
 * Single wraps its call in fromCallable, so the query runs only when subscribed, once per
 * subscription, on the io scheduler. Its result, or any exception it throws, is delivered on the
 * Android main thread.
 */
package com.music.top.foryoutuber.data;

import android.content.Context;

import com.music.top.foryoutuber.model.Album;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.model.Track;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class MusicRepository{

    /**
     * Set once in the constructor. Song loads still resolve album art through MediaStoreLoader's
     * static instance, so MediaStoreLoader.init must have run even if this loader is a different
     * object.
     */
    private MediaStoreLoader loader;
    /**
     * These four lists start null, are never filled by this class and have no locking; whoever
     * calls the setters decides what they hold.
     */
    private ArrayList<PlaylistItem> firstCache;

    private ArrayList<PlaylistItem> secondCache;
    private ArrayList<PlaylistItem> thirdCache;

    private ArrayList<PlaylistItem> fourthCache;

    public ArrayList<PlaylistItem> getFourthCache() {
        return fourthCache;
    }

    public void setFourthCache(ArrayList<PlaylistItem> fourthCache) {
        this.fourthCache = fourthCache;
    }

    public MusicRepository(MediaStoreLoader musicLoader) {
        this.loader = musicLoader;
    }

    public Single<ArrayList<Track>> loadArtists(final Context context) {
        return Single.fromCallable(new Callable<ArrayList<Track>>() {
            @Override
            public ArrayList<Track> call() throws Exception {
                // The loader hands back its cached list object, so a subscriber that changes it
                // changes what later calls return; loadAlbums and loadAllSongs behave the same
                // way.
                return loader.loadArtists(context);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ArrayList<Album>> loadAlbums(final Context context) {
        return Single.fromCallable(new Callable<ArrayList<Album>>() {
            @Override
            public ArrayList<Album> call() throws Exception {
                return loader.loadAlbums(context);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ArrayList<Song>> loadAllSongs(final Context context) {
        return Single.fromCallable(new Callable<ArrayList<Song>>() {
            @Override
            public ArrayList<Song> call() throws Exception {
                return loader.loadSongs(context);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ArrayList<Song>> loadSongsByAlbum(Context context, long id) {
        // The id is captured when the Single is built, and the query runs at subscription time.
        return Single.fromCallable(() -> loader.loadSongsByAlbum(context, id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<ArrayList<Song>> loadSongsByArtist(Context context, long id) {
        return Single.fromCallable(() -> loader.loadSongsByArtistId(context, id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns the recent queries kept by HistoryStore.
     */
    public Single<ArrayList<String>> loadRecentQueries(final Context context) {
        return Single.fromCallable(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() throws Exception {
                // HistoryStore.getInstance is called inside the callable, so it also runs on the
                // io scheduler.
                return HistoryStore.getInstance(context).loadRecentQueries();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    public ArrayList<PlaylistItem> getFirstCache() {
        return firstCache;
    }

    public void setFirstCache(ArrayList<PlaylistItem> firstCache) {
        this.firstCache = firstCache;
    }


    public ArrayList<PlaylistItem> getSecondCache() {
        return secondCache;
    }

    public void setSecondCache(ArrayList<PlaylistItem> secondCache) {
        this.secondCache = secondCache;
    }

    public ArrayList<PlaylistItem> getThirdCache() {
        return thirdCache;
    }

    public void setThirdCache(ArrayList<PlaylistItem> thirdCache) {
        this.thirdCache = thirdCache;
    }
}
