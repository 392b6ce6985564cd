/*
 * Declares a base class whose player-event callbacks are empty by default, so a subclass overrides
 * only the events it needs, such as state changes.
 */
package com.music.top.foryoutuber.youtube_music.player.listener;

import com.music.top.foryoutuber.youtube_music.player.PlayerConstants;

/**
 * Events of a YouTube player; override the ones needed.
 */
public abstract class PlayerEventListener {

    /**
     * The player is ready to take a video.
     */
    public void onPlayerLoaded() {
    }

    public void onPlayerStateChanged(PlayerConstants.PlayerState state) {
    }
}
