package com.music.top.foryoutuber.player;

import android.app.Activity;
import android.view.View;

/**
 * Used to hide-show views in full-screen mode.
 */
public class FullscreenHelper {

    private Activity activity;
    private View[] views;

    public FullscreenHelper(Activity activity, View... views) {
        this.activity = activity;
        this.views = views;
    }

    /**
     * Sticky immersive mode: a swipe reveals the bars briefly, then they hide again without the
     * app resetting the flags.
     */
    private void setImmersiveFlags(View decorView) {
        int newUiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;


        decorView.setSystemUiVisibility(newUiOptions);
    }

    /**
     * Keeps LAYOUT_STABLE and LAYOUT_FULLSCREEN, so the content does not resize when leaving full
     * screen; only the bar-hiding flags are dropped.
     */
    private void setDefaultFlags(View decorView) {
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Hides views and switches the window to full-screen mode.
     */
    public void hideViews() {
        setImmersiveFlags(activity.getWindow().getDecorView());

        // GONE frees the views' space so the player can fill it. With no views passed, only the
        // window flags change.
        for (View view : views) {
            view.setVisibility(View.GONE);
            //invalidate to redraw view
            view.invalidate();
        }


    }

    /**
     * Shows views and leaves full-screen mode.
     */
    public void showViews() {
        setDefaultFlags(activity.getWindow().getDecorView());

        for (View view : views) {
            view.setVisibility(View.VISIBLE);
            //invalidate to redraw view
            view.invalidate();
        }
    }

}
