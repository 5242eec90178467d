package vn.brarolor.android.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import vn.brarolor.android.BrowseSteps;
import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.activities.HomeActivity;
import vn.brarolor.android.activities.SearchResultActivity;
import vn.brarolor.android.activities.TrendingActivity;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.datas.OData;
import vn.brarolor.android.models.trends.OTrend;

/** The trending tab's top searches and trends, and the trend's own screen. */
public class TrendingTabTest extends ServerTest {
    @Before
    public void caches() {
        loadCaches();
    }

    @Test
    public void trendingTabShowsTopSearchesAndTrends() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        View tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof TrendingFragment) tab = f.getView();
        ViewGroup tags = tab.findViewById(R.id.frameTags);
        ABRecyclerView trends = tab.findViewById(R.id.recyclerTrending);
        waitFor(() -> tags.getChildCount() >= 5 && posts(trends, 0).size() == 2);

        // Top searches, most searched first (other tests' searches may add to the seed's counts).
        List<String> queries = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++)
            queries.add(((TextView) tags.getChildAt(i).findViewById(R.id.textViewSearchTag)).getText().toString());
        assertEquals(List.of("iphone", "honda"), queries.subList(0, 2));
        assertTrue(queries.containsAll(List.of("căn hộ", "samsung", "xe máy")));
        tags.getChildAt(1).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("honda", search.getStringExtra("query"));

        // Each row with its most viewed posts; a tap on a trend opens the list of all its posts.
        assertEquals("iPhone giá tốt", title(trends, 0));
        assertEquals(List.of("Bán iPhone X 64GB màu bạc", "Ốp lưng iPhone 8 chính hãng"), posts(trends, 0));
        row(trends, 0).findViewById(R.id.linearTopGroup).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();

        // The next rows lie below: scrolled down to as a user would, which loads the second page
        // after the full first; then back to row 1, which may have been scrolled past meanwhile.
        waitFor(() -> {
            trends.getRecyclerView().scrollBy(0, trends.getHeight() / 2);
            return trends.getAdapter().getItemCount() == 4;
        });
        trends.getRecyclerView().scrollToPosition(1);
        waitFor(() -> posts(trends, 1).size() == 1);
        List<String> titles = new ArrayList<>();
        for (Object trend : trends.getAdapter().getAll()) titles.add(((OTrend) trend).Title);
        assertEquals(List.of("iPhone giá tốt", "Xe máy dưới 30 triệu", "Nhà đất Hà Nội", "Căn hộ cao cấp"), titles);
        assertEquals("Xe máy dưới 30 triệu", title(trends, 1));
        assertEquals(List.of("Honda Air Blade 2016 chính chủ"), posts(trends, 1));

        // The trend's screen lists all of its posts, newest first, once: a pull to refresh while
        // the first page loads waits for it.
        CountDownLatch held = holdRequests();
        TrendingActivity trend = Robolectric.buildActivity(TrendingActivity.class, opened).setup().get();
        ABRecyclerView list = trend.findViewById(R.id.recyclerTrending);
        BrowseSteps.pullToRefresh(list);
        held.countDown();
        waitForAnswers();
        assertEquals("iPhone giá tốt", trend.getSupportActionBar().getTitle());
        List<String> ids = new ArrayList<>();
        for (Object post : list.getAdapter().getAll()) ids.add(((OData) post)._id.toString());
        assertEquals(List.of("5a5000000000000000000003", "5a5000000000000000000001"), ids);
    }

    private static View row(ABRecyclerView trends, int position) {
        return trends.getRecyclerView().findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(ABRecyclerView trends, int position) {
        return ((TextView) row(trends, position).findViewById(R.id.textViewTitle)).getText().toString();
    }

    /** Titles of the posts shown under a trend row (spacers between them left out). */
    private static List<String> posts(ABRecyclerView trends, int position) {
        List<String> titles = new ArrayList<>();
        if (trends.getRecyclerView().findViewHolderForAdapterPosition(position) == null) return titles;
        LinearLayout posts = row(trends, position).findViewById(R.id.linearTrendingPosts);
        for (int i = 0; i < posts.getChildCount(); i++) {
            TextView title = posts.getChildAt(i).findViewById(R.id.textViewTitle);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }
}
