/*
 * Fetches a playlist's items from the YouTube service and reports the result to the attached
 * DetailYoutubeView. The request runs on the io scheduler and its callbacks run on the Android
 * main thread, so the view can update its widgets directly. The inherited loader passed to the
 * constructor is not used by loadSongs.
 */
package com.music.top.foryoutuber.ui.detail_youtube;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.data.YoutubeServiceFactory;
import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.ui.BasePresenter;

class DetailYoutubePresenter extends BasePresenter<DetailYoutubeView> {
    DetailYoutubePresenter(MediaStoreLoader musicLoader) {
        super(musicLoader);
    }
    public void loadSongs(String playListId){
        YoutubeServiceFactory.createYoutubeApi()
                .getPlaylistItems(
                        "snippet",
                        "50",
                        playListId,
                        "items(snippet)"
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SingleObserver<YoutubeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(YoutubeResponse youtubeResponse) {
                        // Any non-null response is shown as it arrives; showResult checks only for
                        // null.
                        getView().showResult(youtubeResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the user as the exception's toString text; a null
                        // result hides the progress.
                        getView().showResult(null);
                        getView().showMessage(e.toString());
                    }
                });
    }
}
