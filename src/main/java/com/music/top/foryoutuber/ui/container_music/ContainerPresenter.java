/*
 * Loads four YouTube playlists for the container fragment, each with its own cache slot in the
 * repository. Each load method first checks its slot. A null or empty slot triggers one request
 * for the playlist's items, run on the io scheduler and delivered on the main thread; the result
 * is stored in the slot and shown. A filled slot is shown at once with no request. Errors reach
 * the view as a message, and the view must be attached before any load call.
 */
package com.music.top.foryoutuber.ui.container_music;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.data.YoutubeServiceFactory;
import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.ui.BasePresenter;

class ContainerPresenter extends BasePresenter<ContainerView> {
    ContainerPresenter(MediaStoreLoader musicLoader) {
        super(musicLoader);
    }

    /**
     * Loads the playlist for category 2 through the first slot. A response with no items leaves
     * the slot empty in effect, so the next call requests again.
     */
    public void loadPlaylistOne() {

        if (dataManager.getFirstCache() == null || dataManager.getFirstCache().size() == 0) {
            // A single request is made with no page token, so at most one page of the playlist is
            // shown; the string 50 is passed along with the snippet part and the items(snippet)
            // field filter.
            YoutubeServiceFactory.createYoutubeApi()
                    .getPlaylistItems("snippet",
                            "50",
                            "PLMC9KNkIncKtGvr2kFRuXBVmBev6cAJ2u",
                            "items(snippet)")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<YoutubeResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(YoutubeResponse response) {
                            // The list is cached before it is shown, so a later call for this
                            // category reuses it without a network request.
                            dataManager.setFirstCache(response.getItems());
                            getView().showVideos(response.getItems());
                        }

                        @Override
                        public void onError(Throwable e) {

                            // The exception's toString, its class name plus its message, is the
                            // text the user sees.
                            getView().showMessage(e.toString());
                        }


                    });
        } else
            getView().showVideos(dataManager.getFirstCache());
    }

    /**
     * Loads the playlist for category 3 through the second slot, with the same cache-then-request
     * flow.
     */
    public void loadPlaylistTwo() {
        if (dataManager.getSecondCache() == null || dataManager.getSecondCache().size() == 0) {
            YoutubeServiceFactory.createYoutubeApi()
                    .getPlaylistItems("snippet",
                            "50",
                            "PLMC9KNkIncKtPzgY-5rmhvj7fax8fdxoj",
                            "items(snippet)")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<YoutubeResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(YoutubeResponse response) {
                            // Filling the second slot means a recreated fragment with category 3
                            // shows the list without fetching it again.
                            dataManager.setSecondCache(response.getItems());
                            getView().showVideos(response.getItems());
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showMessage(e.toString());
                        }
                    });
        } else
            getView().showVideos(dataManager.getSecondCache());
    }

    /**
     * Loads the playlist for category 1 through the third slot, with the same cache-then-request
     * flow.
     */
    public void loadPlaylistThree() {
        if (dataManager.getThirdCache() == null || dataManager.getThirdCache().size() == 0) {
            YoutubeServiceFactory.createYoutubeApi()
                    .getPlaylistItems("snippet",
                            "50",
                            "PLMC9KNkIncKseYxDN2niH6glGRWKsLtde",
                            "items(snippet)")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<YoutubeResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(YoutubeResponse response) {
                            // Filling the third slot lets a later call for category 1 skip the
                            // request.
                            dataManager.setThirdCache(response.getItems());
                            getView().showVideos(response.getItems());
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showMessage(e.toString());
                        }
                    });
        } else
            getView().showVideos(dataManager.getThirdCache());
    }

    /**
     * Loads the playlist for category 4 through the fourth slot, with the same flow as the other
     * three.
     */
    public void loadMixPlaylist() {
        if (dataManager.getFourthCache() == null || dataManager.getFourthCache().size() == 0) {
            YoutubeServiceFactory.createYoutubeApi()
                    .getPlaylistItems("snippet",
                            "50",
                            "RDQMj9TcXRT_KEc",
                            "items(snippet)")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<YoutubeResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(YoutubeResponse response) {
                            // Filling the fourth slot lets a later call for category 4 skip the
                            // request.
                            dataManager.setFourthCache(response.getItems());
                            getView().showVideos(response.getItems());
                        }

                        @Override
                        public void onError(Throwable e) {
                            getView().showMessage(e.toString());
                        }
                    });
        } else
            getView().showVideos(dataManager.getFourthCache());
    }
}
