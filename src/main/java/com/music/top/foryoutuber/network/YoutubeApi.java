/*
 * Declares two Retrofit GET endpoints relative to the client's base URL, each returning one RxJava
 * YoutubeResponse; every parameter is a string query value, and the API key comes from the
 * client's interceptor.
 */
package com.music.top.foryoutuber.network;

import com.music.top.foryoutuber.network.response.YoutubeResponse;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YoutubeApi {

    @GET("search")
    Single<YoutubeResponse> searchVideos(
            @Query("part") String part,
            @Query("maxResults") String maxResults,
            @Query("type") String type,
            @Query("q") String search);

    @GET("playlistItems")
    Single<YoutubeResponse> getPlaylistItems(
            @Query("part") String part,
            @Query("maxResults") String maxResults,
            @Query("playlistId") String playListId,
            @Query("fields") String fields
    );
}
