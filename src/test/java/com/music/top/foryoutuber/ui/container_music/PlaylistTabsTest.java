/*
 * Robolectric tests for the four playlist tabs that follow TOP and LIBRARY in the main pager, at
 * pager positions 2 to 5. setUp starts YoutubeServer and then the app, and each test opens a tab
 * through RunApp.openTab and reads the txt_title of every row with RunApp.texts. The first test
 * counts playlist requests to show that revisiting a tab sends none, and that a recreated activity
 * still lists its songs. The second taps a row's favourite and share buttons, then checks that the
 * favourite appears on the TOP tab.
 */
package com.music.top.foryoutuber.ui.container_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.YoutubeServer;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public class PlaylistTabsTest {
    private MainActivityMusic activity;

    @Before
    public void setUp() throws Exception {
        // The server is started before RunApp.startApp, so it is already running when the new
        // activity is created.
        YoutubeServer.start();
        activity = RunApp.startApp();
    }

    /**
     * Expected titles for one playlist: for "Pop" this gives ["Pop song 1", "Pop song 2"].
     */
    private static List<String> songs(String playlist) {
        return Arrays.asList(playlist + " song 1", playlist + " song 2");
    }

    @Test
    public void tabsListTheirPlaylistsAndASecondVisitUsesTheCache() {
        String[] playlists = {"Today", "For You", "Pop", "Dance"};
        // Entry i of the array sits at pager position 2 + i, so "Today" is at 2 and "Dance" is at
        // 5.
        for (int i = 0; i < playlists.length; i++) {
            View page = RunApp.openTab(activity, 2 + i, 2000);
            assertEquals(songs(playlists[i]), RunApp.texts(page.findViewById(R.id.recycler_view), R.id.txt_title));
        }
        // Request count once every tab has loaded; the revisit below must leave it unchanged.
        int requests = YoutubeServer.playlistRequests.get();

        View today = RunApp.openTab(activity, 2, 1000);
        assertEquals(songs("Today"), RunApp.texts(today.findViewById(R.id.recycler_view), R.id.txt_title));
        assertEquals(requests, YoutubeServer.playlistRequests.get());

        // a rotation: the system recreates the activity and its tab fragments
        ActivityController<MainActivityMusic> c = ReflectionHelpers.getField(shadowOf(activity), "controller");
        // recreate() replaces the activity, so the lookups after it go through c.get() instead of
        // the old activity field.
        c.recreate();
        RunApp.openTab(c.get(), 4, 1000);
        // The pager's fragment is found by the tag FragmentPagerAdapter gives it,
        // "android:switcher:" + pager id + ":" + position, here position 4 (POP).
        View pop = c.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":4").getView();
        assertEquals(songs("Pop"), RunApp.texts(pop.findViewById(R.id.recycler_view), R.id.txt_title));
    }

    @Test
    public void favouriteAndShareButtons() {
        View today = RunApp.openTab(activity, 2, 2000);
        // The first attached row is "Today song 1", the song that is favourited and shared below.
        View row = ((RecyclerView) today.findViewById(R.id.recycler_view)).getChildAt(0);

        row.findViewById(R.id.img_favorite).performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());
        row.findViewById(R.id.img_share).performClick();
        // The share button must start an ACTION_SEND activity whose text carries the tapped song's
        // watch link.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://youtube.com/watch?v=Todaysong1"));

        // The favourites header on TOP must now be visible, and its list must hold only the song
        // just added.
        View top = RunApp.openTab(activity, 0, 1000);
        assertEquals(View.VISIBLE, top.findViewById(R.id.relative_title_favourites).getVisibility());
        assertEquals(Collections.singletonList("Today song 1"),
                RunApp.texts(top.findViewById(R.id.recycler_favourites), R.id.txt_title));
    }
}
