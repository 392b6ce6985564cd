/*
 * Declares a one-method callback whose argument is the player instance that an implementer keeps
 * and uses from then on.
 */
package com.music.top.foryoutuber.youtube_music.player.listener;

import com.music.top.foryoutuber.youtube_music.player.YouTubePlayer;

/**
 * Told once the YouTube iframe API of a {@link com.music.top.foryoutuber.youtube_music.player.YouTubePlayerView}
 * has loaded and its player can take listeners.
 */
public interface PlayerReadyListener {

    void onYouTubePlayerReady(YouTubePlayer youTubePlayer);
}
