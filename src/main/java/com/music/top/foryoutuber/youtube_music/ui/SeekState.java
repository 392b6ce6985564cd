/*
 * Holds one static seek flag and the per-second time callback type; being static, the flag is a
 * single value read and written by every screen at once.
 */
package com.music.top.foryoutuber.youtube_music.ui;

/**
 * Seek state shared by the player and the screens that show its progress.
 */
public class SeekState {

    /**
     * True while the user drags a seek bar: time ticks then do not move the player view's seek bar.
     */
    public static boolean seeking;

    /**
     * Called with the current second on each time tick of the player.
     */
    public interface TimeCallback {
        void onTime(float seconds);
    }
}
