/*
 * Launches MainActivity against the local backend and checks the whole start chain: an id is
 * stored, the settings are saved, tabs exist only for non-empty rows, and the list follows the
 * selected tab.
 */
package com.PriroVan.BengaliSong;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.PriroVan.BengaliSong.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import host.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startStoresUserAndSettingsAndShowsHomeRows() throws IOException {
        MainActivity activity = Launcher.launch();
        assertFalse(Util.getUserId(activity).isEmpty());
        assertEquals("web", Util.getLocalAdImageType(activity));
        // The count is 1 because saveSetting counts one open, as UtilTest shows.
        assertEquals(1, Util.getAppOpenCount(activity));
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // The result is 4 tabs, not 5: a new user has no history, so the continue-watching row is
        // skipped.
        assertEquals(4, tabLayout.getTabCount());
        assertEquals(activity.getString(R.string.new_videos), tabLayout.getTabAt(0).getText());
        ListView listView = activity.findViewById(R.id.listView);
        assertEquals("Bristi Pore Tapur Tupur", listView.getItemAtPosition(0));
        // Selecting tab 1, the evergreen row, refills the list with its 3 titles.
        tabLayout.getTabAt(1).select();
        assertEquals(3, listView.getCount());
    }
}
