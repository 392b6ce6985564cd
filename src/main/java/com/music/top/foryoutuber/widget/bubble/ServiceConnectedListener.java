package com.music.top.foryoutuber.widget.bubble;

/**
 * Called each time the bubble service connects, after its trash layout is added.
 */
public interface ServiceConnectedListener {
    void onConnected();
}
