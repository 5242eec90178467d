/*
 * Walks the home screen as the splash screen opens it. It checks the four tab titles, checks that
 * the search bar starts SearchResultActivity with the search action, and checks the post list of
 * the new-data tab. It then checks that back returns the pager to its first tab without finishing
 * the activity.
 */
package vn.brarolor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import vn.brarolor.android.BrowseSteps;
import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;

public class HomeActivityTest extends ServerTest {
    @Before
    public void caches() {
        loadCaches();
    }

    @Test
    public void tabsSearchBarNewDataAndBack() {
        HomeActivity home = BrowseSteps.home();
        TabLayout tabs = home.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(List.of("Danh Mục", "Xu Hướng", "Tin Mới", "Cài Đặt"), titles);

        home.findViewById(R.id.linearSearch).performClick();
        Intent search = BrowseSteps.nextStarted();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEARCH, search.getAction());

        // The new-data tab lists the newest posts of the default location, Hà Nội.
        tabs.getTabAt(2).select();
        // The list is read from the PostFragment whose pager position argument is 0. The numbers
        // are the last two digits of each shown post id, in display order.
        BrowseSteps.waitForPosts(BrowseSteps.posts(home, 0), "15", "03", "11", "01", "06", "04", "13", "08", "10");

        // With the pager on another tab, back moves it to tab 0 and leaves the activity open.
        home.onBackPressed();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.container)).getCurrentItem());
        assertFalse(home.isFinishing());
    }
}
