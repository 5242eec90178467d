package vn.brarolor.android.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.models.datas.OData;

/** A search lists the matching posts of the current location and is kept as recent. */
public class SearchResultActivityTest extends ServerTest {
    @Before
    public void caches() {
        loadCaches();
    }

    @Test
    public void searchListsPostsAndKeepsRecent() {
        // A query handed by the caller (as the trending tab's tags do) is searched at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchResultActivity.PARAM_QUERY, "Honda");
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ABRecyclerView results = activity.findViewById(R.id.recyclerSearch);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Honda Air Blade 2016 chính chủ", "Honda Wave Alpha cũ"), titles(results));

        // A typed query replaces the results.
        SearchView searchView = activity.findViewById(R.id.searchView);
        searchView.setQuery("samsung", true);
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(List.of("Tai nghe Bluetooth Samsung"), titles(results));

        // Clearing the box lists the recent searches, newest first.
        searchView.setQuery("", false);
        ListView recent = activity.findViewById(R.id.listViewSearch);
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(List.of("samsung", "Honda"), items(recent));

        // An empty query searches nothing and is not kept.
        activity.submitSearch("  ");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(List.of("Tai nghe Bluetooth Samsung"), titles(results));
        assertEquals(List.of("Honda", "samsung"), DataCon.getRecentSearchList());
    }

    private static List<String> titles(ABRecyclerView results) {
        List<String> titles = new ArrayList<>();
        for (Object post : results.getAdapter().getAll()) titles.add(((OData) post).Title);
        return titles;
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add((String) list.getAdapter().getItem(i));
        return items;
    }
}
