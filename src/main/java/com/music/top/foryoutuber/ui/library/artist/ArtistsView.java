/*
 * Callback contract the artist presenter uses to deliver the loaded artists to the screen.
 */
package com.music.top.foryoutuber.ui.library.artist;

import com.music.top.foryoutuber.model.Track;
import com.music.top.foryoutuber.ui.BaseView;

import java.util.ArrayList;

public interface ArtistsView extends BaseView {
  void showArtists(ArrayList<Track> artists);
}
