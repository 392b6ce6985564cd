/*
 * Plays either a YouTube video in a floating overlay bubble or a song list through AudioPlayer
 * with a custom notification, all from one Android service. onStartCommand dispatches by intent
 * action: the video action shows the bubble, and the notification's play, next and previous
 * actions act only while serviceMode is 1, which startSongPlayback sets. Public static fields such
 * as playStatus, serviceMode, songIndex, videoIndex and playlist carry state shared with other
 * classes. handoffToYoutube and startSongPlayback switch between the two modes and broadcast the
 * switch. Bubble window changes are posted to the main looper, and initNotification must run
 * before the notification update methods.
 */
package com.music.top.foryoutuber.service_music;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.music.top.foryoutuber.App;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.data.HistoryStore;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.player.AudioPlayer;
import com.music.top.foryoutuber.player.DisplayUtils;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;
import com.music.top.foryoutuber.ui.play_music.PlayVideoActivityMusic;
import com.music.top.foryoutuber.widget.bubble.BubbleBaseLayout;
import com.music.top.foryoutuber.widget.bubble.BubbleCoordinator;
import com.music.top.foryoutuber.widget.bubble.BubbleLayout;
import com.music.top.foryoutuber.widget.bubble.BubbleServiceConnector;
import com.music.top.foryoutuber.widget.bubble.BubbleTrashLayout;
import com.music.top.foryoutuber.widget.bubble.ServiceConnectedListener;
import com.music.top.foryoutuber.youtube_music.player.PlayerConstants;
import com.music.top.foryoutuber.youtube_music.player.YouTubePlayer;
import com.music.top.foryoutuber.youtube_music.player.YouTubePlayerView;
import com.music.top.foryoutuber.youtube_music.player.listener.PlayerEventListener;
import com.music.top.foryoutuber.youtube_music.player.listener.PlayerReadyListener;
import com.music.top.foryoutuber.youtube_music.view.TouchHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * onCreate registers this service as AudioPlayer's completion listener, so onTrackCompleted
 * advances the song list when a track ends.
 */
public class YoutubeServiceMusic extends Service implements AudioPlayer.CompletionListener {

    public static boolean enabled;

    /**
     * This is 0 while a song plays and 1 while paused, as set by togglePlayback, startSongPlayback
     * and the skip methods.
     */
    public static int playStatus;

    public static boolean serviceRunning;

    /**
     * 1 once startSongPlayback has begun song playback, and 2 once the bubble or the song
     * notification was closed; onStartCommand honours the notification buttons only at 1.
     */
    public static int serviceMode;

    /**
     * Index into songs of the track playing; the skip methods wrap it around both ends of the
     * list.
     */
    public static int songIndex;

    /**
     * At 3, playNextSong first picks a random index and then steps one past it.
     */
    public static int songMode;
    /**
     * Index into playlist of the bubble's video; handlePlayerState and the skip methods move it
     * with wrap-around.
     */
    public static int videoIndex;
    private WindowManager systemWindowManager;
    private RelativeLayout popupLayout;
    private RelativeLayout aboveLayout;
    private YouTubePlayerView youTubeView;
    private TextView titleView;
    private ImageView closeView;
    /**
     * Bubbles added through addBubble; removeBubbleFromWindow and onUnbind take them out again.
     */
    private List<BubbleLayout> bubbles = new ArrayList<>();
    private BubbleLayout bubbleLayout;
    private BubbleCoordinator coordinator;
    private WindowManager windowManager;
    private BubbleTrashLayout trashLayout;
    private BubbleServiceConnector bubbleConnector;
    /**
     * Set only once the player view reports ready in playVideo; loadVideo and the screen-off
     * receiver need it.
     */
    private YouTubePlayer youTubePlayer;
    private YoutubeResponse.PlaylistItem currentVideo;
    /**
     * -1 until startSongPlayback has built the song notification, then 1, so later calls reuse the
     * same RemoteViews and builder.
     */
    private int notificationReady = -1;
    /**
     * Expanded and collapsed layouts of the song notification; every text and icon change is made
     * on both.
     */
    private RemoteViews largeViews;
    private RemoteViews smallViews;
    private NotificationManagerCompat notificationManager;
    private PendingIntent contentIntent;
    private ArrayList<Song> songs;
    private NotificationCompat.Builder notificationBuilder;
    private Thread countdownThread;
    /**
     * Ticks left in the skip debounce window, 50 ticks of 10 ms each, so about half a second; the
     * skip methods act only at 0.
     */
    private int countdown = 0;
    /**
     * Keeps the countdown thread looping; the thread clears it when the count reaches zero.
     */
    private boolean countingDown = true;
    /**
     * Videos the bubble steps through; it is assigned outside this class and read by playNextVideo
     * and playPreviousVideo.
     */
    public static ArrayList<YoutubeResponse.PlaylistItem> playlist;
    private OnVideoChangeListener videoChangeListener;
    private Notification notification;
    /**
     * While false, touches on the video view are not passed on to the bubble, so they don't move
     * it.
     */
    public static boolean touchEnabled = true;
    /**
     * At 2 an ended video plays again; at 3 playNextVideo picks a random index before stepping
     * forward.
     */
    public static int videoMode;
    /**
     * Set by openVideoActivity before the video screen opens.
     */
    public static boolean openingVideo;
    public static boolean adDisplayed;
    public static boolean isAdShowing;
    public static boolean isAdBlocked;
    public static int queueOffset;
    public static boolean pageChanged;
    public static boolean inBackground;
    public static boolean resumeHandled;

