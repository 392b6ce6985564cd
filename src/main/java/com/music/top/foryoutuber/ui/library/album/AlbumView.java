/*
 * View contract for the album screen: it receives the loaded album list for display.
 */
package com.music.top.foryoutuber.ui.library.album;

import com.music.top.foryoutuber.model.Album;
import com.music.top.foryoutuber.ui.BaseView;

import java.util.ArrayList;

public interface AlbumView extends BaseView {
    void showAlbums(ArrayList<Album> albums);
}
