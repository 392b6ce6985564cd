/*
 * Holds four strings for a device song: title, artist, album-art path and file path. They are set
 * once and never changed, and the getters return them exactly as given, a null art path included.
 */
package com.music.top.foryoutuber.model;

/**
 * A song of the device's media store, as MediaStoreLoader reads it.
 */
public class Song {
    private String thumbnailUrl;
    private String title;
    private String artist;
    private String path;

    /**
     * Takes a whole media store row; only the values the screens and the player read are kept.
     */
    public Song(int id, int albumId, String thumbnailUrl, String title, String artist, String path,
                int artistId, String album, boolean selected, int duration) {
        this.thumbnailUrl = thumbnailUrl;
        this.title = title;
        this.artist = artist;
        this.path = path;
    }

    /**
     * The album art path, or null when the album has none.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getPath() {
        return path;
    }
}