    @TargetApi(26)
    private synchronized String createNamedChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        // The channel is named after the current video's title; the id is the same one
        // createDefaultChannel uses, so both methods register a single channel under different
        // names.
        String channelName = currentVideo.getSnippet().getTitle();
        if(channelName == null){
            channelName = "service is running ";
        }
        // Low importance posts the notification without sound.
        NotificationChannel notificationChannel = new NotificationChannel("my_channel_id", channelName, NotificationManager.IMPORTANCE_LOW);

        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return "my_channel_id";
    }


    // Keeps the service in the foreground while playing; when paused the notification is only posted.
    private void updateForeground(Notification notification) {

        // Worked through: playStatus 0 (playing) gives state 1 and a foreground start; playStatus
        // 1 (paused) gives 2, so the foreground state is dropped while the notification stays
        // posted under the same id.
        int newState = playStatus == 1 ? 2 : 1;

        // The song notification's id is this service's hashCode, which cancelNotification also
        // uses; the bubble notification uses 30 instead.
        int id = hashCode();

        if (newState == 1) {

            startForeground(id, notification);

        } else {

            // false keeps the notification on screen, so playback can still be resumed from it
            // while paused.
            stopForeground(false);

            notificationManager.notify(id, notification);
        }
    }


    /**
     * Told of each video the bubble moves to through playNextVideo or playPreviousVideo; it is set
     * with setVideoChangeListener.
     */
    public interface OnVideoChangeListener {
        void onVideoChanged(YoutubeResponse.PlaylistItem item);
    }

    /**
     * Adds a bubble to the window on the main thread.
     *
     * @param bubble , bubble layout
     */
    private void addBubbleToWindow(final BubbleBaseLayout bubble) {
        // Window views must be changed on the thread that owns them, so the add is posted to the
        // main looper and the view appears only after this method returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getWindowManager().addView(bubble, bubble.getViewParams());
            }
        });
    }

    /**
     * Pauses the bubble's video when the screen turns off; screen-on is in the filter but does
     * nothing here.
     */
    public BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            // youTubePlayer is null until the first video's player is ready.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) && youTubePlayer != null) {
                youTubePlayer.pause();
            }
        }
    };

    /**
     * With videoMode 2 the index steps back first, so playNextVideo's step forward lands on the
     * same video: videoIndex 1 of 3 goes to 0, then back to 1. States other than ENDED are
     * ignored.
     */
    private void handlePlayerState(PlayerConstants.PlayerState state) {
        if (state == PlayerConstants.PlayerState.ENDED) {
            if (videoMode == 2) {
                videoIndex--;
            }
            playNextVideo();
        }
    }

    @TargetApi(26)
    private synchronized String createDefaultChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        String channelName = "service is running ";
        NotificationChannel notificationChannel = new NotificationChannel("my_channel_id", channelName, NotificationManager.IMPORTANCE_LOW);

        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
        return "my_channel_id";
    }

    /**
     * Updates the layout of a bubble in the window.
     *
     * @param bubble , bubble layout
     */
    private void updateBubbleInWindow(final BubbleBaseLayout bubble) {
        // Posted like addBubbleToWindow; applyBubbleLayout calls this after replacing the bubble's
        // params.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                getWindowManager().updateViewLayout(bubble, bubble.getViewParams());
            }
        });
    }

    /**
     * Remove bubble from window.
     *
     * @param layout , bubble layout
     */
    private void removeBubbleFromWindow(final BubbleLayout layout) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The view leaves the window before the list lookup, so even a bubble that is not
                // in bubbles is taken off the screen.
                getWindowManager().removeView(layout);

                for (BubbleLayout bubble : bubbles) {
                    if (bubble == layout) {
                        layout.notifyBubbleRemoved();
                        bubbles.remove(bubble);
                        // The break is needed: removing from the list inside a for-each and then
                        // continuing would throw ConcurrentModificationException.
                        break;
                    }
                }
            }
        });
    }

    /**
     * true registers for screen off and on; false unregisters.
     */
    private void registerScreenReceiver(boolean enabled) {
        if (enabled) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);

            registerReceiver(screenReceiver, intentFilter);
        } else {
            if (screenReceiver != null) {
                // Unregistering a receiver that isn't registered throws IllegalArgumentException;
                // both closeBubble and onDestroy reach this, so the second call is caught and only
                // printed.
                try {
                    unregisterReceiver(screenReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reuses the bubble if one exists, and otherwise builds one; in both cases handoffToYoutube
     * stops song playback first.
     */
    private void showBubble() {

        handoffToYoutube();

        // With a bubble already on screen, the ready player just loads currentVideo, which
        // onStartCommand has just replaced.
        if (bubbleConnector != null && bubbleLayout != null) {
            loadVideo(currentVideo, true);
            // The handoff took the service out of the foreground; the video's notification is
            // posted again, with the new title.
            startForegroundNotification();
            return;
        }
        // First show: the bubble's views are inflated only inside onConnected, so titleView,
        // youTubeView and the other view fields stay null until the connector calls it.
        bubbleConnector = new BubbleServiceConnector.Builder(this).setListener(new ServiceConnectedListener() {
            @Override
            public void onConnected() {
                // Starting point: the right edge minus the 192dp width, at half the screen height;
                // for example, 1080 by 1920 pixels with 192dp at 576 px gives (504, 960).
                int y = getResources().getDisplayMetrics().heightPixels;
                int x = (int) (getResources().getDisplayMetrics().widthPixels - getResources().getDimension(R.dimen._192dp));
                bubbleLayout = (BubbleLayout) LayoutInflater.from(YoutubeServiceMusic.this).inflate(R.layout.layout_bubbles_music, null, false);
                popupLayout = bubbleLayout.findViewById(R.id.linear_popup);
                closeView = bubbleLayout.findViewById(R.id.img_close);
                titleView = bubbleLayout.findViewById(R.id.txt_title);
                aboveLayout = bubbleLayout.findViewById(R.id.relative_above);
                youTubeView = bubbleLayout.findViewById(R.id.youtube_view);
                // Drags on the video are routed to the bubble's own touch handling, gated by
                // touchEnabled.
                youTubeView.setOnListenerTouchViewYoutube(new TouchHandler.TouchListener() {
                    @Override
                    public void onTouch(View view, MotionEvent motionEvent) {
                        if (touchEnabled) {
                            bubbleLayout.onTouchEvent(motionEvent);
                        }
                    }
                });
                youTubeView.setShowView(false);
                // playVideo needs titleView and youTubeView, so it runs only after they are found
                // above.
                playVideo(currentVideo);
                bubbleLayout.setOnBubbleClickListener(new BubbleLayout.OnBubbleClickListener() {
                    @Override
                    public void onBubbleClick(BubbleLayout bubble) {
                        openVideoActivity();
                    }
                });
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeBubble();
                    }
                });
                bubbleLayout.setShouldStickToWall(false);
                bubbleConnector.addBubble(bubbleLayout, x, y / 2);
            }
        }).setTrashLayout(R.layout.layout_trash_music).build();
        bubbleConnector.bind();
    }

    /**
     * stopForeground(true) removes whichever notification is the foreground one, and cancel
     * removes the song notification under its hashCode id even when it was only posted while
     * paused.
     */
    private void cancelNotification() {
        stopForeground(true);
        notificationManager.cancel(hashCode());
    }

    /**
     * Created on first use; the add, update and remove paths for bubbles all go through this
     * getter.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * Reads trashLayout, so addTrashLayout calls it only after the trash view exists.
     */
    private void initBubbleCoordinator() {
        coordinator = new BubbleCoordinator.Builder(this).setWindowManager(getWindowManager()).setTrashLayout(trashLayout)
                .build();
    }

    /**
     * Full-screen, non-focusable overlay for the trash area. Android O and later only allow
     * TYPE_APPLICATION_OVERLAY for app overlays, hence the version check.
     */
    private WindowManager.LayoutParams createTrashParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        params.x = 0;
        params.y = 0;
        return params;
    }

    /**
     * Note the argument order: outside landscape, h becomes the window width and w its height, and
     * in landscape the other way round. applyBubbleLayout passes its width as h and its height as
     * w, so portrait gives a width-by-height window and landscape a height-by-width one.
     */
    public WindowManager.LayoutParams createFullParams(int x, int y, int h, int w, boolean landscape) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        WindowManager.LayoutParams layoutParams;
        if (landscape) {
            // Unlike the other overlay params, these leave the window focusable and lay it out
            // against the whole screen, status bar area included.
            layoutParams = new WindowManager.LayoutParams(w, h, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSPARENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(h, w, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSPARENT);

        }
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = x;
        layoutParams.y = y;
        return layoutParams;
    }

    public BubbleServiceConnector getBubbleConnector() {
        return bubbleConnector;
    }

    /**
     * Picks an index in [0, max); a max of 0 leaves songIndex as it is, and a max of 1 always
     * gives 0.
     */
    public void shuffleSongs(int max) {
        Random random = new Random();
        if(max == 0){
            return;
        }
        if (max == 1) {
            songIndex = 0;
        } else {
            songIndex = random.nextInt(max);
        }
    }

    /**
     * onBind returns this, so clients in the same process can call the service's public methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public YoutubeServiceMusic getService() {
            return YoutubeServiceMusic.this;
        }
    }


    /**
     * Goes back to the small bubble: full mode off, the header layout shown, and the bubble's left
     * edge moved to x minus the 192dp width, at half of y; for example, x 1080 with a 576 px width
     * gives (504, y/2).
     */
    public void expandBubble(int x, int y) {
        int width = (int) getResources().getDimension(R.dimen._192dp);
        youTubeView.setFullMode(false);
        aboveLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) popupLayout.getLayoutParams();
        bubbleLayout.moveTo(x - width, y / 2);
        // The popup width is written after the move, into the layout params object the view
        // already holds.
        layoutParams.width = width;
    }

    /**
     * Full-screen mode: the header is hidden, the popup width is set, the window params are
     * replaced and the bubble is pinned at (0, 0).
     */
    public void resizeBubble(int width, int height, boolean isLandscape) {
        youTubeView.setFullMode(true);
        aboveLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) popupLayout.getLayoutParams();
        int statusBarHeight = DisplayUtils.getStatusBarHeight(YoutubeServiceMusic.this);
        // Worked through from onConfigurationChanged with metrics 1920 wide and 1080 high and a 60
        // px status bar: width is 1080, height 1920 and y 1980, so in landscape the popup width is
        // 1980 and applyBubbleLayout gets a 1980 by 1080 window.
        int y = statusBarHeight + height;
        if (isLandscape) {
            layoutParams.width = y;
        } else {
            layoutParams.width = width;
        }
        // With no status bar height the window params are left as they were, and only the move
        // applies.
        if (statusBarHeight > 0) {
            applyBubbleLayout(bubbleLayout, 0, 0, width, y, true, isLandscape);
        }
        bubbleLayout.moveTo(0, 0);
    }

    /**
     * Creates the player for the first video; the load happens in onPlayerLoaded once the player
     * is ready, and later videos go through loadVideo instead.
     */
    public void playVideo(final YoutubeResponse.PlaylistItem playlistItem) {
        titleView.setText(playlistItem.getSnippet().getTitle());
        titleView.setSelected(true);
        youTubeView.initialize(new PlayerReadyListener() {
            @Override
            public void onYouTubePlayerReady(YouTubePlayer youTubePlayer) {
                YoutubeServiceMusic.this.youTubePlayer = youTubePlayer;
                YoutubeServiceMusic.this.youTubePlayer.addListener(new PlayerEventListener() {
                    @Override
                    public void onPlayerLoaded() {
                        // Items with a snippet resourceId use its video id, and the others use the
                        // item's own id, just as loadVideo does.
                        if (playlistItem.getSnippet().getResourceId() != null) {
                            YoutubeServiceMusic.this.youTubePlayer.loadVideo(playlistItem.getSnippet().getResourceId().getVideoId(), 0);
                        } else {
                            YoutubeServiceMusic.this.youTubePlayer.loadVideo(playlistItem.getId().getVideoId(), 0);
                        }
                    }

                    @Override
                    public void onPlayerStateChanged(PlayerConstants.PlayerState playerState) {
                        super.onPlayerStateChanged(playerState);
                        // Every state change goes to handlePlayerState, which acts only on ENDED.
                        handlePlayerState(playerState);
                    }
                });
            }
        }, true);
        // The foreground notification is posted right away, before the player is ready.
        startForegroundNotification();
    }

    /**
     * Switches the ready player to another item from position 0 and updates currentVideo and the
     * title. It needs youTubePlayer to be set by playVideo's ready callback. shortOn only decides
     * whether the title is marked selected.
     */
    public void loadVideo(YoutubeResponse.PlaylistItem playlistItem, boolean shortOn) {
        currentVideo = playlistItem;
        titleView.setText(playlistItem.getSnippet().getTitle());
        if (shortOn) {
            titleView.setSelected(true);
        }
        if (playlistItem.getSnippet().getResourceId() != null) {
            youTubePlayer.loadVideo(playlistItem.getSnippet().getResourceId().getVideoId(), 0);
        } else {
            youTubePlayer.loadVideo(playlistItem.getId().getVideoId(), 0);
        }
    }

    public void setVideoChangeListener(OnVideoChangeListener listener) {
        this.videoChangeListener = listener;
    }


    public void removeBubble(BubbleLayout bubbleView) {
        removeBubbleFromWindow(bubbleView);
    }

    /**
     * Gives the bubble its overlay params, the window manager and the coordinator, tracks it in
     * bubbles, then posts the add. The coordinator is null unless addTrashLayout ran first with a
     * non-zero layout.
     */
    public void addBubble(BubbleLayout bubbleLayout, int x, int y) {
        WindowManager.LayoutParams bubbleParams = createBubbleParams(x, y);

        bubbleLayout.setWindowManager(getWindowManager());
        bubbleLayout.setViewParams(bubbleParams);
        bubbleLayout.setLayoutCoordinator(coordinator);
        bubbles.add(bubbleLayout);
        addBubbleToWindow(bubbleLayout);

    }

    /**
     * transparent chooses full-screen params and immersive flags; otherwise the bubble gets
     * wrap-content params at (x, y), and width and height go unused.
     */
    public void applyBubbleLayout(BubbleLayout bubbleLayout, int x, int y, int width, int height, boolean transparent, boolean landscape) {
        int systemUiVisibility;
        if (transparent) {
            WindowManager.LayoutParams layoutParams = createFullParams(x, y, width, height, landscape);
            bubbleLayout.setViewParams(layoutParams);
            // immersive: hides the status and navigation bars
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        } else {
            WindowManager.LayoutParams layoutParams = createOverlayParams(x, y);
            bubbleLayout.setViewParams(layoutParams);
            // Outside full screen only the sticky-immersive and low-profile flags remain, without
            // the hide flags, so the bars are not hidden.
            systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        bubbleLayout.setSystemUiVisibility(systemUiVisibility);
        // The new params reach the window only through this posted update.
        updateBubbleInWindow(bubbleLayout);
    }

    /**
     * Flips between playing and paused and swaps the play button icon to match. It writes into
     * largeViews and smallViews, so initNotification must have run first; otherwise the exception
     * is caught and printed.
     */
    public void togglePlayback(String actionNotification) {
        try {
            if (playStatus == 0) {
                AudioPlayer.getInstance().pause();
                playStatus = 1;
                largeViews.setImageViewResource(R.id.btn_image_play, R.drawable.ic_play_36dp_music);
                smallViews.setImageViewResource(R.id.btn_image_play, R.drawable.ic_play_36dp_music);
            } else {
                playStatus = 0;
                AudioPlayer.getInstance().resume();
                largeViews.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_36dp_music);
                smallViews.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_36dp_music);
            }
            updateForeground(notification);

            // An empty string skips the broadcast; onStartCommand passes a non-empty action, so
            // changes made from the notification are broadcast.
            if (!actionNotification.equals("")) {
                sendUpdateBroadcast();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the list that songIndex indexes into; the index is not reset here, so it must fit
     * the new list before the next play.
     */
    public void setSongs(ArrayList<Song> newSongs) {
        this.songs = newSongs;
    }

    /**
     * Sets the popup 24dp in from each side, below a top offset of 50dp plus two horizontal
     * margins; for example, a 1080 px screen with 24dp at 72 px gives width 936 at x 72.
     */
    public void fitBubbleToScreen(boolean isTransparent) {
        youTubeView.setFullMode(true);
        aboveLayout.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) popupLayout.getLayoutParams();
        int x = (int) getResources().getDimension(R.dimen._24dp);
        int margin = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        int y = (int) getResources().getDimension(R.dimen._50dp)
                + (int) getResources().getDimension(R.dimen.activity_horizontal_margin) + margin;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels - 2 * x;
        layoutParams.width = width;

        // With the flag set, the window gets wrap-content overlay params through
        // applyBubbleLayout's non-transparent branch, where the 0 height is unused;
        // openVideoActivity passes false, so only the sizing and the move apply.
        if (isTransparent) {
            applyBubbleLayout(bubbleLayout, x, y, width, 0, false, false);
        }
        bubbleLayout.moveTo(x, y);
    }

    /**
     * Same params as createBubbleParams; applyBubbleLayout uses this one when leaving full screen.
     */
    public WindowManager.LayoutParams createOverlayParams(int x, int y) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = x;
        params.y = y;
        return params;
    }

    /**
     * Tears down the bubble: removes it, releases the player, unbinds, sets serviceMode to 2 and
     * stops the service. bubbleConnector is nulled so that showBubble and onConfigurationChanged
     * treat the bubble as gone.
     */
    public void closeBubble() {
        serviceRunning = false;
        bubbleConnector.removeBubble(bubbleLayout);
        if (youTubeView != null) {
            youTubeView.release();
        }
        if (bubbleConnector != null) {
            bubbleConnector.unbind();
        }
        serviceMode = 2;
        bubbleConnector = null;
        registerScreenReceiver(false);
        stopForeground(true);
        stopSelf();
    }

    /**
     * Same rule as shuffleSongs, applied to videoIndex.
     */
    public void shuffleVideos(int max) {
        Random random = new Random();
        if(max == 0){
            return;
        }
        if (max == 1) {
            videoIndex = 0;
        } else {
            videoIndex = random.nextInt(max);
        }
    }

    /**
     * Steps back one song and wraps from the first to the last: songIndex 0 with 5 songs gives
     * index 5, then 4. It acts only outside the debounce window, and every call restarts the
     * window.
     */
    public void playPreviousSong(String actionNotification) {
        try {
            if (countdown == 0) {
                int index = songIndex == 0 ? songs.size() : songIndex;
                songIndex = index - 1;
                playCurrentSong();
                // Set after the song starts, so the next togglePlayback call pauses it.
                playStatus = 0;
                // The content intent and notification text follow the new song;
                // updateNotificationContent also resets the button icon to pause.
                updateContentIntent();
                updateNotificationContent();
                if (!actionNotification.equals("")) {
                    sendUpdateBroadcast();
                }
            }
            resetCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wrap-content, non-focusable overlay at (x, y), measured from the top-left because of the
     * START | TOP gravity.
     */
    public WindowManager.LayoutParams createBubbleParams(int x, int y) {
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = x;
        params.y = y;
        return params;
    }

    /**
     * Reached from the notification's close button and from swiping it away: drops the song list,
     * broadcasts the stop, stops audio, removes the notification and ends the service.
     */
    public void stopForegroundService() {
        songs = null;

        serviceMode = 2;

        Intent intent = new Intent();
        intent.setAction("com.musiconline.foryoutube.daily.fore_service");
        sendBroadcast(intent);
        AudioPlayer.getInstance().stop();
        cancelNotification();
        stopSelf();
    }

    /**
     * 0 means no trash area, so neither the trash view nor a coordinator is created. Otherwise the
     * trash view starts hidden, is filled from the layout and posted to the window, and the
     * coordinator is then built around it.
     */
    public void addTrashLayout(int trashLayoutRes) {
        if (trashLayoutRes != 0) {
            trashLayout = new BubbleTrashLayout(this);
            trashLayout.setWindowManager(windowManager);
            trashLayout.setViewParams(createTrashParams());
            trashLayout.setVisibility(View.GONE);
            LayoutInflater.from(this).inflate(trashLayoutRes, trashLayout, true);
            addBubbleToWindow(trashLayout);
            initBubbleCoordinator();
        }

    }

    /**
     * Steps forward one song and wraps from the last to 0: songIndex 4 of 5 gives 0. It acts only
     * outside the debounce window, and each call, acting or not, restarts the window, so rapid
     * taps are dropped until half a second passes without one.
     */
    public void playNextSong(String actionNotification) {
        try {
            if (countdown == 0) {
                // In shuffle mode the random pick is followed by the normal step, so the song
                // played is the one after the random index.
                if (songMode == 3) {
                    shuffleSongs(songs.size());
                }
                if (songIndex == songs.size() - 1) {
                    songIndex = 0;
                } else {
                    songIndex++;
                }
                playCurrentSong();
                playStatus = 0;
                updateContentIntent();
                updateNotificationContent();
                if (!actionNotification.equals("")) {
                    sendUpdateBroadcast();
                }
            }
            resetCountdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops song playback before the bubble takes over: broadcasts the switch, stops AudioPlayer
     * and removes the song notification.
     */
    public void handoffToYoutube() {

        Intent intent = new Intent();
        intent.setAction("com.musiconline.foryoutube.daily.FORE_SERVICE_FROM_YOUTUBE");
        sendBroadcast(intent);
        AudioPlayer.getInstance().stop();
        cancelNotification();
    }

    /**
     * Opens the full video screen with currentVideo under KEY_ID_VIDEO, after putting the bubble
     * into its wide full mode below the top offset.
     */
    public void openVideoActivity() {

        openingVideo = true;

        fitBubbleToScreen(false);

        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_ID_VIDEO", currentVideo);
        Intent intent = new Intent(this, PlayVideoActivityMusic.class);
        intent.putExtras(bundle);
        // A service has no task of its own, so the activity must start in a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // newest video is the one sent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each bind gets a new LocalBinder, and every one of them returns this same service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    /**
     * Only the switch to landscape is handled; returning to portrait changes nothing here. Height
     * and width are passed as width and height, as traced in resizeBubble.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a shown bubble is resized, as in showBubble; closeBubble nulls the connector.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && bubbleConnector != null && bubbleLayout != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            resizeBubble(displayMetrics.heightPixels, displayMetrics.widthPixels, true);
        }
    }

    public YouTubePlayerView getYouTubeView() {
        return youTubeView;
    }

    public YoutubeResponse.PlaylistItem getCurrentVideo() {
        return currentVideo;
    }

    /**
     * Sets up what both playback modes share: an empty song list, the notification manager and the
     * completion callback from AudioPlayer.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        systemWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        songs = new ArrayList<>();
        this.notificationManager = NotificationManagerCompat.from(this);
        AudioPlayer.getInstance().setCompletionListener(this);

    }

    /**
     * Moves to the next playlist item and wraps from the last to 0: videoIndex 2 of 3 gives 0, and
     * a one-item list always gives 0. Then it loads that item and tells the listener.
     */
    public void playNextVideo() {
        try {
            if (videoMode == 3) {
                shuffleVideos(playlist.size());
            }
            if (videoIndex == playlist.size() - 1 || playlist.size() == 1) {
                videoIndex = 0;
            } else {
                videoIndex++;
            }
            currentVideo = playlist.get(videoIndex);
            loadVideo(currentVideo, false);
            videoChangeListener.onVideoChanged(currentVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps back with wrap-around: videoIndex 0 of 3 gives index 3, then 2.
     */
    public void playPreviousVideo() {
        try {
            int index = videoIndex == 0 ? playlist.size() : videoIndex;
            videoIndex = index - 1;
            currentVideo = playlist.get(videoIndex);
            loadVideo(currentVideo, false);
            videoChangeListener.onVideoChanged(currentVideo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts songs[songIndex] in song mode. If a bubble is showing, the switch is broadcast and
     * the service leaves the foreground and requests its own stop; the song still starts below.
     */
    public void startSongPlayback() {
        try {
            if (bubbleConnector != null && bubbleLayout != null) {
                Intent intent = new Intent();
                intent.setAction("com.musiconline.foryoutube.daily.FORE_SERVICE_FROM_SONG");
                sendBroadcast(intent);
                stopForeground(true);
                stopSelf();
            }
            serviceMode = 1;
            playCurrentSong();
            playStatus = 0;
            // The notification and its RemoteViews are built on the first call only; later calls
            // update the same views.
            if (notificationReady == -1) {
                initNotification();
                notificationReady = 1;
            }
            updateNotificationContent();
            // updateContentIntent writes into notificationBuilder, so it must come after
            // initNotification.
            updateContentIntent();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the bubble cleanup, because the service can also end without closeBubble, for
     * example through stopForegroundService.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        registerScreenReceiver(false);
        if (youTubeView != null) {
            youTubeView.release();
        }
        if (bubbleConnector != null) {
            bubbleConnector.unbind();
        }
    }

    /**
     * A null intent is ignored and returns START_NOT_STICKY; the system passes one when it
     * restarts a sticky service.
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent == null) {
            return Service.START_NOT_STICKY;
        }
        // The video action carries the PlaylistItem under KEY_VIDEO_SERVICE; it replaces
        // currentVideo before showBubble reads it.
        if ("com.musiconline.foryoutube.daily.action_play_video".equals(intent.getAction())) {
            currentVideo = (YoutubeResponse.PlaylistItem) intent.getSerializableExtra("KEY_VIDEO_SERVICE");
            registerScreenReceiver(true);
            showBubble();
            return START_STICKY;
        }
        if ("com.musiconline.foryoutube.daily.play_notification".equals(intent.getAction())) {
            // The play, next and previous buttons act only in song mode (serviceMode 1); otherwise
            // the intent falls through to START_STICKY.
            if (serviceMode == 1) {
                togglePlayback("ACTION_UPDATE_FROM_NOTIFICATION");
                return START_STICKY;
            }
        } else {
            if ("com.musiconline.foryoutube.daily.stopforeground".equals(intent.getAction())) {
                // The close path returns START_NOT_STICKY so the system does not restart the
                // stopped service.
                stopForegroundService();
                return START_NOT_STICKY;
            }
            if ("com.musiconline.foryoutube.daily.next_notification".equals(intent.getAction())) {
                if (serviceMode == 1) {
                    playNextSong("com.musiconline.foryoutube.daily.next_notification");
                    return START_STICKY;
                }
            } else {
                if ("com.musiconline.foryoutube.daily.prev_notification".equals(intent.getAction())) {
                    if (serviceMode == 1) {
                        playPreviousSong("com.musiconline.foryoutube.daily.prev_notification");
                        return START_STICKY;
                    }
                }
            }
        }
        return START_STICKY;
    }

    /**
     * Removes every tracked bubble. Each removal is posted to the main looper, so clear() below
     * runs first, and the posted tasks then take the views out of the window.
     */
    @Override
    public boolean onUnbind(Intent intent) {

        for (BubbleLayout bubble : bubbles) {
            removeBubbleFromWindow(bubble);
        }

        bubbles.clear();

        return super.onUnbind(intent);
    }

    /**
     * Needs the view that showBubble's onConnected inflates.
     */
    public boolean isYouTubePlaying() {
        return youTubeView.isPlaying();
    }

    /**
     * Foreground notification for the bubble, with id 30 and only an icon and the current video's
     * title. On O and later the shared channel is first renamed to that title.
     */
    @SuppressLint("WrongConstant")
    public void startForegroundNotification() {
        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = createNamedChannel(App.getContext());
            builder = new NotificationCompat.Builder(YoutubeServiceMusic.this, channelId);
        } else {
            builder = new NotificationCompat.Builder(YoutubeServiceMusic.this);
        }

        builder.setSmallIcon(R.mipmap.ic_launcher_round);
        builder.setContentTitle(currentVideo.getSnippet().getTitle());
        startForeground(30, builder.build());
    }

    /**
     * Builds the song notification once: both RemoteViews, the builder, and PendingIntents that
     * send the prev, play, next and close actions back to onStartCommand.
     */
    public void initNotification() {
        this.largeViews = new RemoteViews(App.getContext().getPackageName(), R.layout.custom_notification_large);
        this.smallViews = new RemoteViews(App.getContext().getPackageName(), R.layout.custom_notification_small);

        // sdk 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = createDefaultChannel(YoutubeServiceMusic.this);
            notificationBuilder = new NotificationCompat.Builder(YoutubeServiceMusic.this, channelId);
        } else {
            this.notificationBuilder = new NotificationCompat.Builder(this);
        }
        updateContentIntent();

        Intent previous = new Intent();
        previous.setClass(App.getContext(), YoutubeServiceMusic.class);
        previous.setAction("com.musiconline.foryoutube.daily.prev_notification");
        // All four PendingIntents use request code 0 and flags 0; they stay separate because their
        // actions differ.
        PendingIntent previousPendingIntent = PendingIntent.getService(App.getContext(), 0, previous, 0);

        Intent play = new Intent();
        play.setClass(App.getContext(), YoutubeServiceMusic.class);
        play.setAction("com.musiconline.foryoutube.daily.play_notification");
        PendingIntent playPendingIntent = PendingIntent.getService(App.getContext(), 0, play, 0);

        Intent next = new Intent();
        next.setClass(App.getContext(), YoutubeServiceMusic.class);
        next.setAction("com.musiconline.foryoutube.daily.next_notification");
        PendingIntent nextPendingIntent = PendingIntent.getService(App.getContext(), 0, next, 0);

        Intent closeIntent = new Intent();
        closeIntent.setClass(App.getContext(), YoutubeServiceMusic.class);
        closeIntent.setAction("com.musiconline.foryoutube.daily.stopforeground");
        PendingIntent closePendingIntent = PendingIntent.getService(App.getContext(), 0, closeIntent, 0);

        largeViews.setOnClickPendingIntent(R.id.btn_image_prev, previousPendingIntent);

        largeViews.setOnClickPendingIntent(R.id.btn_image_play, playPendingIntent);

        largeViews.setOnClickPendingIntent(R.id.btn_image_next, nextPendingIntent);

        largeViews.setOnClickPendingIntent(R.id.img_close, closePendingIntent);

        smallViews.setOnClickPendingIntent(R.id.btn_image_prev, previousPendingIntent);

        smallViews.setOnClickPendingIntent(R.id.btn_image_play, playPendingIntent);

        smallViews.setOnClickPendingIntent(R.id.btn_image_next, nextPendingIntent);

        smallViews.setOnClickPendingIntent(R.id.img_close, closePendingIntent);

        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher_round);
        notificationBuilder.setCustomContentView(smallViews);
        notificationBuilder.setCustomBigContentView(largeViews);
        notificationBuilder.setContentIntent(this.contentIntent);

        notification = notificationBuilder.build();
        // Swiping the notification away sends the same close action as the close button, which
        // ends the service through stopForegroundService.
        notification.deleteIntent = closePendingIntent;

        // Fills in the current song and posts it, so songIndex must point into songs by this
        // point.
        updateNotificationContent();
    }

    /**
     * Shows the song at songIndex: the text and pause icon are set and posted at once, and the
     * notification is posted again when Glide delivers the thumbnail.
     */
    public void updateNotificationContent() {
        Song song = songs.get(songIndex);
        try {
            largeViews.setTextViewText(R.id.txt_name_no, song.getTitle());
            smallViews.setTextViewText(R.id.txt_name_no, song.getTitle());

            largeViews.setTextViewText(R.id.txt_artist_no, song.getArtist());
            smallViews.setTextViewText(R.id.txt_artist_no, song.getArtist());

            largeViews.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_36dp_music);
            smallViews.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_36dp_music);

            Glide.with(App.getContext())
                    .load(song.getThumbnailUrl())
                    .asBitmap()
                    .error(R.drawable.bg_youtube_music)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean firstResource) {
                            // On a failed load a fixed error image is shown and posted; returning
                            // true keeps Glide from passing the failure on to the target.
                            largeViews.setImageViewResource(R.id.img_avatar_notification, R.drawable.ic_error_song);
                            smallViews.setImageViewResource(R.id.img_avatar_notification, R.drawable.ic_error_song);
                            updateForeground(notification);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target, boolean fromMemoryCache, boolean firstResource) {
                            // Returning false lets the bitmap reach the SimpleTarget below.
                            return false;
                        }
                    })
                    .into(
                            new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                                    largeViews.setImageViewBitmap(R.id.img_avatar_notification, bitmap);
                                    smallViews.setImageViewBitmap(R.id.img_avatar_notification, bitmap);
                                    updateForeground(notification);
                                }
                            }
                    );
            // Posts the text and icon now, without waiting for the image.
            updateForeground(notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping the notification opens MainActivityMusic with KEY_FROM_SERVICE set to 1; CLEAR_TOP
     * with SINGLE_TOP brings an existing instance forward instead of stacking a new one.
     */
    public void updateContentIntent() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_FROM_SERVICE", 1);
        intent.putExtras(bundle);
        intent.setClass(App.getContext(), MainActivityMusic.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        this.contentIntent = PendingIntent.getActivity(App.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(this.contentIntent);
    }

    // Ignores repeated skip actions for about half a second.
    public void resetCountdown() {
        // Starts a new 500 ms window when none is running; during a window it only resets the
        // count to 50.
        if (countdown == 0) {
            countdown = 50;
            countingDown = true;

            countdownThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The latest thread runs until the count reaches zero, even when an older thread
                    // that is just ending clears countingDown after this one has started.
                    while (countingDown || countdownThread == Thread.currentThread()) {
                        if (countdown == 0) {
                            countingDown = false;
                            return;
                        } else {
                            countdown--;
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            countdownThread.start();
        } else if (countdownThread != null) {
            countdown = 50;
        }
    }

    /**
     * Tells receivers of ACTION_UPDATE_FROM_NOTIFICATION that a notification button changed
     * playback; the bundle carries nothing.
     */
    public void sendUpdateBroadcast() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setAction("ACTION_UPDATE_FROM_NOTIFICATION");
        intent.putExtras(bundle);
        App.getContext().sendBroadcast(intent);
    }


    /**
     * Plays songs[songIndex], stopping the player first unless getState() reports -1.
     */
    public void playCurrentSong() {
        Song song = songs.get(songIndex);
        if (AudioPlayer.getInstance().getState() != -1) {
            AudioPlayer.getInstance().stop();
        }
        AudioPlayer.getInstance().play(song);
    }

    /**
     * Runs before playNextSong when a track ends. KEY_SHUFFLE 2 steps the index back, so the step
     * forward replays the same song (3 goes to 2, then back to 3). 3 picks a random index. The
     * default 4 and any other value leave it, giving a plain advance.
     */
    public void applyShuffleMode() {
        int shuffleMode = HistoryStore.getInstance(this).getDefaultPrefs().getInt("KEY_SHUFFLE", 4);
        if (shuffleMode == 2) {
            songIndex--;
        } else if (shuffleMode == 3) {
            pickRandomSong();
        }
    }

    /**
     * Like shuffleSongs over the current list: an empty list leaves songIndex as it is, and one
     * song gives 0.
     */
    public void pickRandomSong() {
        Random random = new Random();
        if (songs.size() == 0) {
            return;
        }
        if (songs.size() == 1) {
            songIndex = 0;
        } else {
            songIndex = random.nextInt(songs.size());
        }
    }

    /**
     * playNextSong gets the notification's next action, so a completed track goes through the same
     * debounce and broadcast path as the next button.
     */
    @Override
    public void onTrackCompleted() {
        applyShuffleMode();
        playNextSong("com.musiconline.foryoutube.daily.next_notification");
    }

    public YouTubePlayer getYouTubePlayer() {
        return youTubePlayer;
    }
}
