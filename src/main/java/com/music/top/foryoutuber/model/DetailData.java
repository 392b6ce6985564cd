/*
 * Card value built by PlaylistCatalog; the three strings are set once in the constructor and only
 * read back through getters.
 */
package com.music.top.foryoutuber.model;

/**
 * A playlist card of the home catalog: its title, its image (a URI, or a drawable name for genre
 * cards) and the YouTube playlist it opens.
 */
public class DetailData {
    private String title;
    private String image;
    private String playlistId;

    public DetailData(String title, String image, String playlistId) {
        this.title = title;
        this.image = image;
        this.playlistId = playlistId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getPlaylistId() {
        return playlistId;
    }
}
