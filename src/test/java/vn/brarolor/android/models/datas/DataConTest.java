/*
 * Exercises DataCon's favourites, recent searches and paged requests to the server. Favourites are
 * added and removed by id and read back in the order they were added. They are then fetched a page
 * at a time through favoritePage, which blocks in waitFor until the handler's onSuccess has run.
 * Recent searches are checked for case-blind repeats and for losing the oldest entry once the list
 * is full.
 */
package vn.brarolor.android.models.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import vn.brarolor.android.ServerTest;
import vn.brarolor.android.libs.ResponseDataHandler;

/** DataCon's favourites and recent searches, kept in the app's settings, and its pages of all posts. */
public class DataConTest extends ServerTest {
    /**
     * Shared prefix of the post ids; appending "01" to "05" gives five full ids.
     */
    private static final String P = "5a50000000000000000000";

    /** The ids of the posts the server answers for one page of the favourites. */
    private static List<String> favoritePage(int page, int limit) {
        List<String> ids = new ArrayList<>();
        // A one-element array lets the anonymous handler set the flag that waitFor polls.
        boolean[] done = {false};
        DataCon.getFavorite(page, limit, new ResponseDataHandler<DataCon.ListDataResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String raw, DataCon.ListDataResponseData response) {
                for (OData post : response.data) ids.add(post._id.toString());
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return ids;
    }

    @Test
    public void favoritesHoldNoDuplicatesAndArePagedToTheServer() {
        for (String n : new String[] {"01", "02", "03", "04", "05"}) assertTrue(DataCon.addFavorite(P + n));
        // Adding an id that is already held returns false, and so does removing one that is
        // already gone.
        assertFalse(DataCon.addFavorite(P + "03"));
        assertTrue(DataCon.removeFavorite(P + "02"));
        assertFalse(DataCon.removeFavorite(P + "02"));
        // Order is kept as added: after "02" is removed, the list reads 01, 03, 04, 05.
        assertEquals(Arrays.asList(P + "01", P + "03", P + "04", P + "05"), DataCon.getFavorite());

        // Four ids in pages of 3 give three ids on page 0, the one left over on page 1, and none
        // on page 2.
        assertEquals(Arrays.asList(P + "01", P + "03", P + "04"), favoritePage(0, 3));
        assertEquals(Arrays.asList(P + "05"), favoritePage(1, 3));
        assertEquals(Arrays.asList(), favoritePage(2, 3));
    }

    @Test
    public void allPostsArePagedToTheServer() {
        // -1 marks a page not yet answered, so an answer with 0 posts still ends the wait because
        // of the >= 0 test.
        int[] sizes = {-1, -1};
        for (int page = 0; page < 2; page++) {
            // An effectively final copy of page, for use inside the handler and the wait lambda.
            int p = page;
            DataCon.getAll(page, 10, new ResponseDataHandler<DataCon.ListDataResponseData>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String raw, DataCon.ListDataResponseData response) {
                    sizes[p] = response.data.size();
                }
            });
            waitFor(() -> sizes[p] >= 0);
        }
        // Ten posts on page 0 and five on page 1, with a limit of 10, mean fifteen posts in all.
        assertEquals(10, sizes[0]);
        assertEquals(5, sizes[1]);
    }

    @Test
    public void recentSearchesRepeatInNoLetterCaseAndDropTheOldestAtTheLimit() {
        // Before any search is stored, the list is null rather than empty.
        assertNull(DataCon.getRecentSearchList());
        DataCon.setRecentSearch(" iPhone ");
        DataCon.setRecentSearch("iphone");
        DataCon.setRecentSearch("IPHONE");
        DataCon.setRecentSearch("IPhone");
        // The four spellings count as one entry, which keeps the first spelling trimmed: " iPhone
        // " is stored as "iPhone".
        assertEquals(Arrays.asList("iPhone"), DataCon.getRecentSearchList());

        // This adds RECENT_LIMIT - 2 more searches, so the list holds RECENT_LIMIT - 1 entries
        // with the oldest first.
        for (int i = 1; i < DataCon.RECENT_LIMIT - 1; i++) DataCon.setRecentSearch("search " + i);
        List<String> full = DataCon.getRecentSearchList();
        assertEquals(DataCon.RECENT_LIMIT - 1, full.size());
        assertEquals("iPhone", full.get(0));

        // One more search at this size drops the oldest, "iPhone". The size stays at RECENT_LIMIT
        // - 1, with "search 1" now first and "newest" last.
        DataCon.setRecentSearch("newest");
        List<String> recent = DataCon.getRecentSearchList();
        assertEquals(DataCon.RECENT_LIMIT - 1, recent.size());
        assertEquals("search 1", recent.get(0));
        assertEquals("newest", recent.get(DataCon.RECENT_LIMIT - 2));
    }
}
