/*
 * Supplies the fixed home-screen playlist cards in five groups, each a static method that builds
 * three DetailData entries of title, cover and playlist id. Nothing is cached: every call returns
 * a new mutable list, so a caller may reorder or remove entries without affecting later calls.
 */
package com.music.top.foryoutuber.data;

import com.music.top.foryoutuber.model.DetailData;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The home screen's fixed catalog of YouTube playlists. Covers are asset URIs, except the genre
 * covers, which are drawable names.
 */
public class PlaylistCatalog {

    /**
     * Prefix of the bundled covers asset folder; appending a file name such as "chart_1.png"
     * yields the asset URI of that file.
     */
    private static final String COVERS = "file:///android_asset/covers/";

    public static ArrayList<DetailData> getFeaturedPlaylists() {
        return new ArrayList<>(Arrays.asList(
                new DetailData("Top Hits", COVERS + "featured_1.png", "PLfeaturedTopHits"),
                new DetailData("New Releases", COVERS + "featured_2.png", "PLfeaturedNewReleases"),
                new DetailData("Acoustic Covers", COVERS + "featured_3.png", "PLfeaturedAcoustic")));
    }

    public static ArrayList<DetailData> getChartPlaylists() {
        return new ArrayList<>(Arrays.asList(
                new DetailData("Global Top 50", COVERS + "chart_1.png", "PLchartGlobal"),
                new DetailData("Viral Hits", COVERS + "chart_2.png", "PLchartViral"),
                new DetailData("Trending Now", COVERS + "chart_3.png", "PLchartTrending")));
    }

    public static ArrayList<DetailData> getMoodPlaylists() {
        return new ArrayList<>(Arrays.asList(
                new DetailData("Happy", COVERS + "mood_1.png", "PLmoodHappy"),
                new DetailData("Chill", COVERS + "mood_2.png", "PLmoodChill"),
                new DetailData("Romantic", COVERS + "mood_3.png", "PLmoodRomantic")));
    }

    /**
     * Unlike the other groups, these images are bare drawable names with no prefix, so the code
     * that shows a card must tell the two forms apart before loading the image.
     */
    public static ArrayList<DetailData> getGenrePlaylists() {
        return new ArrayList<>(Arrays.asList(
                new DetailData("Rock", "gen_1_music", "PLgenreRock"),
                new DetailData("Jazz", "gen_2_music", "PLgenreJazz"),
                new DetailData("Classical", "gen_3_music", "PLgenreClassical")));
    }

    public static ArrayList<DetailData> getActivityPlaylists() {
        return new ArrayList<>(Arrays.asList(
                new DetailData("Workout", COVERS + "activity_1.png", "PLactivityWorkout"),
                new DetailData("Focus", COVERS + "activity_2.png", "PLactivityFocus"),
                new DetailData("Party", COVERS + "activity_3.png", "PLactivityParty")));
    }
}
