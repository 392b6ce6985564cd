/*
 * Persists the recent search queries and the favourite playlist items as JSON arrays in the
 * default shared preferences, through one process-wide instance. Every add reads the whole stored
 * list, changes it in memory and writes the whole list back. Queries stay newest first with no
 * repeats, while favourites keep the order they were added in.
 */
package com.music.top.foryoutuber.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.music.top.foryoutuber.network.response.YoutubeResponse.PlaylistItem;

import java.util.ArrayList;

/**
 * Keeps the recent search queries, the favourite videos and the play modes in the default shared
 * preferences. Lists are stored as JSON.
 */
public class HistoryStore {

    @SuppressLint("StaticFieldLeak")
    private static HistoryStore instance;

    public SharedPreferences defaultPrefs;
    private Gson gson = new Gson();

    private HistoryStore(Context context) {
        // The application context is kept, so the static instance does not hold on to whichever
        // activity asked first.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Creates the instance on the first call; later calls ignore their context and return the same
     * object.
     */
    public static HistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryStore(context);
        }
        return instance;
    }

    public SharedPreferences getDefaultPrefs() {
        return defaultPrefs;
    }

    /**
     * Newest query first.
     */
    public ArrayList<String> loadRecentQueries() {
        // When the key is absent the default "[]" parses to an empty list, so callers get a list
        // rather than null after a clear.
        ArrayList<String> queries = gson.fromJson(defaultPrefs.getString("KEY_RECENT_QUERIES", "[]"),
                new TypeToken<ArrayList<String>>() {}.getType());
        return queries;
    }

    /**
     * A query asked again moves to the top instead of standing twice.
     */
    public void addRecentQuery(String query) {
        ArrayList<String> queries = loadRecentQueries();
        // Drops an existing equal entry first. For example, stored ["rock", "jazz"] plus "jazz"
        // gives ["jazz", "rock"].
        queries.remove(query);
        queries.add(0, query);
        // apply writes to disk later but updates the in-memory preferences at once, so an
        // immediate load sees the new list.
        defaultPrefs.edit().putString("KEY_RECENT_QUERIES", gson.toJson(queries)).apply();
    }

    public void clearRecentQueries() {
        defaultPrefs.edit().remove("KEY_RECENT_QUERIES").apply();
    }

    public ArrayList<PlaylistItem> loadFavourites() {
        ArrayList<PlaylistItem> favourites = gson.fromJson(defaultPrefs.getString("KEY_FAVOURITES", "[]"),
                new TypeToken<ArrayList<PlaylistItem>>() {}.getType());
        return favourites;
    }

    public void addFavourite(PlaylistItem item) {
        ArrayList<PlaylistItem> favourites = loadFavourites();
        // There is no duplicate check, so adding the same item twice stores it twice.
        favourites.add(item);
        defaultPrefs.edit().putString("KEY_FAVOURITES", gson.toJson(favourites)).apply();
    }
}
