/*
 * Callbacks through which SearchPresenter hands video results and recent query strings to the
 * search screen.
 */
package com.music.top.foryoutuber.ui.search_music;

import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;
import com.music.top.foryoutuber.ui.BaseView;

import java.util.ArrayList;

public interface SearchView extends BaseView {
    void showSearchResults(ArrayList<PlaylistItem> items);
    void showRecentSearches(ArrayList<String> searches);
}
