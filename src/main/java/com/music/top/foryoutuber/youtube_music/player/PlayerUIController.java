/*
 * Builds the control strip of a YouTubePlayerView in code and keeps it in step with the page. The
 * view forwards page events to onStateChange, onCurrentTime and onDuration, which update the
 * button icon, the seek bar and the time labels. User actions go back out through YouTubePlayer
 * calls or the view's full screen methods. Seek bar values are whole seconds, and the shared
 * SeekState flag stops page time updates from moving the thumb during a drag.
 */
package com.music.top.foryoutuber.youtube_music.player;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.top.foryoutuber.player.AppUtils;
import com.music.top.foryoutuber.youtube_music.ui.SeekState;


/**
 * The control panel of a {@link YouTubePlayerView}, built in code: play/pause, current time, seek
 * bar, duration and a full screen button along the bottom of the player.
 */
public class PlayerUIController {

    private final YouTubePlayerView playerView;
    private final LinearLayout panel;
    private final ImageButton playPauseButton;
    private final TextView currentTimeText;
    private final SeekBar seekBar;
    private final TextView durationText;
    private final Button fullscreenButton;
    /**
     * controlsVisible is the caller's setting and allowed is the mode's permission; both start
     * true, so the panel shows until either one is cleared.
     */
    private boolean controlsVisible = true;
    private boolean allowed = true;

    /**
     * Package-private and created only by the view, which passes in the YouTubePlayer whose calls
     * the buttons and the seek bar make.
     */
    PlayerUIController(final YouTubePlayerView playerView, final YouTubePlayer player) {
        this.playerView = playerView;
        panel = new LinearLayout(playerView.getContext());
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        // An ARGB color with half alpha, giving a translucent black strip over the video.
        panel.setBackgroundColor(0x80000000);

        playPauseButton = new ImageButton(playerView.getContext());
        playPauseButton.setBackgroundColor(Color.TRANSPARENT);
        playPauseButton.setImageResource(android.R.drawable.ic_media_play);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decided by the view's playing flag, which is true only in the PLAYING state;
                // while buffering or cued, a tap sends play.
                if (playerView.isPlaying()) {
                    player.pause();
                } else {
                    player.play();
                }
            }
        });

        currentTimeText = timeText();
        durationText = timeText();

        seekBar = new SeekBar(playerView.getContext());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags rewrite the label here; updates from the page set it in
                // onCurrentTime.
                if (fromUser) {
                    currentTimeText.setText(format(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Raising the shared flag makes YouTubePlayerView skip page time updates, so the
                // thumb is not pulled back while the finger holds it.
                SeekState.seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // One seek per drag, sent on release. The progress is already in seconds because
                // the max is the duration in seconds.
                player.seekTo(bar.getProgress());
                SeekState.seeking = false;
            }
        });

        fullscreenButton = new Button(playerView.getContext());
        fullscreenButton.setText("FULL");
        fullscreenButton.setTextColor(Color.WHITE);
        fullscreenButton.setBackgroundColor(Color.TRANSPARENT);
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerView.isFullscreen()) {
                    playerView.exitFullscreen();
                } else {
                    playerView.enterFullscreen();
                }
            }
        });

        int wrap = LinearLayout.LayoutParams.WRAP_CONTENT;
        panel.addView(playPauseButton, new LinearLayout.LayoutParams(wrap, wrap));
        panel.addView(currentTimeText, new LinearLayout.LayoutParams(wrap, wrap));
        // Zero width with weight 1 gives the seek bar all the width the wrap-content items leave
        // over.
        panel.addView(seekBar, new LinearLayout.LayoutParams(0, wrap, 1));
        panel.addView(durationText, new LinearLayout.LayoutParams(wrap, wrap));
        panel.addView(fullscreenButton, new LinearLayout.LayoutParams(wrap, wrap));
        // Added after the WebView, so the panel draws over the video, pinned to the bottom.
        playerView.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, wrap,
                Gravity.BOTTOM));
    }

    private TextView timeText() {
        TextView text = new TextView(playerView.getContext());
        text.setTextColor(Color.WHITE);
        text.setText(format(0));
        return text;
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        updateVisibility();
    }

    public void showFullscreenButton(boolean show) {
        fullscreenButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showPlayPauseButton(boolean show) {
        playPauseButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showCurrentTime(boolean show) {
        currentTimeText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showSeekBar(boolean show) {
        seekBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showDuration(boolean show) {
        durationText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * False (bubble mode) keeps the panel hidden whatever setControlsVisible says.
     */
    void setAllowed(boolean allowed) {
        this.allowed = allowed;
        updateVisibility();
    }

    /**
     * The panel is visible only when both flags are true.
     */
    private void updateVisibility() {
        panel.setVisibility(controlsVisible && allowed ? View.VISIBLE : View.GONE);
    }

    SeekBar getSeekBar() {
        return seekBar;
    }

    void onStateChange(PlayerConstants.PlayerState state) {
        // Every state other than PLAYING shows the play icon.
        playPauseButton.setImageResource(state == PlayerConstants.PlayerState.PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void onCurrentTime(float seconds) {
        // Fractions are truncated, so 83.7 s sets progress 83.
        seekBar.setProgress((int) seconds);
        currentTimeText.setText(format((int) seconds));
    }

    void onDuration(float seconds) {
        seekBar.setMax((int) seconds);
        durationText.setText(format((int) seconds));
    }

    private static String format(int seconds) {
        // Seconds are scaled to milliseconds in long arithmetic before formatting, so large values
        // cannot overflow an int.
        return AppUtils.formatDuration(seconds * 1000L);
    }
}
