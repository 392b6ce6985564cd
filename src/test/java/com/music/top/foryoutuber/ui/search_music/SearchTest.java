/*
 * Tests the search screen that opens from the main activity. YoutubeServer.start runs before the
 * app starts. The fragment tagged TAG_SEARCH_FRAGMENT is looked up after the search bar is
 * clicked. Typing fills the autocomplete box's suggestions, and the IME search action, a picked
 * suggestion or a recent entry each list results. Every query that runs lands in the recent list,
 * newest first. The long settle times give the replies time to arrive and the lists time to fill
 * before the asserts.
 */
package com.music.top.foryoutuber.ui.search_music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;
import com.music.top.foryoutuber.YoutubeServer;
import com.music.top.foryoutuber.ui.main_music.MainActivityMusic;
import com.music.top.foryoutuber.widget.CustomAutocompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivityMusic activity;
    private View screen;
    private CustomAutocompleteTextView box;

    @Before
    public void setUp() throws Exception {
        YoutubeServer.start();
        activity = RunApp.startApp();
        activity.findViewById(R.id.relative_search).performClick();
        RunApp.settle(1000);
        screen = activity.getSupportFragmentManager().findFragmentByTag("TAG_SEARCH_FRAGMENT").getView();
        box = screen.findViewById(R.id.auto_search);
    }

    private void type(String text) {
        box.setText(text);
        RunApp.settle(1500);
    }

    private void search(String text) {
        type(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RunApp.settle(1500);
    }

    private List<String> results() {
        // Names shown in the result rows' txt_name views.
        return RunApp.texts(screen.findViewById(R.id.recycler_view), R.id.txt_name);
    }

    private List<String> recent() {
        return RunApp.texts(screen.findViewById(R.id.recycler_view_recent), R.id.txt_name_recent);
    }

    @Test
    public void typingSuggestsAndTheSearchActionListsResultsAndKeepsTheQuery() {
        assertTrue(screen.isShown());
        type("nova");
        ListAdapter suggestions = box.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            // Suggestions are cursor rows, and column 1 holds the suggestion text.
            texts.add(((Cursor) suggestions.getItem(i)).getString(1));
        }
        assertEquals(Arrays.asList("nova live", "nova remix"), texts);

        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RunApp.settle(1500);
        assertEquals(Arrays.asList("nova result 1", "nova result 2"), results());
        // The query that ran is recorded as the only recent search.
        assertEquals(Collections.singletonList("nova"), recent());
    }

    @Test
    public void pickingASuggestionOrARecentSearchRunsIt() {
        type("nova");
        box.showDropDown(); // the box does it when the suggestions come, if its window is shown (not here)
        RunApp.settle(300);
        // The dropdown's list is reached through AutoCompleteTextView's private mPopup field. Row
        // 1, nova remix, is then clicked as a user would.
        ListView dropDown = ((ListPopupWindow) ReflectionHelpers.getField(box, "mPopup")).getListView();
        dropDown.performItemClick(dropDown.getChildAt(1), 1, 1);
        RunApp.settle(1500);
        assertEquals(Arrays.asList("nova remix result 1", "nova remix result 2"), results());

        search("abba");
        // Recent searches are newest first: abba, then nova remix.
        assertEquals(Arrays.asList("abba", "nova remix"), recent());
        ((RecyclerView) screen.findViewById(R.id.recycler_view_recent)).getChildAt(1).performClick();
        RunApp.settle(1500);
        assertEquals("nova remix", box.getText().toString());
        assertEquals(Arrays.asList("nova remix result 1", "nova remix result 2"), results());
        // Running nova remix from the recent list puts it back in the box and moves it to the
        // front, with no duplicate entry.
        assertEquals(Arrays.asList("nova remix", "abba"), recent());
    }

    @Test
    public void clearCloseAndBack() {
        search("nova");
        // Clear empties the recent list, and close then empties the box.
        screen.findViewById(R.id.img_clear).performClick();
        RunApp.settle(500);
        assertEquals(Collections.emptyList(), recent());
        screen.findViewById(R.id.img_close).performClick();
        assertEquals("", box.getText().toString());

        screen.findViewById(R.id.img_back).performClick();
        // The first back only hides the results. The second removes the search fragment.
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
        screen.findViewById(R.id.img_back).performClick();
        RunApp.settle(1000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TAG_SEARCH_FRAGMENT"));
    }
}
