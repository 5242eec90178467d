/*
 * Drives the settings screen against caches loaded from the test server, covering the location
 * row's summary, its location picker, the about row and the open-source licences dialog. The click
 * helper finds a row by preference key, performs a list item click on it, then idles the main
 * looper so that dialogs and started activities exist before the assertions read them. findWebView
 * walks the licences dialog's view tree to reach its notices page.
 */
package vn.brarolor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocation;

/** The app settings' location, about and open source entries. */
public class AppSettingsActivityTest extends ServerTest {
    @Before
    public void caches() {
        // The location summary and the picker grid are both read from the location store, so all
        // four caches must be filled before the activity is built.
        loadCaches();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void appSettingsLocationAboutAndLicences() {
        AppSettingsActivity activity = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        Preference location = activity.findPreference("pref_location");
        // Before any pick, the summary shows the default location.
        assertEquals("Hà Nội", location.getSummary());

        // The location dialog lists the locations; a tap sets the current one and shows it.
        click(activity, "pref_location");
        ABRecyclerView grid = activity.findViewById(R.id.recyclerViewCategory);
        assertEquals(LocationCon.getListLocations().size(), grid.getAdapter().getItemCount());
        // If no row is named Hồ Chí Minh, hcm stays -1, findViewHolderForAdapterPosition(-1) stays
        // null, and the wait below times out instead of tapping.
        int hcm = -1;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
            if ("Hồ Chí Minh".equals(((OLocation) grid.getAdapter().getItem(i)).Name)) hcm = i;
        RecyclerView rows = grid.getRecyclerView();
        // This is a final copy of hcm, because the lambda can only capture an effectively final
        // local.
        int position = hcm;
        // A row has a view holder only after the grid is laid out, and running the looper is what
        // lays it out.
        waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertEquals("Hồ Chí Minh", location.getSummary());
        assertEquals("Hồ Chí Minh", LocationCon.getCurrentLocation().Name);
        // A freshly built activity shows the pick too, so the choice is held outside the first
        // activity's own state.
        AppSettingsActivity again = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        assertEquals("Hồ Chí Minh", again.findPreference("pref_location").getSummary());

        click(activity, "pref_about");
        // Robolectric records the started intent rather than opening AboutActivity, so only its
        // class name is checked.
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, "pref_opensource");
        Dialog licences = ShadowDialog.getLatestDialog();
        assertTrue(licences.isShowing());
        assertEquals("Giấy phép mã nguồn mở", shadowOf(licences).getTitle().toString());
        WebView notices = findWebView(licences.getWindow().getDecorView());
        assertTrue(shadowOf(notices).getLastLoadDataWithBaseURL().data.contains("Glide"));
    }

    /** Taps the preference's row in the settings list. */
    @SuppressWarnings("deprecation")
    private static void click(AppSettingsActivity activity, String key) {
        PreferenceScreen screen = activity.getPreferenceScreen();
        ListView list = activity.getListView();
        // The root adapter's indices line up with the ListView's positions, so the matching index
        // is the one clicked. An unknown key clicks nothing, and the later assertions then fail.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (key.equals(((Preference) screen.getRootAdapter().getItem(i)).getKey())) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        // The loop condition re-checks ViewGroup on every pass, so a leaf view runs zero
        // iterations and returns null. The search is depth-first and returns the first WebView it
        // meets.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
