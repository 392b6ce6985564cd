/*
 * Full-screen player screen for one YouTube playlist item, driven by YoutubeServiceMusic, which
 * owns the player. initViews reads the item from the intent, and initListeners measures the
 * screen, starts and binds the service and shows the item. Once connected, the activity registers
 * itself and its listeners on the service, so state changes, playback time and video changes
 * update the play button, seek bar, time labels and blurred background. Buttons and seek gestures
 * are forwarded to the service, and the repeat/shuffle mode lives in the static
 * YoutubeServiceMusic.videoMode and in preferences. onPause hands playback to the service's
 * bubble, onResume fits it back, and detachPresenter removes the registrations and unbinds.
 */
package com.music.top.foryoutuber.ui.play_music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.data.HistoryStore;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.player.AppUtils;
import com.music.top.foryoutuber.player.FullscreenHelper;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.BaseActivity;
import com.music.top.foryoutuber.ui.detail_youtube.adapter.DetailMusicAdapter;
import com.music.top.foryoutuber.ui.play_music.dialog_music.CustomDialogBottomMusic;
import com.music.top.foryoutuber.youtube_music.player.PlayerConstants.PlayerState;
import com.music.top.foryoutuber.youtube_music.player.listener.PlayerEventListener;
import com.music.top.foryoutuber.youtube_music.player.listeners.FullscreenListener;
import com.music.top.foryoutuber.youtube_music.ui.SeekState;
import com.ohoussein.playpause.PlayPauseView;

import jp.wasabeef.blurry.Blurry;

public class PlayVideoActivityMusic extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, YoutubeServiceMusic.OnVideoChangeListener, DetailMusicAdapter.ItemClickListener {

