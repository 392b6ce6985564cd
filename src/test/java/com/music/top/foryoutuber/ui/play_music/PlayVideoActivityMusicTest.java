/*
 * Tests the full video screen that sits over the floating bubble's web player. Each test has
 * VideoBubbleTest.playVideo start a service on video 2 of four, titled Song 0 to Song 3 with ids
 * such as vid2, then opens the screen for that service. Player events go in through
 * bridge(service) as strings, as the page would report them. The screen's commands are checked as
 * the last javascript: URL the service's player loaded. The repeat and shuffle mode lives in the
 * static YoutubeServiceMusic.videoMode and in HistoryStore's preferences, so a newly opened screen
 * picks it up.
 */
package com.music.top.foryoutuber.ui.play_music;

import static com.music.top.foryoutuber.service_music.VideoBubbleTest.bridge;
import static com.music.top.foryoutuber.service_music.VideoBubbleTest.lastScript;
import static com.music.top.foryoutuber.service_music.VideoBubbleTest.openVideoScreen;
import static com.music.top.foryoutuber.service_music.VideoBubbleTest.playVideo;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.data.HistoryStore;
import com.music.top.foryoutuber.service_music.VideoBubbleTest;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.widget.bubble.BubbleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The full video screen over the bubble's player; the page speaks through the player's bridge. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityMusicTest {

    static String text(PlayVideoActivityMusic screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int imageRes(PlayVideoActivityMusic screen, int id) {
        // Resource id the image's drawable was created from, so icons compare as ids.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void click(PlayVideoActivityMusic screen, int id) {
        screen.findViewById(id).performClick();
        RunApp.settle(200);
    }

    @Test
    public void showsTheVideoAndFollowsThePlayer() throws Exception {
        YoutubeServiceMusic service = playVideo(2);
        PlayVideoActivityMusic screen = openVideoScreen(service);

        assertEquals("Song 2", text(screen, R.id.txt_name_youtube));
        BitmapDrawable thumbnail = (BitmapDrawable) ((ImageView) screen.findViewById(R.id.image_view)).getDrawable();
        // The thumbnail is a decoded bitmap 16 pixels wide, not a resource icon.
        assertEquals(16, thumbnail.getBitmap().getWidth());

        // State "1" shows as playing and "2" as paused. Duration and current time arrive as text
        // in seconds.
        bridge(service).sendStateChange("1");
        bridge(service).sendVideoDuration("215");
        bridge(service).sendVideoCurrentTime("12.5");
        RunApp.settle(200);
        assertEquals(android.R.drawable.ic_media_pause, imageRes(screen, R.id.img_play_song));
        SeekBar seekBar = screen.findViewById(R.id.seek_bar);
        // 12.5 s shows as progress 12, so the fraction is dropped. Both bar values are in seconds.
        assertEquals(12, seekBar.getProgress());
        assertEquals(215, seekBar.getMax());
        assertEquals("0:12", text(screen, R.id.txt_time_begin));
        // 215 s is 3 min 35 s, so the end label reads 3:35 while the start label reads 0:12.
        assertEquals("3:35", text(screen, R.id.txt_time_end));

        bridge(service).sendStateChange("2");
        RunApp.settle(200);
        assertEquals(android.R.drawable.ic_media_play, imageRes(screen, R.id.img_play_song));
    }

    @Test
    public void itsButtonsDriveThePlayer() throws Exception {
        YoutubeServiceMusic service = playVideo(2);
        PlayVideoActivityMusic screen = openVideoScreen(service);
        bridge(service).sendStateChange("1");
        bridge(service).sendVideoDuration("215");
        RunApp.settle(200);

        click(screen, R.id.img_play_song);
        // The icon flips to play at once, before the page confirms the pause.
        assertEquals("javascript:pauseVideo()", lastScript(service));
        assertEquals(android.R.drawable.ic_media_play, imageRes(screen, R.id.img_play_song));
        // The page must report paused before the next click sends playVideo instead of pauseVideo.
        bridge(service).sendStateChange("2");
        RunApp.settle(200);
        click(screen, R.id.img_play_song);
        assertEquals("javascript:playVideo()", lastScript(service));

        click(screen, R.id.img_next_song);
        // Next loads vid3 from 0.0 seconds and the title follows. Back returns to vid2 the same
        // way.
        assertEquals("javascript:loadVideo('vid3', 0.0)", lastScript(service));
        assertEquals("Song 3", text(screen, R.id.txt_name_youtube));
        click(screen, R.id.img_back_song);
        assertEquals("javascript:loadVideo('vid2', 0.0)", lastScript(service));
        assertEquals("Song 2", text(screen, R.id.txt_name_youtube));

        SeekBar seekBar = screen.findViewById(R.id.seek_bar);
        float y = seekBar.getHeight() / 2f;
        // A tap at a third of the bar's width. The screen sends the resulting progress in seconds
        // as a decimal, so progress 71 becomes seekTo(71.0).
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 3f, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, seekBar.getWidth() / 3f, y, 0));
        RunApp.settle(200);
        assertTrue(seekBar.getProgress() > 0);
        assertEquals("javascript:seekTo(" + seekBar.getProgress() + ".0)", lastScript(service));
    }

    @Test
    public void fullScreenTurnsTheScreenAndBackLeavesItFirst() throws Exception {
        YoutubeServiceMusic service = playVideo(2);
        PlayVideoActivityMusic screen = openVideoScreen(service);
        BubbleLayout bubble = VideoBubbleTest.bubble(service);
        View decor = screen.getWindow().getDecorView();

        click(screen, R.id.img_full_screen);
        // Full screen asks for landscape, sets the full screen UI flag, and moves the bubble to
        // the top-left corner at the display's full width.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(0, bubble.getViewParams().x);
        assertEquals(0, bubble.getViewParams().y);
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, bubble.getWidth());

        // The first back only leaves full screen: portrait again, flag cleared, bubble moved off
        // the top edge, and the screen kept open. Only the second back finishes it.
        screen.onBackPressed();
        RunApp.settle(200);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertNotEquals(0, bubble.getViewParams().y);
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aClosedScreenDoesNotFollowTheNextScreensFullScreen() throws Exception {
        YoutubeServiceMusic service = playVideo(2);
        // openVideoActivity starts the screen by intent. An activity built from that same intent
        // and then destroyed gives a closed screen.
        service.openVideoActivity();
        ActivityController<PlayVideoActivityMusic> closed = Robolectric.buildActivity(PlayVideoActivityMusic.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RunApp.settle(500);
        closed.pause().stop().destroy();
        int orientation = closed.get().getRequestedOrientation();

        // A later screen going full screen must leave the destroyed screen's requested orientation
        // unchanged, so the closed screen is no longer reached.
        click(openVideoScreen(service), R.id.img_full_screen);
        assertEquals(orientation, closed.get().getRequestedOrientation());
    }

    @Test
    public void repeatShuffleCyclesAndIsKeptFavouriteAndShare() throws Exception {
        YoutubeServiceMusic service = playVideo(2);
        PlayVideoActivityMusic screen = openVideoScreen(service);
        // Video mode starts at 1, shown with the repeat icon, and cycles 1, 3, 2, 1 like the song
        // mode.
        assertEquals(R.drawable.ic_repeat_music, imageRes(screen, R.id.img_shuffle));

        click(screen, R.id.img_shuffle);
        assertEquals(R.drawable.ic_shuffle_music, imageRes(screen, R.id.img_shuffle));
        assertEquals(3, YoutubeServiceMusic.videoMode);
        click(screen, R.id.img_shuffle);
        assertEquals(R.drawable.repeat_one_music, imageRes(screen, R.id.img_shuffle));
        assertEquals(2, YoutubeServiceMusic.videoMode);
        // Mode 2 is written under KEY_REPEAT_SHUFFLE in the default preferences, and a screen
        // opened now shows the repeat one icon.
        assertEquals(2, HistoryStore.getInstance(screen).getDefaultPrefs().getInt("KEY_REPEAT_SHUFFLE", 0));
        assertEquals(R.drawable.repeat_one_music, imageRes(openVideoScreen(service), R.id.img_shuffle));
        click(screen, R.id.img_shuffle);
        assertEquals(R.drawable.ic_repeat_music, imageRes(screen, R.id.img_shuffle));
        assertEquals(1, YoutubeServiceMusic.videoMode);

        click(screen, R.id.img_favorite);
        // The favourite is stored under the playing video's title and read back as the first
        // favourite.
        assertEquals("Song 2", HistoryStore.getInstance(screen).loadFavourites().get(0).getSnippet().getTitle());

        click(screen, R.id.img_share);
        // Share starts an ACTION_SEND directly, with no chooser in between. Its text ends with the
        // title, a newline and a watch link built from the video id.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Song 2\nhttp://youtube.com/watch?v=vid2"));
    }

    @Test
    public void thePlaylistDialogShowsThePlayingOneInRedAndLoadsATappedOne() throws Exception {
        YoutubeServiceMusic service = playVideo(2);
        PlayVideoActivityMusic screen = openVideoScreen(service);
        // Row colors are compared as resolved color ints.
        int red = ContextCompat.getColor(screen, R.color.colorRed);

        click(screen, R.id.img_playing);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recycler_view);
        // All four videos are rows, and only the playing one, index 2, is red.
        assertEquals(4, rows.getChildCount());
        for (int i = 0; i < 4; i++) {
            TextView row = (TextView) rows.getChildAt(i);
            assertEquals("Song " + i, row.getText().toString());
            assertEquals(i == 2, row.getCurrentTextColor() == red);
        }

        // Tapping row 1 loads vid1 from 0.0, moves the red to row 1, and renames the bubble as
        // well.
        rows.getChildAt(1).performClick();
        RunApp.settle(200);
        assertEquals("javascript:loadVideo('vid1', 0.0)", lastScript(service));
        assertEquals("Song 1", text(screen, R.id.txt_name_youtube));
        assertEquals(red, ((TextView) rows.getChildAt(1)).getCurrentTextColor());
        assertNotEquals(red, ((TextView) rows.getChildAt(2)).getCurrentTextColor());
        assertEquals("Song 1", ((TextView) VideoBubbleTest.bubble(service).findViewById(R.id.txt_title)).getText().toString());

        // After the dialog and the screen close, a reopened screen still shows Song 1, so the pick
        // is kept by the service rather than by the closed screen.
        dialog.dismiss();
        screen.onBackPressed();
        assertEquals("Song 1", text(openVideoScreen(service), R.id.txt_name_youtube));
    }
}
