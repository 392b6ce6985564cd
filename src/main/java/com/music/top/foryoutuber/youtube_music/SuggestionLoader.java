/*
 * Fetches search suggestions for one fixed query on a loader background thread and returns them as
 * a list of strings. loadInBackground builds the request URL, runs one blocking HTTP call and
 * reads the second element of the returned JSON array. Because onStartLoading is not overridden,
 * the load begins only when forceLoad is called.
 */
package com.music.top.foryoutuber.youtube_music;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the search suggestions for a query over HTTP. The service URL is the system property
 * "youtube.suggest.url" (the query is appended); its answer is ["query", ["suggestion", ...]].
 * The result is null on any failure.
 */
public class SuggestionLoader extends AsyncTaskLoader<List<String>> {

    /**
     * One client is shared by all loaders, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String query;

    public SuggestionLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    public List<String> loadInBackground() {
        try {
            // The query is URL-encoded before it is appended, so spaces and characters such as &
            // stay inside the query value.
            String url = System.getProperty("youtube.suggest.url",
                    "https://suggestqueries.google.com/complete/search?client=firefox&ds=yt&q=")
                    + URLEncoder.encode(query, "UTF-8");
            Request request = new Request.Builder().url(url).build();
            // try-with-resources closes the response body even when parsing throws.
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    return null;
                }
                // For an answer ["abc", ["abc song", "abc live"]], element 1 gives ["abc song",
                // "abc live"]; element 0, the echoed query, is skipped.
                JsonArray answer = new Gson().fromJson(response.body().string(), JsonArray.class);
                List<String> suggestions = new ArrayList<>();
                for (JsonElement suggestion : answer.get(1).getAsJsonArray()) {
                    suggestions.add(suggestion.getAsString());
                }
                return suggestions;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