    public static boolean isActivityRunning;

    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_back_song)
    ImageView imgBackSong;
    @BindView(R.id.img_favorite)
    ImageView imgFavorite;
    @BindView(R.id.img_full_screen)
    ImageView imgFullScreen;
    @BindView(R.id.img_next_song)
    ImageView imgNextSong;
    @BindView(R.id.img_play_song)
    PlayPauseView imgPlaySong;
    @BindView(R.id.img_playing)
    ImageView imgPlaying;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_shuffle)
    ImageView imgShuffleRepeat;
    /**
     * Null until onServiceConnected runs; the click handlers check for that before using it.
     */
    private YoutubeServiceMusic service;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    private CustomDialogBottomMusic bottomDialog;
    @BindView(R.id.txt_name_youtube)
    TextView txtNameSong;
    @BindView(R.id.txt_time_begin)
    TextView txtTimeBegin;
    @BindView(R.id.txt_time_end)
    TextView txtTimeEnd;

    private PlaylistItem video;
    /**
     * Trace: the first onResume, before the connection, finds it false, clears
     * YoutubeServiceMusic.resumeHandled and sets it true. onServiceConnected then sets it false,
     * and back to true only once fitBubbleToScreen and setVideoChangeListener have succeeded.
     * Later onResume calls therefore fit the bubble or finish.
     */
    private boolean serviceReady = false;
    private FullscreenHelper fullscreenHelper;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set when the user taps play/pause, which has already switched the icon, so the next ENDED,
     * PAUSED or PLAYING event leaves the icon alone; that event then clears the flag.
     */
    private boolean userTriggered = false;
    /**
     * Kept so detachPresenter can take them back from the service's player, which outlives this
     * screen.
     */
    private PlayerEventListener playerListener;
    private FullscreenListener fullscreenListener;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            YoutubeServiceMusic.LocalBinder localBinder = (YoutubeServiceMusic.LocalBinder) service;
            serviceReady = false;
            PlayVideoActivityMusic.this.service = localBinder.getService();
            try {
                PlayVideoActivityMusic.this.service.fitBubbleToScreen(false);
                PlayVideoActivityMusic.this.service.setVideoChangeListener(PlayVideoActivityMusic.this);
                serviceReady = true;
                playerListener = new PlayerEventListener() {
                    @Override
                    public void onPlayerStateChanged(PlayerState playerState) {
                        PlayVideoActivityMusic.this.onPlayerStateChanged(playerState);
                    }
                };
                PlayVideoActivityMusic.this.service.getYouTubePlayer().addListener(playerListener);
                // Each player time tick calls updateProgress with the position in seconds.
                PlayVideoActivityMusic.this.service.getYouTubeView().setTimeCallback(new SeekState.TimeCallback() {
                    @Override
                    public void onTime(float seconds) {
                        updateProgress(seconds);
                    }
                });
                // Runs last because the fullscreen listener calls into service, which must already
                // be set.
                initPlayer();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public PlayVideoActivityMusic() {
        fullscreenHelper = new FullscreenHelper(this);
    }

    /**
     * Seconds are truncated, so 215.7 gives the label for 215000 ms and a seek bar max of 215. The
     * bar therefore counts whole seconds, matching updateProgress and the seekTo in
     * onStopTrackingTouch.
     */
    private void setDuration(float seconds) {
        try {
            txtTimeEnd.setText(AppUtils.formatDuration(((long) seconds) * 1000));
            this.seekBar.setMax((int) seconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ENDED and PAUSED call change(true) and PLAYING calls change(false), the same values onClick
     * passes when it pauses and when it plays.
     */
    private void onPlayerStateChanged(PlayerState playerState) {
        try {
            if (playerState == PlayerState.ENDED) {
                if (!this.userTriggered) {
                    imgPlaySong.change(true);
                }
            } else if (playerState == PlayerState.PAUSED) {
                if (!this.userTriggered) {
                    imgPlaySong.change(true);
                }
            } else {
                // Any other state returns before the reset below, so userTriggered survives until
                // one of the three handled states arrives.
                if (playerState != PlayerState.PLAYING) {
                    return;
                }
                if (!this.userTriggered) {
                    imgPlaySong.change(false);
                }
            }
            userTriggered = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The duration is taken on every tick from the max of the service view's own seek bar, so the
     * end label and this bar's max follow it. Example: 61.9 seconds sets progress 61 and the start
     * label for 61000 ms.
     */
    private void updateProgress(float seconds) {
        try {
            int max = this.service.getYouTubeView().getSeekBar().getMax();
            this.seekBar.setProgress((int) seconds);
            txtTimeBegin.setText(AppUtils.formatDuration(((long) seconds) * 1000));
            setDuration(max);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in a field so detachPresenter can remove it. Entering fullscreen forces landscape and
     * sizes the bubble with the dimensions measured in initListeners. Leaving restores portrait,
     * shows the views again, hides the player controls and fits the bubble back.
     */
    private void initPlayer() {
        fullscreenListener = new FullscreenListener() {
            @Override
            public void onEnterFullscreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                service.resizeBubble(screenWidth, screenHeight, isLandscape());
                fullscreenHelper.hideViews();
            }

            @Override
            public void onExitFullscreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullscreenHelper.showViews();
                hideControls();
                service.fitBubbleToScreen(true);
            }
        };
        service.getYouTubeView().addFullscreenListener(fullscreenListener);
    }

    private void hideControls() {
        this.service.getYouTubeView().getPlayerUIController().setControlsVisible(false);
    }

    /**
     * Also copies the stored mode, default 1, into the service's static videoMode. Mode 1 shows
     * the repeat icon, 3 the shuffle icon, and any other value the repeat-one icon.
     */
    private void updateRepeatIcon() {
        YoutubeServiceMusic.videoMode = HistoryStore.getInstance(this).defaultPrefs.getInt("KEY_REPEAT_SHUFFLE", 1);
        if (YoutubeServiceMusic.videoMode == 1) {
            imgShuffleRepeat.setImageResource(R.drawable.ic_repeat_music);
        } else if (YoutubeServiceMusic.videoMode == 3) {
            imgShuffleRepeat.setImageResource(R.drawable.ic_shuffle_music);
        } else {
            imgShuffleRepeat.setImageResource(R.drawable.repeat_one_music);
        }
    }

    /**
     * Cycles 1 to 3 to 2 and back to 1; any value other than 1 or 3 takes the last branch and
     * becomes 1. The new mode is saved under the key updateRepeatIcon reads, so it persists across
     * launches.
     */
    private void toggleRepeatShuffle() {

        // Shuffle
        if (YoutubeServiceMusic.videoMode == 1) {
            YoutubeServiceMusic.videoMode = 3;
            imgShuffleRepeat.setImageResource(R.drawable.ic_shuffle_music);
            // Repeat one
        } else if (YoutubeServiceMusic.videoMode == 3) {
            YoutubeServiceMusic.videoMode = 2;
            imgShuffleRepeat.setImageResource(R.drawable.repeat_one_music);
            // Repeat all
        } else {
            YoutubeServiceMusic.videoMode = 1;
            imgShuffleRepeat.setImageResource(R.drawable.ic_repeat_music);
        }
        HistoryStore.getInstance(this).defaultPrefs.edit().putInt("KEY_REPEAT_SHUFFLE", YoutubeServiceMusic.videoMode).apply();
    }

    /**
     * A new dialog is built on each tap. Gravity and window animation are set before show, so it
     * opens at the bottom with the upward animation.
     */
    private void showBottomDialog() {
        bottomDialog = new CustomDialogBottomMusic(this, this);
        bottomDialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        bottomDialog.getWindow().getAttributes().windowAnimations = R.style.animation_up;
        bottomDialog.show();
    }

    /**
     * Called by the service when it moves to another video. A thumbnail chain that throws is
     * caught here, so the exception does not reach the service.
     */
    @Override
    public void onVideoChanged(PlaylistItem video) {
        try {
            this.video = video;
            showVideoInfo(video);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(PlaylistItem video, int position) {
        this.video = video;
        // The position is stored as given, without the decrement PermissionPresenter applies to
        // songIndex.
        YoutubeServiceMusic.videoIndex = position;
        showVideoInfo(video);
        // Loaded through the service, as next and previous are, so its current video and the
        // bubble's title follow the clicked row.
        service.loadVideo(this.video, false);
    }

    public void showVideoInfo(PlaylistItem video) {
        // Loads the medium thumbnail asynchronously and blurs it with radius 25 into the
        // background view. A null item, snippet or thumbnail chain throws here.
        Glide.with(this).load(video.getSnippet().getThumbnails().getMedium().getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                Blurry.with(PlayVideoActivityMusic.this).radius(25).from(bitmap).into(PlayVideoActivityMusic.this.imageView);
            }
        });
        // change(false) is what onClick passes when it starts playback, so a newly shown item
        // appears as playing.
        imgPlaySong.change(false);
        txtNameSong.setText(video.getSnippet().getTitle());
    }

    @Override
    public void attachPresenter() {
    }

    @Override
    public void detachPresenter() {
        // What onServiceConnected registered on the long-lived service is taken back. The catch
        // covers a service, view or player that was null, so nothing was registered on it.
        try {
            this.service.setVideoChangeListener(null);
            this.service.getYouTubeView().setTimeCallback(null);
            this.service.getYouTubeView().removeFullscreenListener(fullscreenListener);
            this.service.getYouTubePlayer().removeListener(playerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.serviceConnection != null) {
            unbindService(this.serviceConnection);
        }
    }

    /**
     * The screen size is measured once here, in the orientation the screen has at that moment, and
     * reused for every bubble resize. If the item is null or lacks thumbnail data, showVideoInfo
     * throws, the default artwork is shown and updateRepeatIcon is skipped.
     */
    @Override
    public void initListeners() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        startAndBindService();
        try {
            showVideoInfo(this.video);
            updateRepeatIcon();
        } catch (Exception e) {
            imageView.setImageResource(R.drawable.gen_1_music);
        }
    }

    /**
     * On Android assertions are normally off, so null extras fail at getSerializable instead.
     * That, or an item of another type, ends in the catch, which finishes the screen. A missing
     * key leaves video null.
     */
    @Override
    public void initViews() {
        try {
            isActivityRunning = true;
            Bundle extras = getIntent().getExtras();
            assert extras != null;
            this.video = (PlaylistItem) extras.getSerializable("KEY_ID_VIDEO");
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_music;
    }

    /**
     * Every button routes to onClick, which tells them apart by view id.
     */
    @Override
    public void loadData() {
        seekBar.setOnSeekBarChangeListener(this);
        imgPlaySong.setOnClickListener(this);
        imgShuffleRepeat.setOnClickListener(this);
        imgNextSong.setOnClickListener(this);
        imgBackSong.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgPlaying.setOnClickListener(this);
        imgShare.setOnClickListener(this);
        imgFavorite.setOnClickListener(this);
        imgFullScreen.setOnClickListener(this);
    }

    /**
     * Starting before binding keeps the service running after this screen unbinds, which the
     * bubble handoff in onPause needs.
     */
    public void startAndBindService() {
        Intent intent = new Intent();
        intent.setClass(this, YoutubeServiceMusic.class);
        startService(intent);
        bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * While the service's view is fullscreen, back only leaves fullscreen; a second back closes
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (service != null && service.getYouTubeView().isFullscreen()) {
            service.getYouTubeView().exitFullscreen();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                return;
            case R.id.img_back_song:
                if (this.service != null) {
                    this.service.playPreviousVideo();
                }
                return;
            case R.id.img_favorite:
                HistoryStore.getInstance(this).addFavourite(this.video);
                Toast.makeText(this, "Added to Favourites", Toast.LENGTH_SHORT).show();
                return;
            case R.id.img_full_screen:
                if (this.service != null) {
                    this.service.getYouTubeView().enterFullscreen();
                }
                return;
            case R.id.img_next_song:
                if (this.service != null) {
                    this.service.playNextVideo();
                }
                return;
            // The icon changes immediately, and userTriggered is set so the state event that
            // follows does not flip it again.
            case R.id.img_play_song:
                if (this.service == null) {
                    return;
                }
                this.userTriggered = true;
                if (this.service.isYouTubePlaying()) {
                    imgPlaySong.change(true);
                    this.service.getYouTubePlayer().pause();
                    return;
                }
                imgPlaySong.change(false);
                this.service.getYouTubePlayer().play();
                return;
            case R.id.img_playing:
                showBottomDialog();
                return;
            case R.id.img_share:
                AppUtils.shareSong(this, this.video);
                return;
            case R.id.img_shuffle:
                toggleRepeatShuffle();
                return;
            default:
        }
    }

    /**
     * Marks the service as backgrounded and pauses a fullscreen video. It then expands the bubble
     * to screen size if the service has a current video, or finishes otherwise. An unconnected
     * service makes the first call throw, and the catch skips the remaining steps.
     */
    @Override
    protected void onPause() {
        super.onPause();
        YoutubeServiceMusic.inBackground = true;
        try {
            if (this.service.getYouTubeView().isFullscreen()) {
                this.service.getYouTubeView().pauseVideo();
            }
            if (this.service != null) {
                if (this.service.getCurrentVideo() != null) {
                    this.service.expandBubble(this.screenWidth, this.screenHeight);
                } else {
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    /**
     * inBackground is cleared first. With the service ready, the bubble is fitted back into the
     * screen, or the screen finishes when there is no current video.
     */
    @Override
    protected void onResume() {
        YoutubeServiceMusic.inBackground = false;
        if (this.serviceReady && this.service != null) {
            if (this.service.getCurrentVideo() != null) {
                this.service.fitBubbleToScreen(false);
            } else {
                finish();
            }
        } else {
            YoutubeServiceMusic.resumeHandled = false;
            this.serviceReady = true;
        }
        super.onResume();
    }

    /**
     * The shared SeekState.seeking flag stays true from touch start until release.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        SeekState.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is in whole seconds, the unit setDuration gives the bar, so it is passed
        // straight to seekTo.
        if (this.service != null) {
            this.service.getYouTubePlayer().seekTo(seekBar.getProgress());
        }
        SeekState.seeking = false;
    }

    /**
     * True only when rotation and configuration disagree: 0 or 180 with a landscape configuration,
     * or 90 or 270 with a portrait one. A phone turned to rotation 90 reports landscape and gives
     * false, while a device whose natural orientation is landscape gives true at rotation 0.
     */
    public boolean isLandscape() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Configuration configuration = getResources().getConfiguration();
        assert windowManager != null;
        int rotation = windowManager.getDefaultDisplay().getRotation();
        return ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }
}
