package com.music.top.foryoutuber.widget.bubble;

/**
 * Called each time the bubble service connects, after its mode is applied.
 */
public interface ServiceConnectedListener {
    void onConnected();
}
