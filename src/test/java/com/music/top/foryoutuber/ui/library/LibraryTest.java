/*
 * Tests for the LIBRARY tab's songs, albums and artists pages, built from the device media that
 * DeviceMusic.install sets up before the app starts. Pages come from DeviceMusic.libraryPage, and
 * rows() reads one text view from every adapter position. openDetail taps a row, checks the
 * toolbar title of the album or artist fragment found by tag, and returns that fragment's song
 * list. Playback is checked on the AudioPlayer singleton and in the activity's now-playing views.
 */
package com.music.top.foryoutuber.ui.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.music.top.foryoutuber.DeviceMusic;
import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.YoutubeServer;
import com.music.top.foryoutuber.player.AudioPlayer;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private MainActivityMusic activity;

    @Before
    public void setUp() {
        DeviceMusic.install();
        activity = RunApp.startApp();
    }

    /** The text of each row's view with that id; "-" for a row without it (the shuffle header). */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Walks adapter positions rather than attached children; a position with no laid-out
        // holder makes findViewHolderForAdapterPosition return null, and the call fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
            texts.add(t == null ? "-" : t.getText().toString());
        }
        return texts;
    }

    /**
     * Reads a text view of the activity itself, such as the now-playing bar.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails the test unless the detail toolbar shows title.
     */
    private RecyclerView openDetail(RecyclerView list, int row, String title) {
        DeviceMusic.tap(list, row);
        Fragment detail = activity.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS");
        assertEquals(title, ((Toolbar) detail.getView().findViewById(R.id.toolbar_artist)).getTitle());
        return detail.getView().findViewById(R.id.recyclerViewSong);
    }

    @Test
    public void songsPagePlaysATappedSongAndShufflesAll() {
        RecyclerView songs = DeviceMusic.libraryPage(activity, 0);
        // Position 0 is the shuffle header, so the songs start at position 1.
        assertEquals(Arrays.asList("-", "beat", "Zoo", "9 Lives"), rows(songs, R.id.txt_name));

        // "Zoo" at position 2 is tapped just before "beat" at position 1, and the checks below
        // require "Zoo" to stay the current song.
        songs.findViewHolderForAdapterPosition(2).itemView.performClick();
        songs.findViewHolderForAdapterPosition(1).itemView.performClick();
        RunApp.settle(800);
        AudioPlayer player = AudioPlayer.getInstance();
        assertEquals("Zoo", player.getSong().getTitle());
        // getState() must read 0 while the song plays.
        assertEquals(0, player.getState());
        assertTrue(player.getPlayer().isPlaying());
        assertEquals("Zoo", text(R.id.txt_name_play));
        assertEquals("Ann", text(R.id.txt_artist_play));
        assertTrue(((ImageView) activity.findViewById(R.id.img_song_play)).getDrawable() instanceof GlideDrawable);
        assertTrue(((ImageView) activity.findViewById(R.id.circle_image_view)).getDrawable() instanceof GlideDrawable);

        // Kept so the test can show that shuffle-all puts a new MediaPlayer in place rather than
        // reusing this one.
        MediaPlayer before = player.getPlayer();
        songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.shuffle_all).performClick();
        RunApp.settle(800);
        assertNotSame(before, player.getPlayer());
        assertTrue(player.getPlayer().isPlaying());
        // songMode must read 3 after shuffle-all.
        assertEquals(3, YoutubeServiceMusic.songMode);
    }

    @Test
    public void songsPageListsASongWithoutATitleAgainAfterLeavingTheLibrary() throws Exception {
        // Reaches the media provider's SQLite database by reflection and inserts a fifth row with
        // empty strings in the second and third columns.
        SQLiteDatabase store = ReflectionHelpers.getField(activity.getContentResolver()
                .acquireContentProviderClient("media").getLocalContentProvider(), "db");
        store.execSQL("INSERT INTO media VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[] {5, "", "", "Bob", 200, "Bravo", 20, "/sdcard/Music/5.mp3", 1000, 1});
        // The app is started again after the insert, so the songs page is built with the new row.
        YoutubeServer.start();
        activity = RunApp.startApp();
        // The new song's row shows an empty name at position 3, between "Zoo" and "9 Lives".
        List<String> titles = Arrays.asList("-", "beat", "Zoo", "", "9 Lives");
        assertEquals(titles, rows(DeviceMusic.libraryPage(activity, 0), R.id.txt_name));

        // far from the LIBRARY tab its page is dropped; back there, it loads the songs again
        RunApp.openTab(activity, 3, 500);
        RunApp.openTab(activity, 1, 500);
        ViewPager main = activity.findViewById(R.id.view_pager);
        // The songs page is found in the LIBRARY fragment's child fragment manager under the
        // nested pager's tag for position 0.
        Fragment songs = ((FragmentPagerAdapter) main.getAdapter()).getItem(1).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":0");
        assertEquals(titles, rows(songs.getView().findViewById(R.id.recycler_view), R.id.txt_name));
    }

    @Test
    public void albumsPageOpensAnAlbumAndPlaysItsSong() {
        RecyclerView albums = DeviceMusic.libraryPage(activity, 1);
        assertEquals(Arrays.asList("Alpha", "Bravo"), rows(albums, R.id.txt_name_album));

        RecyclerView songs = openDetail(albums, 0, "Alpha");
        assertEquals(Arrays.asList("-", "beat", "Zoo"), rows(songs, R.id.txt_name));
        // Position 2 is "Zoo": position 0 is the shuffle header and position 1 is "beat".
        DeviceMusic.tap(songs, 2);
        assertEquals("Zoo", AudioPlayer.getInstance().getSong().getTitle());
        assertTrue(AudioPlayer.getInstance().getPlayer().isPlaying());
    }

    @Test
    public void artistsPageCountsAndOpensAnArtist() {
        RecyclerView artists = DeviceMusic.libraryPage(activity, 2);
        assertEquals(Arrays.asList("Ann", "Bob"), rows(artists, R.id.txt_name_artist));
        // Each line counts one artist's albums and songs: Ann has two songs on one album, and Bob
        // has one.
        assertEquals(Arrays.asList("1 album | 2 songs", "1 album | 1 songs"),
                rows(artists, R.id.txt_number_album_songs));

        // Row 1 is Bob, whose detail page lists the header and his one song.
        RecyclerView songs = openDetail(artists, 1, "Bob");
        assertEquals(Arrays.asList("-", "9 Lives"), rows(songs, R.id.txt_name));
    }
}
