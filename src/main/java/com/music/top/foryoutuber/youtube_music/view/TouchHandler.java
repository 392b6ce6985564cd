/*
 * Declares only the touch callback type, which takes the touched view and its event; the class
 * itself keeps no listener or other state.
 */
package com.music.top.foryoutuber.youtube_music.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holder of the listener that receives every touch on a player view.
 */
public class TouchHandler {

    public interface TouchListener {
        void onTouch(View view, MotionEvent motionEvent);
    }
}
