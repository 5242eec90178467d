/*
 * Hosts the locations grid in a bare AboutActivity, taps its third cell and builds a PostActivity
 * from the intent that tap starts. The new screen has to show that location's name and, once
 * loaded, only that location's posts in the default category.
 */
package vn.brarolor.android.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import vn.brarolor.android.BrowseSteps;
import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.activities.AboutActivity;
import vn.brarolor.android.activities.PostActivity;
import vn.brarolor.android.custom.view.ABRecyclerView;

/** The locations grid: a tap opens the posts of that location. */
public class LocationsFragmentTest extends ServerTest {
    @Before
    public void caches() {
        loadCaches();
    }

    @Test
    public void tappedLocationOpensItsPostsInTheDefaultCategory() {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LocationsFragment grid = LocationsFragment.newInstance();
        // commitNow attaches the fragment at once, so its view exists for the tap below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        BrowseSteps.tap((ABRecyclerView) grid.getView().findViewById(R.id.recyclerView), 2);

        // The started intent alone builds the new PostActivity, so it has to carry everything that
        // screen needs.
        PostActivity posts = Robolectric.buildActivity(PostActivity.class, BrowseSteps.nextStarted()).setup().get();
        assertEquals("Hồ Chí Minh", ((TextView) posts.findViewById(R.id.textViewLocation)).getText().toString());
        BrowseSteps.waitForPosts(BrowseSteps.posts(posts, 0), "15", "02");
    }
}
