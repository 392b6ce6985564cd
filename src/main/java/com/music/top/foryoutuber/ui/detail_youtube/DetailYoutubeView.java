/*
 * The contract the playlist presenter uses to deliver a response, or null after a failure.
 */
package com.music.top.foryoutuber.ui.detail_youtube;

import com.music.top.foryoutuber.network.response.YoutubeResponse;
import com.music.top.foryoutuber.ui.BaseView;

public interface DetailYoutubeView extends BaseView {
    void showResult(YoutubeResponse response);
}
