/*
 * Single shared audio player that wraps one MediaPlayer at a time and tracks it with an int state:
 * -1 for none, 0 for playing, 1 for paused. play replaces any current player and starts playback
 * once it is prepared. pause, resume and stop act only in the states that allow them, so
 * out-of-order calls do nothing. When a track ends, MediaPlayer calls back into this class, which
 * forwards the event to the CompletionListener.
 */
package com.music.top.foryoutuber.player;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.music.top.foryoutuber.model.Song;

import java.io.IOException;

public class AudioPlayer implements MediaPlayer.OnCompletionListener {

    static public AudioPlayer instance;
    private int state = -1;
    private MediaPlayer player;
    private CompletionListener completionListener;
    private PreparedListener preparedListener;
    private Song song;

    private AudioPlayer() { }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }

        return instance;
    }

    /**
     * Each call releases the previous MediaPlayer, if any, and creates a fresh one. prepare()
     * blocks and throws IOException for an unreadable path; that is logged and state stays
     * unchanged.
     */
    public void play(final Song song) {
        try {
            this.song = song;
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(song.getPath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // The completion listener is attached and state set to 0 only after
                    // preparation, then the optional PreparedListener learns that playback has
                    // begun.
                    mediaPlayer.setOnCompletionListener(AudioPlayer.this);
                    mediaPlayer.start();
                    state = 0;
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
            });
            player.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setCompletionListener(AudioPlayer.CompletionListener listener) {
        completionListener = listener;
    }

    public Song getSong() {
        return song;
    }

    public void pause() {
        if (state == 0) {
            player.pause();
            state = 1;
        }
    }

    public void resume() {
        if (state == 1) {
            player.start();
            state = 0;
        }
    }

    public void stop() {
        // Releases the player and returns state to -1, so a later pause or resume does nothing
        // until play is called again.
        if (state == 0 || state == 1) {
            player.stop();
            player.release();
            player = null;
            state = -1;
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public int getState() {
        return state;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Invoked by MediaPlayer when the track ends; the listener is called without a null check,
        // so one must be set before playback.
        completionListener.onTrackCompleted();
    }

    public interface CompletionListener {
        void onTrackCompleted();
    }

    public interface PreparedListener {
        void onPrepared();
    }

}
