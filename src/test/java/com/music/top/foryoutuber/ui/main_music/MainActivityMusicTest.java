/*
 * Starts MainActivityMusic through RunApp and checks that it builds six tabs in a fixed order: TOP
 * and LIBRARY first, then the four playlist tabs.
 */
package com.music.top.foryoutuber.ui.main_music;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.music.top.foryoutuber.R;
import com.music.top.foryoutuber.RunApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityMusicTest {

    @Test
    public void startsWithItsSixTabs() {
        MainActivityMusic activity = RunApp.startApp();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a missing title into "null", so the list comparison still fails
            // with a readable message.
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList("TOP", "LIBRARY", "TODAY", "FOR YOU", "POP", "DANCE"), titles);
    }
}
