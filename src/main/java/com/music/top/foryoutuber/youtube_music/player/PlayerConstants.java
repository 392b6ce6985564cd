/*
 * Holds the player states onto which YouTubePlayerBridge maps the page's numeric state codes;
 * UNKNOWN stands for any code the bridge does not map.
 */
package com.music.top.foryoutuber.youtube_music.player;

/**
 * Constants of the YouTube player: the states the page reports.
 */
public class PlayerConstants {

    public enum PlayerState {
        UNKNOWN, UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, VIDEO_CUED
    }
}
