/*
 * Keeps a view reference from attachView until detachView. It also builds a MusicRepository from
 * the given loader, which subclasses reach as dataManager for cached lists.
 */
package com.music.top.foryoutuber.ui;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.data.MusicRepository;

public abstract class BasePresenter<V extends BaseView> {
    protected MusicRepository dataManager;
    private V view;

    public BasePresenter(MediaStoreLoader musicLoader){
        dataManager = new MusicRepository(musicLoader);
    }

    public void detachView() {
        view = null;
    }

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }
}
