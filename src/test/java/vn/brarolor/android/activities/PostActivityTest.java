/*
 * Opens the first home category and checks its post screen. It covers the child-category tabs, the
 * location label, and the first tab's posts for the default place. It then uses the location
 * dialog, whose search box narrows the places and whose tap reloads the posts. Finally, the search
 * menu item must carry the selected tab's category id to SearchResultActivity.
 */
package vn.brarolor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import vn.brarolor.android.BrowseSteps;
import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.locations.OLocation;

public class PostActivityTest extends ServerTest {
    @Before
    public void caches() {
        loadCaches();
    }

    @Test
    public void categoryTabsPostsLocationAndSearch() {
        PostActivity activity = BrowseSteps.openCategory(0);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("Điện Thoại", "Điện Thoại Cũ", "Phụ Kiện"), titles);
        TextView location = activity.findViewById(R.id.textViewLocation);
        assertEquals("Hà Nội", location.getText().toString());
        ABRecyclerView posts = BrowseSteps.posts(activity, 0);
        // The numbers are the last two digits of the post ids shown for Hà Nội in the first tab.
        BrowseSteps.waitForPosts(posts, "15", "03", "01", "04");

        // The location dialog: its search box narrows the list; a tap reloads the posts for that place.
        activity.findViewById(R.id.layoutLocation).performClick();
        View decor = activity.getWindow().getDecorView();
        ABRecyclerView locations = decor.findViewById(R.id.recyclerViewCategory);
        // All three locations are listed while the search box is empty.
        assertEquals(3, locations.getAdapter().getItemCount());
        ((SearchView) decor.findViewById(R.id.searchView)).setQuery("chi", false);
        // The filtering shows up only after the looper runs, so the test waits for the count to
        // drop to one.
        waitFor(() -> locations.getAdapter().getItemCount() == 1);
        assertEquals("Hồ Chí Minh", ((OLocation) locations.getAdapter().getItem(0)).Name);
        BrowseSteps.tap(locations, 0);
        assertEquals("Hồ Chí Minh", location.getText().toString());
        // The same list view, fetched before the pick, must now show the posts for Hồ Chí Minh, so
        // it is reloaded in place rather than replaced.
        BrowseSteps.waitForPosts(posts, "15", "02");

        // Search within the selected tab's category.
        tabs.getTabAt(2).select();
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent search = BrowseSteps.nextStarted();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        // Tab 2 is Phụ Kiện, and the splash test confirms this id belongs to it, so the search
        // must be narrowed to that category.
        assertEquals("5a2000000000000000000012", search.getStringExtra(SearchResultActivity.PARAM_CATEGORY));
    }
}
