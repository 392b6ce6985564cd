/*
 * Fetches data for the search screen and passes it to the attached SearchView. Recent queries come
 * from the dataManager inherited from BasePresenter, and errors there are dropped silently, which
 * leaves the recent list unchanged. Video searches go to the YouTube API on an IO thread, and the
 * results or error text are delivered on the main thread.
 */
package com.music.top.foryoutuber.ui.search_music;

import android.support.v4.app.FragmentActivity;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.data.YoutubeServiceFactory;
import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.ui.BasePresenter;

import java.util.ArrayList;

class SearchPresenter extends BasePresenter<SearchView> {

    SearchPresenter(MediaStoreLoader musicLoader) {
        super(musicLoader);
    }

    void loadRecentSearches(FragmentActivity activity) {
        // No schedulers are set here, so the result arrives on whatever thread dataManager's
        // Single emits on.
        dataManager.loadRecentQueries(activity).subscribe(new SingleObserver<ArrayList<String>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ArrayList<String> value) {
                getView().showRecentSearches(value);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    public void searchVideos(String query) {
        // Up to 50 video results with their snippets
        YoutubeServiceFactory.createYoutubeApi()
                .searchVideos("snippet", "50", "video", query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<YoutubeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(YoutubeResponse value) {
                        getView().showSearchResults(value.getItems());
                    }


                    @Override
                    public void onError(Throwable e) {
                        // The error goes to the view as its toString text, and the progress bar is
                        // not hidden here.
                        getView().showMessage(e.toString());
                    }
                });
    }
}
