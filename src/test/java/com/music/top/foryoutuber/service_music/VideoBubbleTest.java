/*
 * Tests playing a YouTube video in the service's floating bubble. searchResults fills the search
 * screen with four fixed results, and RunApp.hostService gives the service instance the app binds
 * to. Because Robolectric neither delivers startService intents nor runs the page's JavaScript,
 * deliverStarts calls onStartCommand directly and bridge() calls the page's callbacks. The page's
 * commands are read back as the WebView's last loaded javascript: URL. Helpers go through
 * service.getYouTubeView() to the WebView and bubble, so they work only after a video has been
 * started.
 */
package com.music.top.foryoutuber.service_music;

import static org.junit.Assert.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.player.AudioPlayer;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;
import com.music.top.foryoutuber.ui.play_music.PlayVideoActivityMusic;
import com.music.top.foryoutuber.ui.search_music.SearchFragmentMusic;
import com.music.top.foryoutuber.widget.bubble.BubbleCoordinator;
import com.music.top.foryoutuber.widget.bubble.BubbleLayout;
import com.music.top.foryoutuber.widget.bubble.BubbleServiceConnector;
import com.music.top.foryoutuber.youtube_music.player.YouTubePlayerBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** A tapped video plays in the service's floating bubble; the tests speak for the YouTube page through its bridge. */
@RunWith(RobolectricTestRunner.class)
public class VideoBubbleTest {

    /** Starts the app and shows four search results, "Song 0".."Song 3" (videos vid0..vid3). */
    public static RecyclerView searchResults() throws Exception {
        // Both classes keep a static instance; clearing them gives each test a fresh bubble setup.
        for (Class<?> c : new Class<?>[] {BubbleServiceConnector.class, BubbleCoordinator.class}) {
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // videoMode is static; setting 0 undoes a mode an earlier test left, so ended videos go to
        // the next one.
        YoutubeServiceMusic.videoMode = 0;
        // A real 16x9 PNG on disk serves as every thumbnail, so image loading finds a file without
        // the network.
        File thumb = File.createTempFile("thumb", ".png");
        thumb.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 4; i++) {
            // Builds lenient JSON that Gson accepts, e.g.
            // {id:{videoId:'vid0'},snippet:{title:'Song 0',thumbnails:{medium:{url:'...'}}}}.
            json.append(i == 0 ? "" : ",").append("{id:{videoId:'vid").append(i).append("'},snippet:{title:'Song ")
                    .append(i).append("',thumbnails:{medium:{url:'").append(thumb.getPath()).append("'}}}}");
        }
        MainActivityMusic a = RunApp.startApp();
        a.findViewById(R.id.relative_search).performClick();
        RunApp.settle(300);
        SearchFragmentMusic search = (SearchFragmentMusic) a.getSupportFragmentManager().findFragmentByTag("TAG_SEARCH_FRAGMENT");
        // Hands the parsed items to the fragment directly, so no search request is made.
        search.showSearchResults(new Gson().<ArrayList<PlaylistItem>>fromJson(json + "]",
                new TypeToken<ArrayList<PlaylistItem>>() {}.getType()));
        RunApp.settle(300);
        // All four rows must be laid out, because the tests tap them by child index.
        return search.getView().findViewById(R.id.recycler_view);
    }

