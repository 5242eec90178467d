/*
 * Shows one category's posts in a ViewPager, with one tab per entry of the list returned by
 * CategoryCon.getSubCategories, plus a toolbar location picker. onCreate must resolve the category
 * and location before setupToolbar and setupViewPager run, because both read those fields. Loads
 * are never done here directly: page selection, a location change and the first fragment's setup
 * callback each call loadCategoryData, which sends a local broadcast with the page index and the
 * current location id for the PostFragment pages to act on. The selected tab's tag, a category id,
 * is also passed to SearchResultActivity.
 */
package vn.brarolor.android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.steamcrafted.materialiconlib.MaterialMenuInflater;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.adapter.LocationDialogAdapter;
import vn.brarolor.android.dialogs.LocationDialog;
import vn.brarolor.android.fragments.PostFragment;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocation;

public class PostActivity extends BaseActivity
        implements PostFragment.OnFragmentInteractionListener {
    /**
     * Intent extra keys: the category id is always read, while the location id may be absent or
     * empty.
     */
    public static final String _CURRENT_CATEGORY = "_CURRENT_CATEGORY";
    public static final String _CURRENT_LOCATION = "_CURRENT_LOCATION";
    private ViewPager mViewPager;
    private CategoryPagerAdapter mCategoryPagerAdapter;
    private LocationDialog locationDialog;
    private List<OCategory> subCategories = new ArrayList<>();
    private OCategory currentCategory;
    /**
     * Replaced by the location dialog and read by loadCategoryData on every broadcast, so it must
     * be non-null before any load is sent.
     */
    public OLocation currentLocation;
    private AppBarLayout appBarLayout;
    private ActionBar actionBar;
    private LinearLayout layoutLocation;
    private TextView textViewLocation;
    private TabLayout tabLayout;
    /**
     * Tab indicator colours: position 0 gets colorSubCategory (the white resource) and every other
     * position gets colorRootCategory.
     */
    private int colorRootCategory, colorSubCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The category is resolved before setContentView because setupViewPager builds the tab
        // list from currentCategory.
        String categoryId = this.getIntent().getExtras().getString(_CURRENT_CATEGORY);
        currentCategory = CategoryCon.getCategory(categoryId);
        String locationId = this.getIntent().getExtras().getString(_CURRENT_LOCATION);
        // A null or empty location id falls back to LocationCon.getCurrentLocation().
        if (locationId != null && !locationId.isEmpty())
            currentLocation = LocationCon.getLocation(locationId);
        else
            currentLocation = LocationCon.getCurrentLocation();
        colorRootCategory = ContextCompat.getColor(getActivity(), R.color.green);
        colorSubCategory = ContextCompat.getColor(getActivity(), R.color.white);
        // The layout is inflated before the setup methods, since both look up views by id.
        setContentView(R.layout.activity_post);
        setupToolbar();
        setupViewPager();
    }

    private void setupToolbar() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setLogo(null); // remove default logo
            actionBar.setTitle(null);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        layoutLocation = (LinearLayout) findViewById(R.id.layoutLocation);
        textViewLocation = (TextView) findViewById(R.id.textViewLocation);
        // Shows the name of the location resolved in onCreate, which is why setupToolbar must run
        // after it.
        textViewLocation.setText(currentLocation.Name);
        layoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click and stored in the field, so the listener can
                // close that same instance once a location is picked.
                locationDialog = new LocationDialog(PostActivity.this,
                        new LocationDialogAdapter.OnLocationChangeListener() {
                            @Override
                            public void onLocationChanged(OLocation value) {
                                textViewLocation.setText(value.Name);
                                currentLocation = value;
                                locationDialog.close();
                                // Re-sends the load for the currently selected tab with the new
                                // location id. tabLayout is set by setupViewPager, which finishes
                                // during onCreate, before any click can arrive.
                                loadCategoryData(tabLayout.getSelectedTabPosition());
                            }
                        });
                locationDialog.show(LocationCon.getListLocations());
            }
        });
    }

    private void setupViewPager() {
        // The list must be filled before setAdapter, because the adapter reads subCategories for
        // its count and for each page's category id.
        subCategories = CategoryCon.getSubCategories(currentCategory._id.toString(), true);
        mCategoryPagerAdapter = new CategoryPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mCategoryPagerAdapter);
        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Each page change broadcasts the new index together with the current
                        // location.
                        loadCategoryData(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page, so the getTabAt calls below find a tab for each entry
        // of subCategories.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, selecting tab 0 sets the white indicator, while selecting tab 2
                // sets the green one. The app bar is then expanded again.
                if (tab.getPosition() == 0)
                    tabLayout.setSelectedTabIndicatorColor(colorSubCategory);
                else
                    tabLayout.setSelectedTabIndicatorColor(colorRootCategory);
                appBarLayout.setExpanded(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Tab 0 uses the root tab layout and the rest use the sub tab layout. Each tab's tag
        // stores its category id, which the search action reads later.
        if (subCategories.size() > 0) {
            TabLayout.Tab tabRoot = tabLayout.getTabAt(0);
            if (tabRoot != null)
                setCustomView(tabRoot, R.layout.root_category_tab_item, subCategories.get(0).Name, subCategories.get(0)._id.toString());
            try {
                for (int i = 1; i < subCategories.size(); i++) {
                    TabLayout.Tab tabSub = tabLayout.getTabAt(i);
                    if (tabSub != null)
                        setCustomView(tabSub, R.layout.sub_category_tab_item, subCategories.get(i).Name, subCategories.get(i)._id.toString());
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Applies the layout, text and tag in a chain and returns the same tab.
     */
    public TabLayout.Tab setCustomView(TabLayout.Tab tab, int layoutId, String text, String tag) {
        return tab.setCustomView(layoutId).setText(text).setTag(tag);
    }

    /**
     * Same broadcast as loadCategoryData, but without a location id.
     */
    private void loadCategoryDataFilter(int position) {
        Intent intent = new Intent(PostFragment.LOCAL_BROADCAST_RECEIVER_FRAGMENT);
        intent.putExtra(PostFragment.POSITION_KEY, position);
        LocalBroadcastManager.getInstance(PostActivity.this).sendBroadcast(intent);
    }

    protected void loadCategoryData(int position) {
        Intent intent = new Intent(PostFragment.LOCAL_BROADCAST_RECEIVER_FRAGMENT);
        intent.putExtra(PostFragment.POSITION_KEY, position);
        intent.putExtra(PostFragment.LOCATION_ID_KEY, currentLocation._id.toString());
        LocalBroadcastManager.getInstance(PostActivity.this).sendBroadcast(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MaterialMenuInflater.with(this)
                .setDefaultColor(Color.WHITE)
                .inflate(R.menu.menu_list_post, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Home finishes the activity. Search passes the selected tab's category id, and if no tab
        // exists at that position, no category extra is added. Both cases still fall through to
        // the superclass call.
        switch (id) {
            case android.R.id.home:
                this.finish();
                break;
            case R.id.action_search:
                Intent intent = new Intent(getActivity(), SearchResultActivity.class);
                TabLayout.Tab tab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
                if(null != tab) {
                    String tag = (String) tab.getTag();
                    intent.putExtra(SearchResultActivity.PARAM_CATEGORY, tag);
                }
                getActivity().startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of calling the superclass.
        this.finish();
    }

    @Override
    public void fragmentSetupCompleted(int position) {
        if (position == 0)
            loadCategoryData(0);
    }

    @Override
    public void recyclerViewScrollUp() {
    }

    @Override
    public void recyclerViewScrollDown() {
    }

    /**
     * Builds a PostFragment for each position from that subcategory's id. Because it is a state
     * adapter, pages that scroll away can be destroyed and later recreated through getItem.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            String categoryId = subCategories.get(position)._id.toString();
            return PostFragment.newInstance(position, categoryId);
        }

        @Override
        public int getCount() {
            // Returns zero for a null list, giving the pager no pages.
            if (subCategories == null) {
                return 0;
            }
            return subCategories.size();
        }
    }
}
