/*
 * Defines the commands a caller may send to the page player and the registration of event
 * listeners. YouTubePlayerView implements it with scripts run in its WebView, and all times are in
 * seconds.
 */
package com.music.top.foryoutuber.youtube_music.player;

import com.music.top.foryoutuber.youtube_music.player.listener.PlayerEventListener;

/**
 * The controls of a YouTube player, handed out by {@link YouTubePlayerView} once its page is
 * ready.
 */
public interface YouTubePlayer {

    /**
     * loadVideo starts playback at once, while cueVideo only prepares the video; this follows the
     * iframe API calls the page makes.
     */
    void loadVideo(String videoId, float startSeconds);

    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    void seekTo(float seconds);

    boolean addListener(PlayerEventListener listener);

    boolean removeListener(PlayerEventListener listener);
}
