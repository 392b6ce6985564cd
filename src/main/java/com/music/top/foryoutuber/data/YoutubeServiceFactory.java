/*
 * Creates the YouTube request interface from two system properties, falling back to built-in
 * defaults when they are unset.
 */
package com.music.top.foryoutuber.data;

import com.music.top.foryoutuber.network.RetrofitClient;
import com.music.top.foryoutuber.network.YoutubeApi;

/**
 * Builds the YouTube Data API client. The base URL and the API key are settings (system
 * properties youtube.api.url and youtube.api.key), so a run can point the app at another server.
 */
public class YoutubeServiceFactory {

    /**
     * Builds a new client on every call; the object RetrofitClient.getClient returns turns the
     * YoutubeApi interface into a callable implementation.
     */
    public static YoutubeApi createYoutubeApi() {
        return RetrofitClient.getClient(
                System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3/"),
                System.getProperty("youtube.api.key", ""))
                .create(YoutubeApi.class);
    }
}
