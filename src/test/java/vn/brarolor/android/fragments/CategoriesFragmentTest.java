/*
 * Checks the home screen's categories list: it shows the root category names, a tap starts
 * PostActivity with that category's id, and pull to refresh refills the list and settings from the
 * server. Before the refresh, one category map entry, the adapter and a setting are all changed,
 * so the waits can only pass once new data has arrived.
 */
package vn.brarolor.android.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import vn.brarolor.android.BrowseSteps;
import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.activities.PostActivity;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.models.settings.SettingCon;

public class CategoriesFragmentTest extends ServerTest {
    private static final List<String> ROOTS = List.of("Điện Thoại", "Xe Cộ", "Bất Động Sản");

    @Before
    public void caches() {
        loadCaches();
    }

    private static List<String> names(ABRecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's current items, so an emptied adapter gives an empty list.
        for (Object category : list.getAdapter().getAll()) names.add(((OCategory) category).Name);
        return names;
    }

    @Test
    public void rootsOpenTheirPostsAndPullToRefreshReloads() throws Exception {
        ABRecyclerView list = BrowseSteps.list(BrowseSteps.home(), CategoriesFragment.class, R.id.recyclerView);
        assertEquals(ROOTS, names(list));

        // Row 1 is the second root, and its id is passed under _CURRENT_CATEGORY.
        BrowseSteps.tap(list, 1);
        Intent posts = BrowseSteps.nextStarted();
        assertEquals(PostActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals("5a2000000000000000000002", posts.getStringExtra(PostActivity._CURRENT_CATEGORY));

        // Pull to refresh: the server refills the emptied list and restores the changed setting.
        CategoryCon.getCategories().remove("5a2000000000000000000002");
        list.getAdapter().clear();
        SettingCon.getSetting("LocationDefault").value = "changed";
        BrowseSteps.pullToRefresh(list);
        waitFor(() -> names(list).equals(ROOTS));
        // The setting must come back with the server's value, not the changed one.
        waitFor(() -> "5a1000000000000000000002".equals(SettingCon.getSetting("LocationDefault").value));
    }
}
