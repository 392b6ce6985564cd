/*
 * The contract the song-detail presenter uses to push loaded songs into its screen.
 */
package com.music.top.foryoutuber.ui.detail_song;

import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.ui.BaseView;

import java.util.ArrayList;

public interface DetailSongView extends BaseView {
    void showSongs(ArrayList<Song> songs);
}