    /** The host's part of startService. */
    static void deliverStarts(YoutubeServiceMusic service) {
        // Delivers every start request queued so far, in order, to the given service.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            service.onStartCommand(i, 0, 1);
        }
        RunApp.settle(200);
    }

    /** Taps a search result with the overlay permission granted; the page then reports ready. */
    public static YoutubeServiceMusic playVideo(int row) throws Exception {
        return playVideo(searchResults(), RunApp.hostService(), row);
    }

    static YoutubeServiceMusic playVideo(RecyclerView results, YoutubeServiceMusic service, int row) {
        // Granted before the tap, so the app goes straight to playing rather than asking for the
        // permission.
        ShadowSettings.setCanDrawOverlays(true);
        results.getChildAt(row).performClick();
        deliverStarts(service);
        // The page reports that the iframe API has loaded, then that the player is ready, in that
        // order.
        bridge(service).sendYouTubeIframeAPIReady();
        bridge(service).sendReady();
        RunApp.settle(200);
        return service;
    }

    /** Taps the bubble and starts the screen it asks for. */
    public static PlayVideoActivityMusic openVideoScreen(YoutubeServiceMusic service) {
        // A down and up at the same point with no move counts as a tap on the bubble.
        touch(bubble(service), MotionEvent.ACTION_DOWN, 200, 300);
        touch(bubble(service), MotionEvent.ACTION_UP, 200, 300);
        // The activity the bubble asked for; it is started by hand because Robolectric only
        // records the request.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PlayVideoActivityMusic screen = Robolectric.buildActivity(PlayVideoActivityMusic.class, open).setup().get();
        RunApp.settle(500);
        return screen;
    }

    public static WebView web(YoutubeServiceMusic service) {
        // The WebView is the YouTube view's first child.
        return (WebView) service.getYouTubeView().getChildAt(0);
    }

    public static String lastScript(YoutubeServiceMusic service) {
        // Null until the service runs its first JavaScript command.
        return shadowOf(web(service)).getLastLoadedUrl();
    }

    public static YouTubePlayerBridge bridge(YoutubeServiceMusic service) {
        // The bridge object the service registered on the WebView under this name.
        return (YouTubePlayerBridge) shadowOf(web(service)).getJavascriptInterface("YouTubePlayerBridge");
    }

    public static BubbleLayout bubble(YoutubeServiceMusic service) {
        // The bubble is the YouTube view's grandparent.
        return (BubbleLayout) service.getYouTubeView().getParent().getParent();
    }

    static List<View> windows(YoutubeServiceMusic service) {
        // Every view the service has added to the window manager, in the order they were added.
        return ((ShadowWindowManagerImpl) shadowOf(service.getSystemService(WindowManager.class))).getViews();
    }

    static void touch(View v, int action, float x, float y) {
        // Down and event times are 0; x and y are relative to the view.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        RunApp.settle(100);
    }

    static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the dialog's posted work before the test checks what happened.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutOverlayPermissionATapAsksForItThenForAutostart() throws Exception {
        RecyclerView results = searchResults();
        Application app = RuntimeEnvironment.getApplication();
        // Without overlay permission a tap asks for it in a dialog instead of playing.
        ShadowSettings.setCanDrawOverlays(false);

        results.getChildAt(1).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:com.music.top.foryoutuber", settings.getDataString());

        ShadowBuild.setManufacturer("Xiaomi");
        results.getChildAt(1).performClick();
        // On a Xiaomi device declining shows the overlay message after about 900 ms, then 200 ms
        // later the Xiaomi autostart message.
        click(DialogInterface.BUTTON_NEGATIVE);
        ShadowLooper.idleMainLooper(900, MILLISECONDS);
        assertEquals(app.getString(R.string.permision_draw), message());
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertEquals(app.getString(R.string.xaomi_permistion), message());

        ShadowBuild.setManufacturer("HUAWEI");
        // checkActivities(true) makes starting an activity that no app handles throw, as on a
        // device.
        shadowOf(app).checkActivities(true);
        results.getChildAt(1).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // On a Huawei device accepting leads, after about 1100 ms, to the Huawei autostart
        // message.
        ShadowLooper.idleMainLooper(1100, MILLISECONDS);
        assertEquals(app.getString(R.string.huewei_permision), message());

        // None of these taps started the service with an action, so nothing began playing.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            assertNull(i.getAction());
        }
    }

    @Test
    public void aTappedVideoPlaysInTheBubble() throws Exception {
        RecyclerView results = searchResults();
        YoutubeServiceMusic service = RunApp.hostService();
        // Fakes local audio that is playing (state 1), to check that a video stops it.
        ReflectionHelpers.setField(AudioPlayer.getInstance(), "player", new MediaPlayer());
        ReflectionHelpers.setField(AudioPlayer.getInstance(), "state", 1);
        ShadowSettings.setCanDrawOverlays(true);

        results.getChildAt(2).performClick();
        deliverStarts(service);
        // Screen off before the page is ready must not send any script.
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // before the player is ready
        RunApp.settle(100);

        // Starting the video sets the local audio player's state to -1.
        assertEquals(-1, AudioPlayer.getInstance().getState());
        BubbleLayout bubble = bubble(service);
        assertTrue(windows(service).contains(bubble));
        DisplayMetrics screen = service.getResources().getDisplayMetrics();
        // The bubble starts 192dp in from the right edge and at half the screen's height.
        assertEquals(screen.widthPixels - service.getResources().getDimensionPixelSize(R.dimen._192dp), bubble.getViewParams().x);
        assertEquals(screen.heightPixels / 2, bubble.getViewParams().y);
        assertEquals("Song 2", ((TextView) bubble.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("Song 2", shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));
        // No command reaches the page before it reports ready.
        assertNull(lastScript(service));

        bridge(service).sendYouTubeIframeAPIReady();
        bridge(service).sendReady();
        RunApp.settle(200);
        // Once the page is ready the tapped row's video loads, from 0.0 seconds.
        assertEquals("javascript:loadVideo('vid2', 0.0)", lastScript(service));
        service.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        RunApp.settle(100);
        // Screen off during playback pauses the video.
        assertEquals("javascript:pauseVideo()", lastScript(service));

        // a second video plays in the same bubble, and the service stays in the foreground
        results.getChildAt(1).performClick();
        deliverStarts(service);
        // The page is already ready, so the second video loads at once with no new ready messages.
        assertEquals("javascript:loadVideo('vid1', 0.0)", lastScript(service));
        assertFalse(shadowOf(service).isForegroundStopped());
        assertEquals("Song 1", shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));
    }

    @Test
    public void theBubbleDragsOpensTheVideoScreenAndCloses() throws Exception {
        YoutubeServiceMusic service = playVideo(2);
        BubbleLayout bubble = bubble(service);
        int x = bubble.getViewParams().x;
        int y = bubble.getViewParams().y;

        touch(bubble, MotionEvent.ACTION_DOWN, 200, 300);
        // A drag of (-40, -100) pixels moves the bubble's window by the same amount.
        touch(bubble, MotionEvent.ACTION_MOVE, 160, 200);
        touch(bubble, MotionEvent.ACTION_UP, 160, 200);
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) bubble.getLayoutParams();
        assertEquals(x - 40, window.x);
        assertEquals(y - 100, window.y);
        assertTrue(windows(service).contains(bubble));

        // A tap without movement opens the video screen instead of moving the bubble.
        touch(bubble, MotionEvent.ACTION_DOWN, 200, 300);
        touch(bubble, MotionEvent.ACTION_UP, 200, 300);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayVideoActivityMusic.class.getName(), open.getComponent().getClassName());
        // The screen gets the current video's item under KEY_ID_VIDEO.
        assertEquals("Song 2", ((PlaylistItem) open.getSerializableExtra("KEY_ID_VIDEO")).getSnippet().getTitle());
        // State "0" ends the video; in mode 0 the next row, Song 3, becomes current, and the next
        // tap opens that.
        bridge(service).sendStateChange("0");
        RunApp.settle(200);
        touch(bubble, MotionEvent.ACTION_DOWN, 200, 300);
        touch(bubble, MotionEvent.ACTION_UP, 200, 300);
        open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("Song 3", ((PlaylistItem) open.getSerializableExtra("KEY_ID_VIDEO")).getSnippet().getTitle());

        WebView web = web(service);
        // Closing removes the bubble, destroys the WebView and stops the service and its
        // foreground state.
        bubble.findViewById(R.id.img_close).performClick();
        RunApp.settle(200);
        assertFalse(windows(service).contains(bubble));
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void droppingTheBubbleOverTheTrashReleasesIt() throws Exception {
        RecyclerView results = searchResults();
        YoutubeServiceMusic service = playVideo(results, RunApp.hostService(), 0);
        BubbleLayout bubble = bubble(service);
        // The trash window is added just before the bubble, so it sits directly below it in the
        // list.
        View trash = windows(service).get(windows(service).indexOf(bubble) - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) trash.getLayoutParams()).type);

        touch(bubble, MotionEvent.ACTION_DOWN, 200, 300);
        // Dragging 100 px up shows the trash.
        touch(bubble, MotionEvent.ACTION_MOVE, 200, 200);
        assertEquals(View.VISIBLE, trash.getVisibility());
        touch(bubble, MotionEvent.ACTION_MOVE, 150, 400);
        WebView web = web(service);
        // Letting go over the trash releases the bubble as the close button does, and hides the
        // trash again.
        touch(bubble, MotionEvent.ACTION_UP, 150, 400);

        assertFalse(windows(service).contains(bubble));
        assertEquals(View.GONE, trash.getVisibility());
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());

        // The same service instance can show a new bubble after it stopped itself.
        playVideo(results, service, 1);
        assertTrue(windows(service).contains(bubble(service)));
        assertEquals("Song 1", ((TextView) bubble(service).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void anEndedVideoGoesOnByTheVideoMode() throws Exception {
        YoutubeServiceMusic service = playVideo(2);
        PlayVideoActivityMusic screen = openVideoScreen(service);
        TextView title = screen.findViewById(R.id.txt_name_youtube);

        // In mode 0 an ended video goes to the next row: vid2 to vid3.
        bridge(service).sendStateChange("0");
        RunApp.settle(200);
        assertEquals("javascript:loadVideo('vid3', 0.0)", lastScript(service));
        assertEquals("Song 3", title.getText().toString());
        // From the last row it wraps to the first: (3 + 1) % 4 = 0, Song 0.
        bridge(service).sendStateChange("0");
        RunApp.settle(200);
        assertEquals("Song 0", title.getText().toString());

        // Mode 2 replays the current video: vid0 loads again.
        YoutubeServiceMusic.videoMode = 2;
        bridge(service).sendStateChange("0");
        RunApp.settle(200);
        assertEquals("javascript:loadVideo('vid0', 0.0)", lastScript(service));

        // In mode 3 the next index is not always the current one plus one.
        YoutubeServiceMusic.videoMode = 3;
        boolean skipped = false;
        // last starts at 0, the index left by the mode 2 step, and after each pass takes the index
        // just reached.
        for (int i = 0, last = 0; i < 20; i++, last = YoutubeServiceMusic.videoIndex) {
            bridge(service).sendStateChange("0");
            RunApp.settle(50);
            // Any step other than +1 mod 4 counts: from 1 to 3, or 2 to 2, marks a skip; from 3 to
            // 0 does not.
            skipped |= YoutubeServiceMusic.videoIndex != (last + 1) % 4;
            // Whatever index is chosen, the open video screen shows that row's title.
            assertEquals("Song " + YoutubeServiceMusic.videoIndex, title.getText().toString());
        }
        assertTrue(skipped);
    }
}
