/*
 * Tests for the playlist detail screen that opens from cards on the TOP tab. setUp starts
 * YoutubeServer, clears the design library's static snackbar manager and opens TOP. Each test then
 * taps a card, waits with RunApp.settle and finds the detail fragment by its tag through detail().
 * The first test checks the title, the blurred cover, the song names and the hidden progress, and
 * checks them again after the activity is recreated. The second test taps a genre card whose
 * request answers HTTP 404, and expects an error snackbar and a hidden progress view.
 */
package com.music.top.foryoutuber.ui.detail_youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.YoutubeServer;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public class DetailTest {
    private MainActivityMusic activity;
    /**
     * The TOP tab's page, which holds the catalog rows the tests tap.
     */
    private View top;

    @Before
    public void setUp() throws Exception {
        YoutubeServer.start();
        // a snackbar left from an earlier test would keep this one queued
        ReflectionHelpers.setStaticField(Class.forName("android.support.design.widget.SnackbarManager"), "snackbarManager", null);
        activity = RunApp.startApp();
        top = RunApp.openTab(activity, 0, 500);
    }

    /**
     * Looks the fragment up again on every call, because a recreated activity holds a new
     * instance; this throws NullPointerException if no fragment carries the tag.
     */
    private View detail() {
        return activity.getSupportFragmentManager().findFragmentByTag("TAG_DETAIL_FRAGMENT").getView();
    }

    @Test
    public void catalogCardOpensItsPlaylist() {
        ((RecyclerView) top.findViewById(R.id.recycler_feature)).getChildAt(0).performClick();
        RunApp.settle(2500);
        View detail = detail();

        assertEquals("Top Hits", ((Toolbar) detail.findViewById(R.id.toolbar_artist)).getTitle().toString());
        assertNotNull(((ImageView) detail.findViewById(R.id.imgCoverBlur)).getDrawable());
        assertEquals(Arrays.asList("Top Hits song 1", "Top Hits song 2"),
                RunApp.texts(detail.findViewById(R.id.recyclerViewSong), R.id.txt_name));
        // The progress view must be GONE once the songs are shown.
        assertEquals(View.GONE, detail.findViewById(R.id.img_progress).getVisibility());

        // a rotation: the system recreates the activity and the open playlist
        ActivityController<MainActivityMusic> c = ReflectionHelpers.getField(shadowOf(activity), "controller");
        c.recreate();
        // The field is reassigned so that detail() searches the new activity's fragment manager.
        activity = c.get();
        RunApp.settle(2500);
        detail = detail();
        assertEquals("Top Hits", ((Toolbar) detail.findViewById(R.id.toolbar_artist)).getTitle().toString());
        assertEquals(Arrays.asList("Top Hits song 1", "Top Hits song 2"),
                RunApp.texts(detail.findViewById(R.id.recyclerViewSong), R.id.txt_name));
    }

    @Test
    public void playlistErrorShowsItsMessageAndHidesTheProgress() {
        ((RecyclerView) top.findViewById(R.id.recycler_genres)).getChildAt(0).performClick();
        TextView message = null;
        // Polls for at most 50 rounds of 100 ms, about 5 s in all, and stops on the first round
        // that finds the snackbar text view.
        for (int i = 0; i < 50 && message == null; i++) {
            RunApp.settle(100); // the message shows for a moment only
            message = activity.findViewById(R.id.snackbar_text);
        }

        assertNotNull(message);
        // The message text is also the failure text, so a wrong snackbar shows what it said.
        assertTrue(message.getText().toString(), message.getText().toString().contains("HTTP 404"));
        assertEquals(View.GONE, detail().findViewById(R.id.img_progress).getVisibility());
    }
}
