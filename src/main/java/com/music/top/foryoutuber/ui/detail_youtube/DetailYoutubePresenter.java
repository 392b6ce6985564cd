package com.music.top.foryoutuber.ui.detail_youtube;

import b.a.t;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.data.YoutubeServiceFactory;
import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.ui.BasePresenter;

/**
 * Fetches one playlist page from the YouTube Data API and passes the response to the view.
 */
class DetailYoutubePresenter extends BasePresenter<DetailYoutubeView> {
    DetailYoutubePresenter(MediaStoreLoader musicLoader) {
        super(musicLoader);
    }
    public void loadSongs(String playListId){
        // Only the "snippet" part of up to 50 items is requested. The fields filter trims each
        // item to its snippet, and later pages are not fetched.
        YoutubeServiceFactory.createYoutubeApi()
                .loadSongsFromPlayList(
                        "snippet",
                        "50",
                        playListId,
                        "items(snippet)"
                ).b(b.a.i.a_2.d())
                .a(b.a.a.b.a_2.a()).
                a(new t<YoutubeResponse>() {
                    @Override
                    public void onSubscribe(b.a.b.b_2 d) {
                    }

                    @Override
                    public void a(YoutubeResponse youtubeResponse) {
                        getView().showResult(youtubeResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the user as the exception's toString text.
                        getView().showMessage(e.toString());
                    }
                });
    }
}
