/*
 * Serves fake YouTube Data API and suggestion responses from one MockWebServer shared by the whole
 * test run. start() creates the server once, then on every call clears the app's cached Retrofit
 * and rewrites the system properties the app reads, so each test points at it. The dispatcher
 * builds its replies from the request: playlistItems looks up PLAYLISTS, while search and
 * suggestions echo the q parameter. playlistRequests lets tests count how many playlist loads the
 * app made.
 */
package com.music.top.foryoutuber;

import com.music.top.foryoutuber.network.RetrofitClient;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.util.ReflectionHelpers;

/**
 * One local YouTube server for the whole run: each known playlist has two videos named after it,
 * other playlist ids answer 404; search answers two results for q, suggestions two texts that
 * start with q.
 */
public class YoutubeServer {
    /**
     * Counts every playlistItems request, 404s included, across all tests in the run; nothing
     * resets it.
     */
    public static final AtomicInteger playlistRequests = new AtomicInteger();
    /**
     * Playlist id to the display name used in its video titles.
     */
    private static final Map<String, String> PLAYLISTS = new HashMap<>();
    /**
     * Null until the first start(); video() reads it too, so it only works after start().
     */
    private static MockWebServer server;

    static {
        PLAYLISTS.put("PLfeaturedTopHits", "Top Hits");
        PLAYLISTS.put("PLMC9KNkIncKseYxDN2niH6glGRWKsLtde", "Today");
        PLAYLISTS.put("PLMC9KNkIncKtGvr2kFRuXBVmBev6cAJ2u", "For You");
        PLAYLISTS.put("PLMC9KNkIncKtPzgY-5rmhvj7fax8fdxoj", "Pop");
        PLAYLISTS.put("RDQMj9TcXRT_KEc", "Dance");
    }

    /** Starts the server once and points the app's settings (and its kept Retrofit) at it. */
    public static void start() throws Exception {
        if (server == null) {
            // Keeps MockWebServer's per-request logging out of the test output.
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            server = new MockWebServer();
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    HttpUrl url = request.getRequestUrl();
                    // Null when the request has no q, which then prints as "null" in search and
                    // suggestion replies.
                    String q = url.queryParameter("q");
                    if (url.encodedPath().equals("/youtube/v3/playlistItems")) {
                        playlistRequests.incrementAndGet();
                        // An id missing from PLAYLISTS, or a missing playlistId parameter, gives
                        // null and the 404 below.
                        String name = PLAYLISTS.get(url.queryParameter("playlistId"));
                        if (name == null) {
                            return new MockResponse().setResponseCode(404)
                                    .setBody("{\"error\":{\"code\":404,\"message\":\"playlistNotFound\"}}");
                        }
                        // E.g. PLfeaturedTopHits answers "Top Hits song 1" and "Top Hits song 2",
                        // with video ids TopHitssong1 and TopHitssong2.
                        return json("{\"items\":[" + video(name + " song 1", "resourceId") + ","
                                + video(name + " song 2", "resourceId") + "]}");
                    }
                    if (url.encodedPath().equals("/youtube/v3/search")) {
                        // For q "nova" the results are "nova result 1" and "nova result 2".
                        return json("{\"items\":[" + video(q + " result 1", "id") + ","
                                + video(q + " result 2", "id") + "]}");
                    }
                    if (url.encodedPath().equals("/complete/search")) {
                        // Suggestion format is [query, [texts]]: "nova" gives ["nova",["nova
                        // live","nova remix"]].
                        return json("[\"" + q + "\",[\"" + q + " live\",\"" + q + " remix\"]]");
                    }
                    // Every other path, the /thumbs/ image URLs included, answers 404 with an
                    // empty body.
                    return new MockResponse().setResponseCode(404);
                }
            });
            server.start();
        }
        // Runs on every start(), so the next Retrofit use is built from the URL set below and not
        // from an earlier test's.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "retrofit", null);
        System.setProperty("youtube.api.url", server.url("/youtube/v3/").toString());
        System.setProperty("youtube.api.key", "test-key");
        // The query is appended to this URL, so it must end in "q=".
        System.setProperty("youtube.suggest.url", server.url("/complete/search?q=").toString());
    }

    private static String videoId(String title) {
        // "Pop song 1" becomes "Popsong1".
        return title.replace(" ", "");
    }

    /** A video item; a playlist item has its id in the snippet's resourceId, a search result in id. */
    private static String video(String title, String idField) {
        String id = "{\"videoId\":\"" + videoId(title) + "\"}";
        // The thumbnail URL points back at this server.
        String snippet = "\"title\":\"" + title + "\",\"thumbnails\":{\"medium\":{\"url\":\""
                + server.url("/thumbs/" + videoId(title) + ".png") + "\"}}";
        // A search item is {"id":{"videoId":...},"snippet":{...}}; a playlist item puts that same
        // id object in snippet.resourceId instead.
        return idField.equals("id") ? "{\"id\":" + id + ",\"snippet\":{" + snippet + "}}"
                : "{\"snippet\":{" + snippet + ",\"resourceId\":" + id + "}}";
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
