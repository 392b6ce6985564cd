/*
 * The page wraps every value with String(...), so each callback receives strings and converts them
 * here. State codes become PlayerState values before posting, and times are parsed to floats
 * inside the posted task, before YouTubePlayerView updates its UI and listeners.
 */
package com.music.top.foryoutuber.youtube_music.player;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript bridge through which the YouTube page of a {@link YouTubePlayerView} reports its
 * events (added as "YouTubePlayerBridge"). The page calls it on its own thread; each call is
 * handed to the main thread.
 */
public class YouTubePlayerBridge {

    private final YouTubePlayerView view;
    /**
     * Bound to the main looper, so every posted task runs on the UI thread, whatever thread the
     * page calls from.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    YouTubePlayerBridge(YouTubePlayerView view) {
        this.view = view;
    }

    /**
     * The annotation makes the method reachable from the page's script; methods without it are not
     * exposed.
     */
    @JavascriptInterface
    public void sendYouTubeIframeAPIReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onApiReady();
            }
        });
    }

    @JavascriptInterface
    public void sendReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onReady();
            }
        });
    }

    @JavascriptInterface
    public void sendStateChange(String state) {
        // Converted before posting so the posted task captures a final enum value.
        final PlayerConstants.PlayerState playerState = toState(state);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onStateChange(playerState);
            }
        });
    }

    @JavascriptInterface
    public void sendVideoCurrentTime(final String seconds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onCurrentTime(Float.parseFloat(seconds));
            }
        });
    }

    @JavascriptInterface
    public void sendVideoDuration(final String seconds) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                view.onDuration(Float.parseFloat(seconds));
            }
        });
    }

    /**
     * Maps the page's state codes to states: for example, "1" becomes PLAYING and "2" becomes
     * PAUSED, and any code not listed becomes UNKNOWN.
     */
    private static PlayerConstants.PlayerState toState(String state) {
        switch (state) {
            case "-1":
                return PlayerConstants.PlayerState.UNSTARTED;
            case "0":
                return PlayerConstants.PlayerState.ENDED;
            case "1":
                return PlayerConstants.PlayerState.PLAYING;
            case "2":
                return PlayerConstants.PlayerState.PAUSED;
            case "3":
                return PlayerConstants.PlayerState.BUFFERING;
            case "5":
                return PlayerConstants.PlayerState.VIDEO_CUED;
            default:
                return PlayerConstants.PlayerState.UNKNOWN;
        }
    }
}
