package com.music.top.foryoutuber.ui.home_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.data.PlaylistCatalog;
import com.music.top.foryoutuber.model.DetailData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public class HomeTest {

    @Test
    public void topTabShowsTheCatalogRowsAndNoEmptyFavouritesRow() {
        View top = RunApp.openTab(RunApp.startApp(), 0, 1500);

        int[] rows = {R.id.recycler_feature, R.id.recycler_chart, R.id.recycler_mood,
                R.id.recycler_genres, R.id.recycler_activities};
        List<ArrayList<DetailData>> catalog = Arrays.asList(PlaylistCatalog.getFeaturedPlaylists(),
                PlaylistCatalog.getChannelPlaylists(), PlaylistCatalog.getMoodPlaylists(),
                PlaylistCatalog.getGenrePlaylists(), PlaylistCatalog.getActivityPlaylists());
        for (int r = 0; r < rows.length; r++) {
            RecyclerView row = top.findViewById(rows[r]);
            List<String> titles = new ArrayList<>();
            for (DetailData playlist : catalog.get(r)) {
                titles.add(playlist.getTitle());
            }
            assertEquals(titles, RunApp.texts(row, R.id.txt_title));
            for (int i = 0; i < row.getChildCount(); i++) {
                assertNotNull(titles.get(i), ((ImageView) row.getChildAt(i).findViewById(R.id.img_top)).getDrawable());
            }
        }
        assertEquals(View.GONE, top.findViewById(R.id.relative_title_favourites).getVisibility());
    }
}
