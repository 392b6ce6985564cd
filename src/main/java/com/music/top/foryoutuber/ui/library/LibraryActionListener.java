/*
 * Callback for starting playback of a song within a new queue, or for a plain click on a song.
 */
package com.music.top.foryoutuber.ui.library;

import com.music.top.foryoutuber.model.Song;

import java.util.ArrayList;

public interface LibraryActionListener {

    void onSongPlay(Song song, int position, String listType,
                    int isShuffle, ArrayList<Song> newQueue);

    void onSongClick(Song song);
}
