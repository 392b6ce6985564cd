/*
 * Declares a callback pair: one call when full screen is entered and one when it is left.
 */
package com.music.top.foryoutuber.youtube_music.player.listeners;

/**
 * Told when a {@link com.music.top.foryoutuber.youtube_music.player.YouTubePlayerView} enters or
 * leaves full screen.
 */
public interface FullscreenListener {

    void onEnterFullscreen();

    void onExitFullscreen();
}
