/*
 * Callback the presenter uses to hand the main screen a chosen song together with its playlist.
 */
package com.music.top.foryoutuber.ui.main_music;

import com.music.top.foryoutuber.model.Song;
import com.music.top.foryoutuber.ui.BaseView;

import java.util.ArrayList;

public interface MainMusicView extends BaseView {

    void onPlaylistReady(Song song, ArrayList<Song> playlist);
}
