/*
 * Callback contract the song presenter uses to hand the loaded songs to the screen.
 */
package com.music.top.foryoutuber.ui.library.song;

import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.ui.BaseView;

import java.util.ArrayList;

public interface SongsView extends BaseView {

  void showSongs(ArrayList<Song> songs);
}
