/*
 * Fakes the device's music library for Robolectric tests. install() registers an in-memory SQLite
 * content provider under the "media" authority, so MediaStore audio queries land here. It fills
 * the media, albums and artists tables and tells the shadow media player each song file's length.
 * install() must run before the app starts so that the first library query sees these rows.
 * libraryPage and tap then drive the real LIBRARY screens against this data.
 */
package com.music.top.foryoutuber;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.music.top.foryoutuber.player.AudioPlayer;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for local music: the device's media store (songs, albums, artists) as a content
 * provider for the MediaStore audio URIs, and the media player's info for the song files.
 * install() also clears the app's static player state left by earlier tests.
 */
public class DeviceMusic extends ContentProvider {
    /**
     * Song length in milliseconds for both the media rows and the shadow player: 200000 ms is 3
     * min 20 s.
     */
    public static final int DURATION = 200000;
    /**
     * Absolute path, resolved against the working directory, so the album_art column points at a
     * real image file whatever the app's own directory is.
     */
    private static final String ART = new File("src/main/res/drawable-xhdpi/gen_1_music.png").getAbsolutePath();
    /**
     * create(null) gives an in-memory database, so each provider instance starts empty and nothing
     * outlives the test process.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static void install() {
        // "media" is the MediaStore authority, so MediaStore.Audio URIs resolve to this provider
        // instead of the platform's.
        DeviceMusic store = Robolectric.setupContentProvider(DeviceMusic.class, "media");
        // "9 Lives" sorts first in the query; "Ring" is no music; album Alpha has cover art
        store.song(1, "beat", "Ann", 100, "Alpha", 10, 1);
        store.song(2, "9 Lives", "Bob", 200, "Bravo", 20, 1);
        store.song(3, "Zoo", "Ann", 100, "Alpha", 10, 1);
        store.song(4, "Ring", "Bob", 200, "Bravo", 20, 0);
        // Alpha has numsongs 2 (beat, Zoo); Bravo has 1, because Ring has is_music 0 and does not
        // count.
        store.db.execSQL("INSERT INTO albums VALUES (10, 'Alpha', 'Ann', '" + ART + "', 2), (20, 'Bravo', 'Bob', NULL, 1)");
        // Ann has two tracks on one album; Bob has one music track on one album.
        store.db.execSQL("INSERT INTO artists VALUES (100, 'Ann', 2, 1), (200, 'Bob', 1, 1)");
        // Resets static state an earlier test may have left, so each test starts with no player
        // and playStatus 0.
        AudioPlayer.instance = null;
        YoutubeServiceMusic.playStatus = 0;
    }

    /** Opens the LIBRARY tab and its page (0 Songs, 1 Albums, 2 Artists); returns the page's list. */
    public static RecyclerView libraryPage(MainActivityMusic activity, int page) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Gives the tab switch time to attach the LIBRARY page before its views are looked up.
        RunApp.settle(300);
        ViewPager main = activity.findViewById(R.id.view_pager);
        // Item 1 of the main pager is the LIBRARY page; its nested tab layout and pager are
        // searched inside that page's view, not the activity's.
        View library = ((FragmentPagerAdapter) main.getAdapter()).getItem(1).getView();
        ((TabLayout) library.findViewById(R.id.tab_layout)).getTabAt(page).select();
        RunApp.settle(300);
        ViewPager pager = library.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recycler_view);
    }

    /** Taps a row and waits out the app's half-second window (on a thread) that ignores repeated taps. */
    public static void tap(RecyclerView list, int row) {
        // The row must already be laid out; findViewHolderForAdapterPosition returns null for an
        // off-screen row, and the click then fails with a NullPointerException.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // 800 ms outlasts the 500 ms window, so a second tap right after this one is not
        // swallowed.
        RunApp.settle(800);
    }

    /**
     * Used for the _data column and as the shadow player's data source, so the two always agree
     * for the same title.
     */
    public static String path(String title) {
        return "/sdcard/Music/" + title + ".mp3";
    }

    private void song(int id, String title, String artist, int artistId, String album, int albumId, int music) {
        // title_key is the lowercased title, so sorting by it gives "9 lives" < "beat" < "ring" <
        // "zoo", where raw titles would put "Zoo" before "beat".
        db.execSQL("INSERT INTO media VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[] {
                id, title, title.toLowerCase(), artist, artistId, album, albumId, path(title), DURATION, music});
        // Without this media info the shadow player does not know the file; with it the file
        // reports 200000 ms and prepares with no delay (the 0).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path(title)),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
    }

    @Override
    public boolean onCreate() {
        // Columns are untyped, which SQLite allows; the values keep whatever types song() inserts.
        db.execSQL("CREATE TABLE media (_id, title, title_key, artist, artist_id, album, album_id, _data, duration, is_music)");
        db.execSQL("CREATE TABLE albums (_id, album, artist, album_art, numsongs)");
        db.execSQL("CREATE TABLE artists (_id, artist, number_of_tracks, number_of_albums)");
        return true;
    }

    /** The table is the URI's last segment: .../audio/media, .../audio/albums, .../audio/artists. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // The table name comes straight from the URI, so an unknown segment fails with no such
        // table; grouping and having are never used.
        return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, sortOrder);
    }

    /**
     * The provider is read-only: type lookup, insert, delete and update change nothing and report
     * null or 0.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
