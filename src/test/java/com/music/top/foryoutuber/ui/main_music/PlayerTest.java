/*
 * Drives the main screen's song player end to end under Robolectric. Each test starts from an
 * installed song library with Zoo tapped and playing, then presses real views. It checks both the
 * shared AudioPlayer singleton and the icons and texts on screen. RunApp.settle follows each
 * action so that posted work has run before the asserts. A finished song is simulated by idling
 * the main looper for the song's length. The mode tests read and write the static
 * YoutubeServiceMusic.songMode, so its value carries across activity restarts within one test.
 */
package com.music.top.foryoutuber.ui.main_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.music.top.foryoutuber.DeviceMusic;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.player.AudioPlayer;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The song player on the main screen: the mini player and the bottom sheet. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private MainActivityMusic activity;
    /**
     * The first library page. The taps in these tests show that its positions 1, 2 and 3 hold
     * beat, Zoo and 9 Lives.
     */
    private RecyclerView songs;

    @Before
    public void setUp() {
        DeviceMusic.install();
        activity = RunApp.startApp();
        songs = DeviceMusic.libraryPage(activity, 0);
        // Every test starts with Zoo playing. Next from Zoo gives 9 Lives, and next again wraps to
        // beat, so the three songs wrap around.
        DeviceMusic.tap(songs, 2); // Zoo
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // The 800 ms settle gives work posted by the click, such as a song change and the icon
        // updates, time to run before the caller asserts.
        RunApp.settle(800);
    }

    private static String playing() {
        return AudioPlayer.getInstance().getSong().getTitle();
    }

    private int icon(int id) {
        // Returns the resource id that Robolectric's shadow records for the image's drawable, so
        // icons compare as ids such as android.R.drawable.ic_media_play.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A finger put down and lifted at that share of the bar's width. */
    private static void touch(SeekBar bar, float share) {
        // Maps the share onto the track between the paddings. For example, width 500 with 20 px
        // padding on each side and share 0.5 gives x = 20 + 0.5 * 460 = 250.
        float x = bar.getPaddingLeft() + share * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant and spot act as a tap, which moves a SeekBar's
        // progress to that spot.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** Plays the rest of the song; the service then moves on by the mode. */
    private static void finishSong() {
        // Idling the main looper for DURATION milliseconds runs the shadow MediaPlayer to its end,
        // so its completion is reported and the service picks the next song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DeviceMusic.DURATION));
        RunApp.settle(800);
    }

    @Test
    public void playPauseNextAndPrevious() {
        click(R.id.img_play_song);
        // State 1 means paused and 0 means playing, as the isPlaying asserts beside them show.
        assertEquals(1, AudioPlayer.getInstance().getState());
        assertFalse(AudioPlayer.getInstance().getPlayer().isPlaying());
        // The mini player's button and the sheet's button both show the play icon, so one player
        // state drives both.
        assertEquals(android.R.drawable.ic_media_play, icon(R.id.img_play_song));
        assertEquals(android.R.drawable.ic_media_play, icon(R.id.img_play_song_main));
        // The sheet's own button resumes, so either button toggles the same player.
        click(R.id.img_play_song_main);
        assertEquals(0, AudioPlayer.getInstance().getState());
        assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, icon(R.id.img_play_song));

        click(R.id.img_next_song);
        assertEquals("9 Lives", playing());
        // The mini player's title follows the new song, not only the player.
        assertEquals("9 Lives", ((TextView) activity.findViewById(R.id.txt_name_play)).getText().toString());
        click(R.id.img_next_song);
        assertEquals("beat", playing());
        click(R.id.img_back_song);
        assertEquals("9 Lives", playing());

        // a song tapped while paused plays, shows as playing, and one press pauses it
        click(R.id.img_play_song);
        DeviceMusic.tap(songs, 1);
        assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());
        assertEquals(android.R.drawable.ic_media_pause, icon(R.id.img_play_song));
        click(R.id.img_play_song);
        assertEquals(1, AudioPlayer.getInstance().getState());
    }

    @Test
    public void aSongThatCannotBeOpenedIsReleasedWhenTheNextPlays() {
        // Registers an IOException for beat's file in the shadow MediaPlayer, so setting that data
        // source throws when beat is tapped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(DeviceMusic.path("beat")), new IOException("unreadable"));
        DeviceMusic.tap(songs, 1); // beat
        // Keeps the player left from the failed open so its state can be checked after the next
        // song starts.
        MediaPlayer failed = AudioPlayer.getInstance().getPlayer();
        DeviceMusic.tap(songs, 3);
        // END is the shadow's state after release(), so the failed player was released rather than
        // left open while 9 Lives plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(failed).getState());
        assertEquals("9 Lives", playing());
        assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());
    }

    @Test
    public void seekBarFollowsAndSeeksAndVolumeBarSetsTheVolume() {
        SeekBar seek = activity.findViewById(R.id.seek_bar);
        // Ten seconds of looper time move both the shadow player's position and the bar's updates
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        RunApp.settle(400);
        // The bar's max is the song length in milliseconds. Its progress may lag the player's
        // position by up to 1000 ms.
        assertEquals(DeviceMusic.DURATION, seek.getMax());
        assertEquals(AudioPlayer.getInstance().getPlayer().getCurrentPosition(), seek.getProgress(), 1000);
        assertTrue(seek.getProgress() >= 10000);

        touch(seek, 0.5f);
        RunApp.settle(300);
        // Touching the middle of the bar seeks the player to about half the song, within 2000 ms.
        assertEquals(DeviceMusic.DURATION / 2, AudioPlayer.getInstance().getPlayer().getCurrentPosition(), 2000);

        SeekBar volume = activity.findViewById(R.id.sb_vol);
        touch(volume, 0.5f);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertTrue(volume.getProgress() > 0);
        // The volume bar's progress is in music-stream volume steps, so it must equal the stream
        // volume that AudioManager reports after the touch.
        assertEquals(volume.getProgress(), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void modeButtonCyclesAndIsKept() {
        // Each press cycles the mode 1, 3, 2, 1. Mode 1 shows the repeat icon, 3 shuffle and 2
        // repeat one, and 1 is where a fresh run starts.
        assertEquals(1, YoutubeServiceMusic.songMode);
        click(R.id.img_shuffle);
        assertEquals(3, YoutubeServiceMusic.songMode);
        assertEquals(R.drawable.ic_shuffle_music, icon(R.id.img_shuffle));
        click(R.id.img_shuffle);
        assertEquals(2, YoutubeServiceMusic.songMode);
        assertEquals(R.drawable.repeat_one_music, icon(R.id.img_shuffle));

        // A new activity must draw its icon from the kept mode 2 rather than reset to 1.
        activity = RunApp.startApp();
        assertEquals(2, YoutubeServiceMusic.songMode);
        assertEquals(R.drawable.repeat_one_music, icon(R.id.img_shuffle));
        click(R.id.img_shuffle);
        assertEquals(1, YoutubeServiceMusic.songMode);
        assertEquals(R.drawable.ic_repeat_music, icon(R.id.img_shuffle));
    }

    @Test
    public void finishedSongMovesOnByTheMode() {
        // In mode 1 the finished Zoo is followed by the next song in list order.
        finishSong();
        assertEquals("9 Lives", playing());

        click(R.id.img_shuffle); // shuffle: not always the next one
        // Counts the finishes that landed on the in-order next song, computed before each finish.
        // With three songs, next = (index + 1) % 3, so index 2 gives 0.
        int inOrder = 0;
        for (int i = 0; i < 10; i++) {
            int next = (YoutubeServiceMusic.songIndex + 1) % 3;
            finishSong();
            assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());
            inOrder += YoutubeServiceMusic.songIndex == next ? 1 : 0;
        }
        // Shuffle passes as long as at least one of the ten finishes left the list order.
        assertTrue(inOrder < 10);

        // The second press sets mode 2, so the finished song starts over.
        click(R.id.img_shuffle); // repeat one
        String song = playing();
        finishSong();
        assertEquals(song, playing());
        assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());
    }

    @Test
    public void shareSendsTheSongFileAndTheSheetOpensAndCloses() {
        click(R.id.img_share);
        // The activity starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a file URI built from Zoo's path, since Zoo is the song playing.
        assertEquals(Uri.parse("file://" + DeviceMusic.path("Zoo")), send.getParcelableExtra(Intent.EXTRA_STREAM));

        BottomSheetBehavior sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottom_sheet));
        // Tapping the mini player's layout expands the bottom sheet and shows its back arrow.
        // Tapping that arrow collapses the sheet and shows img_song_play again.
        click(R.id.relative_layout);
        RunApp.settle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_back).getVisibility());
        click(R.id.img_back);
        RunApp.settle(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_song_play).getVisibility());
    }
}
