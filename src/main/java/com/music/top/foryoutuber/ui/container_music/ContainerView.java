/*
 * Lets the container presenter hand a loaded list of playlist items to its screen.
 */
package com.music.top.foryoutuber.ui.container_music;

import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.ui.BaseView;

import java.util.ArrayList;

public interface ContainerView extends BaseView {
    void showVideos(ArrayList<YoutubeResponse.PlaylistItem> items);
}
