/*
 * Reads the device's audio library from the Android MediaStore into Song, Album and Track lists,
 * and attaches to each song an album-art path looked up in an in-memory map. init creates the
 * shared static instance and starts a thread that fills that map. Every song loader resolves art
 * through the static getAlbumArt, which reads that instance, so init must run before any song
 * load. The full song, album and artist lists are cached in fields and the same list objects are
 * returned later, while per-album and per-artist queries hit the MediaStore on each call. The art
 * map is guarded by the instance's monitor; the list caches are not locked.
 */
package com.music.top.foryoutuber.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.music.top.foryoutuber.model.Album;
import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.model.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreLoader{

    /**
     * Read only through the static instance, for loadAlbumArt's query; the list loaders use the
     * Context passed to them.
     */
    private final Context context;

    /**
     * Maps album id to art path and is rebuilt wholesale by loadAlbumArt; every access holds the
     * instance's monitor, and a stored path may be null.
     */
    private final Map<Long, String> albumArtCache;

    /**
     * Assigned only by init; getAlbumArt and loadAlbumArt dereference it, so they throw
     * NullPointerException if init has not run.
     */
    @SuppressLint("StaticFieldLeak")
    private static MediaStoreLoader instance;

    /**
     * A null or empty list means not loaded, so an empty library is queried again on every call.
     */
    private ArrayList<Song> songCache;
    private ArrayList<Album> albumCache;
    private ArrayList<Track> artistCache;

    /**
     * Creating a loader here does not set the static instance, and art lookups go through the
     * instance init built, not this object's map.
     */
    public MediaStoreLoader(Context context) {
        this.context = context;
        albumArtCache = new HashMap<>();
    }

    public static MediaStoreLoader getInstance() {
        return instance;
    }

    /**
     * On a miss it reloads the whole album table while still holding the lock, then looks again;
     * the nested lock in loadAlbumArt re-enters the same monitor. For example, a miss on album 42
     * triggers one full reload, and if 42 is still absent or its art is null, null is returned. A
     * stored null looks the same as a miss, so an album without art reloads the table on each
     * lookup.
     */
    private static String getAlbumArt(long albumId) {
        synchronized (instance) {
            String artPath = instance.albumArtCache.get(albumId);
            if (artPath == null) {
                loadAlbumArt();
                artPath = instance.albumArtCache.get(albumId);
            }
            return artPath;
        }
    }


    /**
     * Replaces the static instance and warms its art map on a separate thread; a song load that
     * runs earlier waits on the lock and never reads a half-filled map.
     */
    public static void init(Context context) {
        instance = new MediaStoreLoader(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadAlbumArt();
            }
        }, "ReadDataMusic.init").start();
    }


    //Order of titles:
    //Titles starting with a letter first, then all others
    private static int compareTitles(String s1, String s2) {
        // Null or empty titles count as char 0, as in loadSongs, so they sort with the symbols.
        // Example: "beat" < "Zoo" < "9 Lives", because letters sort before digits and symbols.
        s1 = s1 == null ? "" : s1;
        s2 = s2 == null ? "" : s2;
        // The empty check keeps charAt(0) from throwing on a zero-length title.
        char ch1 = s1.equals("") ? 0 : s1.charAt(0);
        char ch2 = s2.equals("") ? 0 : s2.charAt(0);
        if (Character.isLetter(ch1) && Character.isLetter(ch2)) //Both start with letter
            return s1.compareToIgnoreCase(s2);
        else {
            if (Character.isLetter(ch1)) //S1 has a letter, S2 has symbol.
                return -1;
            else if (Character.isLetter(ch2)) //S1 has a symbol, S2 has letter.
                return 1;
            else return s1.compareToIgnoreCase(s2);
        }
    }

    /**
     * If the query returns null the old map is kept. Clearing and refilling happen under the lock,
     * so a reader never sees the map emptied but not refilled; the finally block closes the cursor
     * even if reading a row throws.
     */
    public static void loadAlbumArt() {
        final Cursor mediaStoreCursor =
                instance.context.getContentResolver().query(
                        MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null,
                        null);
        if (mediaStoreCursor == null) {
            return;
        }
        try {
            synchronized (instance) {
                instance.albumArtCache.clear();
                while (mediaStoreCursor.moveToNext()) {
                    final int idIdx = mediaStoreCursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                    final int artIdx = mediaStoreCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
                    final long albumId = mediaStoreCursor.getLong(idIdx);
                    final String artPath = mediaStoreCursor.getString(artIdx);
                    instance.albumArtCache.put(albumId, artPath);
                }
            }
        } finally {
            mediaStoreCursor.close();
        }

    }

    /**
     * Filters to music rows with a non-empty title for one artist id, ordered by TITLE_KEY,
     * without touching songCache. Columns are read by position, so indexes 0 to 7 below must match
     * the order of the projection array.
     */
    ArrayList<Song> loadSongsByArtistId(Context context, long artistId) {
        @SuppressLint("Recycle") Cursor crsr = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " != '' AND " + MediaStore.Audio.Media.ARTIST_ID + "=" + artistId,
                null,
                MediaStore.Audio.Media.TITLE_KEY);

        ArrayList<Song> songs = new ArrayList<>();
        // moveToFirst guards the do-while so an empty result yields an empty list instead of
        // reading a missing row.
        if (crsr != null && crsr.moveToFirst()) {
            do {
                int id = crsr.getInt(0);
                int albumId = crsr.getInt(1);
                String title = crsr.getString(2);
                String artist = crsr.getString(3);
                String path = crsr.getString(4);
                int songArtistId = crsr.getInt(5);
                String album = crsr.getString(6);
                int duration = crsr.getInt(7);
                // Each row takes the art lock and, on a miss, may reload the whole album table.
                String artPath = getAlbumArt(albumId);

                songs.add(new Song(id,albumId,artPath,title,artist,path,songArtistId,album,false,duration));
            } while (crsr.moveToNext());
        }
        if (crsr != null) {
            crsr.close();
        }
        return songs;
    }

    /**
     * On a load it keeps the query's localized title order but moves titles not starting with a
     * letter after the rest: a query giving '9 Lives', 'Abba', 'Zoo' becomes 'Abba', 'Zoo', '9
     * Lives'. On a cache hit it re-sorts the cached list in place with compareTitles and returns
     * the same object.
     */
    ArrayList<Song> loadSongs(Context context) {
        if (songCache == null || songCache.size() == 0) {
            ArrayList<Song> numSong = new ArrayList<>();

            // This filter is IS_MUSIC != 0 and, unlike the album and artist queries, does not
            // exclude empty titles.
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE + " COLLATE LOCALIZED ASC");
            songCache = new ArrayList<>();
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null)
                    cursor.close();
                return songCache;
            }
            int titleIdx = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            int artistIdx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            int albumIdx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            int dataIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            int albumIdIdx = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            int artistIdIdx = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
            int durationIdx = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            int idIdx = cursor.getColumnIndex(MediaStore.Audio.Media._ID);

            while (cursor.moveToNext()) {
                String album = cursor.getString(albumIdx);
                String data = cursor.getString(dataIdx);
                String title = cursor.getString(titleIdx);
                String artist = cursor.getString(artistIdx);
                int albumId = cursor.getInt(albumIdIdx);
                int artistId = cursor.getInt(artistIdIdx);
                int id = cursor.getInt(idIdx);
                int duration = cursor.getInt(durationIdx);
                String artPath = getAlbumArt(albumId);

                // A null or empty title counts as char 0, which is not a letter, so that song
                // lands in the trailing list.
                char firstChar = (title == null || title.equals("")) ? 0 : title.charAt(0);
                if (Character.isLetter(firstChar))
                    songCache.add(new Song(id,albumId,artPath,title,artist,data,artistId,album,false,duration));
                else
                    numSong.add(new Song(id,albumId,artPath,title,artist,data,artistId,album,false,duration));
            }
            cursor.close();
            // Appending after the loop is what puts non-letter titles last while each group keeps
            // the query's order.
            songCache.addAll(numSong);
        } else {
            // Collections.sort is stable, so songs with equal titles keep their relative order.
            Comparator<Song> songsComparator = new Comparator<Song>() {
                @Override
                public int compare(Song song1, Song song2) {
                    return compareTitles(song1.getTitle(), song2.getTitle());
                }
            };
            Collections.sort(songCache, songsComparator);
        }
        return songCache;
    }


    public ArrayList<Song> loadSongsByAlbum(Context context, long albumId) {
        @SuppressLint("Recycle") Cursor crsr = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + "=1 AND " + MediaStore.Audio.Media.TITLE + " != '' AND " + MediaStore.Audio.Media.ALBUM_ID + "=" + albumId,
                null,
                MediaStore.Audio.Media.TITLE_KEY);

        ArrayList<Song> songs = new ArrayList<>();
        if (crsr != null && crsr.moveToFirst()) {
            do {
                int id = crsr.getInt(0);
                int songAlbumId = crsr.getInt(1);
                String title = crsr.getString(2);
                String artist = crsr.getString(3);
                String path = crsr.getString(4);
                int artistId = crsr.getInt(5);
                String album = crsr.getString(6);
                int duration = crsr.getInt(7);
                String artPath = getAlbumArt(songAlbumId);

                songs.add(new Song(id,songAlbumId,artPath,title,artist,path,artistId,album,false,duration));
            } while (crsr.moveToNext());
        }
        if (crsr != null) {
            crsr.close();
        }
        return songs;
    }


    /**
     * Uses the art path stored on each album row, not the art map. On a cache hit the list is
     * re-sorted in place, case-insensitively by getName, and returned as the same object.
     */
    ArrayList<Album> loadAlbums(Context context) {
        if (albumCache == null || albumCache.size() == 0) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Audio.Albums.ALBUM + " ASC");
            albumCache = new ArrayList<>();
            // A null cursor leaves an empty cache, so the next call queries again.
            if (cursor == null)
                return albumCache;
            int idIdx = cursor.getColumnIndex(MediaStore.Audio.Albums._ID);
            int albumIdx = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
            int artistIdx = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
            int artIdx = cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART);
            int songsIdx = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS);
            while (cursor.moveToNext()) {
                int albumId = cursor.getInt(idIdx);
                String artPath = cursor.getString(artIdx);
                String album = cursor.getString(albumIdx);
                String artist = cursor.getString(artistIdx);
                int numSongs = cursor.getInt(songsIdx);

                albumCache.add(new Album(albumId,album,artist,artPath,numSongs));
            }
            cursor.close();
        } else {
            Comparator<Album> albumComparator = new Comparator<Album>() {
                @Override
                public int compare(Album album1, Album album2) {
                    return album1.getName().compareToIgnoreCase(album2.getName());
                }
            };
            Collections.sort(albumCache, albumComparator);
        }
        return albumCache;
    }



    /**
     * Builds one Track per artist row, ordered by artist name; unlike songs and albums, a cache
     * hit returns the list without re-sorting.
     */
    public ArrayList<Track> loadArtists(Context context) {
        if (artistCache == null || artistCache.size() == 0) {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Audio.Artists.ARTIST + " ASC"
            );

            artistCache = new ArrayList<>();

            // The null check in the loop condition makes a failed query yield an empty list, which
            // is queried again next call.
            while (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists._ID));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST));
                int songs = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));
                int albums = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));

                // Album count is passed before track count here, the reverse of the reads above.
                artistCache.add(new Track(id, name, null, albums, songs));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return artistCache;
    }
}
