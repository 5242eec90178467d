/*
 * Selects HomeActivity's fourth tab, waits for the settings fragment's view, then taps the first
 * two list entries and checks that each starts its own activity. Every tap is followed by one read
 * of the next started activity, which keeps the two checks in order.
 */
package vn.brarolor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.activities.AppSettingsActivity;
import vn.brarolor.android.activities.FavoriteActivity;
import vn.brarolor.android.activities.HomeActivity;

/** The setting tab's entries open the favourites and the app settings. */
public class SettingTabTest extends ServerTest {
    @Before
    public void caches() {
        loadCaches();
    }

    @Test
    public void settingTabOpensFavoritesAndAppSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(3).select();
        // The fragment and its view are created after the tab is selected, so both have to exist
        // before the list is searched.
        waitFor(() -> home.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SettingFragment && f.getView() != null));
        ListView list = null;
        // Takes the list from a SettingFragment among the manager's fragments; list stays null if
        // there is none.
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof SettingFragment) list = f.getView().findViewById(R.id.listViewSetting);

        assertEquals("Tin theo dõi", list.getAdapter().getItem(0));
        // performItemClick passes the position and id to the listener with a null view.
        list.performItemClick(null, 0, 0);
        assertEquals(FavoriteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Cài đặt ứng dụng", list.getAdapter().getItem(1));
        list.performItemClick(null, 1, 1);
        assertEquals(AppSettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
