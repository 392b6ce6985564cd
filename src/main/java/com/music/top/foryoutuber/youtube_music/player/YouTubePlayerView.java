/*
 * Hosts a WebView that runs the YouTube iframe player page, with a PlayerUIController panel drawn
 * over it. Caller commands go through the inner YouTubePlayer, which turns each one into a script
 * run on the main thread by runScript. Events come back through package-private on... methods that
 * update the playing flag and the panel, then fan out to the registered listeners. initialize must
 * run before any command, since it installs the bridge and loads the page. Full screen only
 * resizes this view within its parent and restores the saved size on exit.
 */
package com.music.top.foryoutuber.youtube_music.player;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.music.top.foryoutuber.youtube_music.player.listener.PlayerEventListener;
import com.music.top.foryoutuber.youtube_music.player.listener.PlayerReadyListener;
import com.music.top.foryoutuber.youtube_music.player.listeners.FullscreenListener;
import com.music.top.foryoutuber.youtube_music.ui.SeekState;
import com.music.top.foryoutuber.youtube_music.view.TouchHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A YouTube player: the YouTube iframe player in a WebView, with a control panel
 * ({@link PlayerUIController}) over its bottom edge. The page reports its events only through
 * {@link YouTubePlayerBridge}; the view drives the page with javascript: URLs.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    /**
     * The page hides YouTube's own controls (controls: 0). On every state change it reports the
     * state, the duration and the current time. While the state is 1 (playing), a timer also
     * reports the time every 500 ms, and seekTo reports it right after seeking, so the seek bar
     * follows without polling from Java.
     */
    private static final String PAGE = "<!DOCTYPE html><html><head>"
            + "<meta name='viewport' content='width=device-width, initial-scale=1'>"
            + "<style>html, body, #player { margin: 0; width: 100%; height: 100%; background: #000;"
            + " overflow: hidden; }</style>"
            + "</head><body><div id='player'></div>"
            + "<script src='https://www.youtube.com/iframe_api'></script>"
            + "<script>"
            + "var player;"
            + "var timer;"
            + "function onYouTubeIframeAPIReady() {"
            + "  YouTubePlayerBridge.sendYouTubeIframeAPIReady();"
            + "  player = new YT.Player('player', {"
            + "    width: '100%', height: '100%',"
            + "    playerVars: { controls: 0, playsinline: 1, rel: 0, iv_load_policy: 3 },"
            + "    events: {"
            + "      onReady: function() { YouTubePlayerBridge.sendReady(); },"
            + "      onStateChange: function(e) {"
            + "        YouTubePlayerBridge.sendStateChange(String(e.data));"
            + "        YouTubePlayerBridge.sendVideoDuration(String(player.getDuration()));"
            + "        clearInterval(timer);"
            + "        if (e.data == 1) { timer = setInterval(sendTime, 500); }"
            + "        sendTime();"
            + "      }"
            + "    }"
            + "  });"
            + "}"
            + "function sendTime() {"
            + "  YouTubePlayerBridge.sendVideoCurrentTime(String(player.getCurrentTime()));"
            + "}"
            + "function loadVideo(id, start) { player.loadVideoById(id, start); }"
            + "function cueVideo(id, start) { player.cueVideoById(id, start); }"
            + "function playVideo() { player.playVideo(); }"
            + "function pauseVideo() { player.pauseVideo(); }"
            + "function seekTo(s) { player.seekTo(s, true); sendTime(); }"
            + "</script></body></html>";

    private final WebView webView;
    private final PlayerUIController uiController;
    /**
     * Plain lists, so a listener added twice is called twice; they are only touched on the main
     * thread by the event methods.
     */
    private final List<PlayerEventListener> eventListeners = new ArrayList<>();
    private final List<FullscreenListener> fullscreenListeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerReadyListener readyListener;
    private TouchHandler.TouchListener touchListener;
    private SeekState.TimeCallback timeCallback;
    /**
     * Mirrors the last reported state: true only for PLAYING.
     */
    private boolean playing;
    private boolean fullscreen;
    /**
     * The layout width and height from before entering full screen, restored on exit.
     */
    private int savedWidth;
    private int savedHeight;

    /**
     * Each command becomes a call to one of the page's functions. For example, loadVideo("abc",
     * 12.5f) runs loadVideo('abc', 12.5).
     */
    private final YouTubePlayer player = new YouTubePlayer() {
        @Override
        public void loadVideo(String videoId, float startSeconds) {
            runScript("loadVideo('" + videoId + "', " + startSeconds + ")");
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            runScript("cueVideo('" + videoId + "', " + startSeconds + ")");
        }

        @Override
        public void play() {
            runScript("playVideo()");
        }

        @Override
        public void pause() {
            runScript("pauseVideo()");
        }

        @Override
        public void seekTo(float seconds) {
            runScript("seekTo(" + seconds + ")");
        }

        @Override
        public boolean addListener(PlayerEventListener listener) {
            // Registration only changes the list; nothing is sent to the page.
            return eventListeners.add(listener);
        }

        @Override
        public boolean removeListener(PlayerEventListener listener) {
            return eventListeners.remove(listener);
        }
    };

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        webView = new WebView(context);
        // JavaScript is required for the page and the bridge. Dropping the gesture requirement
        // lets loadVideo start playback without a tap on the video.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.setWebChromeClient(new WebChromeClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Created after the WebView is added, so the panel is the later child and draws above the
        // video.
        uiController = new PlayerUIController(this, player);
    }

    /**
     * Loads the player page; once its iframe API is ready, readyListener gets this view's
     * {@link YouTubePlayer}. handleNetworkEvents is accepted for the callers; the page is not
     * reloaded on network changes.
     */
    public void initialize(PlayerReadyListener readyListener, boolean handleNetworkEvents) {
        this.readyListener = readyListener;
        // The interface is installed before the load because the WebView exposes it only to pages
        // loaded after the call.
        webView.addJavascriptInterface(new YouTubePlayerBridge(this), "YouTubePlayerBridge");
        // The base URL gives the inline page a web origin instead of a blank one; the iframe API
        // script is then fetched from the network.
        webView.loadDataWithBaseURL("https://www.youtube.com", PAGE, "text/html", "utf-8", null);
    }

    /**
     * Runs on ON_DESTROY when this view is registered as a lifecycle observer; the WebView is
     * removed from the hierarchy and destroyed, so neither the view nor its player may be used
     * afterwards.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        removeAllViews();
        webView.destroy();
        eventListeners.clear();
        fullscreenListeners.clear();
        readyListener = null;
    }

    /**
     * Shows or hides the control panel.
     */
    public void setShowView(boolean show) {
        uiController.setControlsVisible(show);
    }

    /**
     * In full mode the control panel may show; in bubble mode (false) it stays hidden.
     */
    public void setFullMode(boolean full) {
        uiController.setAllowed(full);
    }

    public void setOnListenerTouchViewYoutube(TouchHandler.TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener sees every touch before the children and cannot consume it; the event still
        // goes on to the panel and the WebView.
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setTimeCallback(SeekState.TimeCallback callback) {
        timeCallback = callback;
    }

    /**
     * Max is the video duration in whole seconds, progress the current second.
     */
    public SeekBar getSeekBar() {
        return uiController.getSeekBar();
    }

    public void addFullscreenListener(FullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    public void removeFullscreenListener(FullscreenListener listener) {
        fullscreenListeners.remove(listener);
    }

    public void enterFullscreen() {
        // Returning when already in full screen keeps the saved size from being overwritten with
        // MATCH_PARENT.
        if (fullscreen) {
            return;
        }
        // Only this view's own layout params change, so it fills its parent, which is not
        // necessarily the screen.
        ViewGroup.LayoutParams params = getLayoutParams();
        savedWidth = params.width;
        savedHeight = params.height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
        fullscreen = true;
        for (FullscreenListener listener : fullscreenListeners) {
            listener.onEnterFullscreen();
        }
    }

    public void exitFullscreen() {
        if (!fullscreen) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Restores the size saved by enterFullscreen.
        params.width = savedWidth;
        params.height = savedHeight;
        setLayoutParams(params);
        fullscreen = false;
        for (FullscreenListener listener : fullscreenListeners) {
            listener.onExitFullscreen();
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void pauseVideo() {
        player.pause();
    }

    public PlayerUIController getPlayerUIController() {
        return uiController;
    }

    private void runScript(final String script) {
        // WebView calls must be made on the main thread. From there the script runs at once; from
        // any other thread it is posted and runs later, in order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.loadUrl("javascript:" + script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + script);
                }
            });
        }
    }

    // Events from the page, on the main thread (see YouTubePlayerBridge).

    void onApiReady() {
        // Fires once the iframe API script has loaded, just before the page builds its player; the
        // page's own ready event arrives later through onReady.
        if (readyListener != null) {
            readyListener.onYouTubePlayerReady(player);
        }
    }

    void onReady() {
        for (PlayerEventListener listener : eventListeners) {
            listener.onPlayerLoaded();
        }
    }

    void onStateChange(PlayerConstants.PlayerState state) {
        // Buffering, paused and every other state count as not playing.
        playing = state == PlayerConstants.PlayerState.PLAYING;
        uiController.onStateChange(state);
        for (PlayerEventListener listener : eventListeners) {
            listener.onPlayerStateChanged(state);
        }
    }

    void onCurrentTime(float seconds) {
        // While the user drags the seek bar, the panel keeps the finger's position, but the time
        // callback still gets every report.
        if (!SeekState.seeking) {
            uiController.onCurrentTime(seconds);
        }
        if (timeCallback != null) {
            timeCallback.onTime(seconds);
        }
    }

    void onDuration(float seconds) {
        // Called on every state change, since the page resends the duration each time.
        uiController.onDuration(seconds);
    }
}
