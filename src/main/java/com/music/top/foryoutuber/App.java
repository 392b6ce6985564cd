/*
 * Application subclass that publishes itself, also as a Context, in static fields during onCreate,
 * and holds one MediaStoreLoader that other code sets and reads.
 */
package com.music.top.foryoutuber;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.music.top.foryoutuber.data.MediaStoreLoader;

public class App extends MultiDexApplication {

    private static App instance;
    public static Context appContext;
    private MediaStoreLoader musicLoader;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public void setMusicLoader(MediaStoreLoader loader) {
        this.musicLoader = loader;
    }

    public MediaStoreLoader getMusicLoader() {
        return musicLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance and getContext return null.
        appContext = this;
        instance = this;
    }
}
