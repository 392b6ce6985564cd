/*
 * Gson target for the JSON returned by both YoutubeApi endpoints: items holds the result list, and
 * each PlaylistItem carries an id and a snippet with title, medium thumbnail and resourceId.
 */
package com.music.top.foryoutuber.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class YoutubeResponse implements Serializable {

    /**
     * Shared by search results, where the item's id object holds videoId, and by playlist items,
     * where snippet.resourceId holds it.
     */
    public class VideoId implements Serializable {
        @SerializedName("videoId")
        @Expose
        private String videoId;

        public String getVideoId() {
            return videoId;
        }

    }

    public class Thumbnail implements Serializable {
        @SerializedName("url")
        @Expose
        private String url;

        public String getUrl() {
            return url;
        }

    }

    public class Thumbnails implements Serializable {

        @SerializedName("medium")
        @Expose
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }

    }

    public class Snippet implements Serializable {
        @SerializedName("title")
        private String title;
        @SerializedName("thumbnails")
        private Thumbnails thumbnails;
        @SerializedName("resourceId")
        private VideoId resourceId;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }

        public VideoId getResourceId() {
            return resourceId;
        }

    }

    public class PlaylistItem implements Serializable {
        @SerializedName("id")
        private VideoId id;
        @SerializedName("snippet")
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }

        public VideoId getId() {
            return id;
        }
    }

    @SerializedName("items")
    @Expose
    private ArrayList<PlaylistItem> items = null;

    public ArrayList<PlaylistItem> getItems() {
        return items;
    }
}
