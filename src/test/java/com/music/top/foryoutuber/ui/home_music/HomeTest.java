/*
 * Tests for the TOP tab, checked against the PlaylistCatalog data it shows. The first test
 * compares each catalog row's titles with the matching PlaylistCatalog list. It also checks that
 * every attached card has a cover, and that the favourites header stays hidden when there are no
 * favourites. The second test writes favourites as JSON into the default SharedPreferences before
 * the app starts. It then scrolls the favourites row to its end and taps the last entry, which has
 * no thumbnails.
 */
package com.music.top.foryoutuber.ui.home_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.data.PlaylistCatalog;
import com.music.top.foryoutuber.model.DetailData;
import com.music.top.foryoutuber.service_music.YoutubeServiceMusic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public class HomeTest {

    @Test
    public void topTabShowsTheCatalogRowsAndNoEmptyFavouritesRow() {
        View top = RunApp.openTab(RunApp.startApp(), 0, 1500);

        // rows[r] and catalog.get(r) are paired by index, so the two lists must stay in the same
        // order.
        int[] rows = {R.id.recycler_feature, R.id.recycler_chart, R.id.recycler_mood,
                R.id.recycler_genres, R.id.recycler_activities};
        List<ArrayList<DetailData>> catalog = Arrays.asList(PlaylistCatalog.getFeaturedPlaylists(),
                PlaylistCatalog.getChartPlaylists(), PlaylistCatalog.getMoodPlaylists(),
                PlaylistCatalog.getGenrePlaylists(), PlaylistCatalog.getActivityPlaylists());
        for (int r = 0; r < rows.length; r++) {
            RecyclerView row = top.findViewById(rows[r]);
            List<String> titles = new ArrayList<>();
            for (DetailData playlist : catalog.get(r)) {
                titles.add(playlist.getTitle());
            }
            assertEquals(titles, RunApp.texts(row, R.id.txt_title));
            // Only attached children are checked, and titles.get(i) names the card in the failure
            // message on the basis that child i shows catalog entry i.
            for (int i = 0; i < row.getChildCount(); i++) {
                assertNotNull(titles.get(i), ((ImageView) row.getChildAt(i).findViewById(R.id.img_top)).getDrawable());
            }
        }
        assertEquals(View.GONE, top.findViewById(R.id.relative_title_favourites).getVisibility());
    }

    @Test
    public void aFavouriteWithoutThumbnailsPlaysItselfInARecycledRow() {
        // favourites 0 to 18 with a thumbnail, then a deleted video, which has none
        StringBuilder json = new StringBuilder("[");
        // Nineteen entries, "Fav 0" to "Fav 18", each use the first featured playlist's image as a
        // medium thumbnail; the deleted video appended below becomes index 19.
        for (int i = 0; i < 19; i++) {
            json.append("{'snippet':{'title':'Fav ").append(i).append("','thumbnails':{'medium':{'url':'")
                    .append(PlaylistCatalog.getFeaturedPlaylists().get(0).getImage()).append("'}}}},");
        }
        // commit() writes synchronously, so the favourites are stored before the app is started.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("KEY_FAVOURITES", json + "{'snippet':{'title':'Deleted video','thumbnails':{}}}]").commit();
        View top = RunApp.openTab(RunApp.startApp(), 0, 1500);
        RecyclerView favourites = top.findViewById(R.id.recycler_favourites);
        // A scroll far past the end brings the last entry into view in a row recycled from an
        // earlier card.
        favourites.scrollBy(100000, 0);
        RunApp.settle(1000);

        View deleted = favourites.getChildAt(favourites.getChildCount() - 1);
        // The recycled row must not keep the cover of the card it showed before.
        assertNull(((ImageView) deleted.findViewById(R.id.img_top)).getDrawable());
        deleted.performClick();
        // The tap must start playback at the entry's own position, 19.
        assertEquals(19, YoutubeServiceMusic.videoIndex);
    }
}
