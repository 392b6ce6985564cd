/*
 * Presenter for the home view that only passes the media loader to BasePresenter.
 */
package com.music.top.foryoutuber.ui.home_music;

import com.music.top.foryoutuber.data.MediaStoreLoader;
import com.music.top.foryoutuber.ui.BasePresenter;

class HomeMusicPresenter extends BasePresenter<HomeMusicView> {

    HomeMusicPresenter(MediaStoreLoader musicLoader) {
        super(musicLoader);
    }
}
