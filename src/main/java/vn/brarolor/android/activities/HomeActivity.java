/*
 * Main screen holding four tabs in a ViewPager backed by SectionsPagerAdapter: categories,
 * trending, new posts and settings, at indices 0 to 3. It turns off BaseActivity's swipe-to-close
 * and slide transitions. Selecting the new-posts tab sends a local broadcast with the default
 * location. Back returns to the categories tab before leaving the app, and the search bar opens
 * SearchResultActivity.
 */
package vn.brarolor.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.fragments.CategoriesFragment;
import vn.brarolor.android.fragments.PostFragment;
import vn.brarolor.android.fragments.SettingFragment;
import vn.brarolor.android.fragments.TrendingFragment;
import vn.brarolor.android.libs.Icon;
import vn.brarolor.android.models.locations.LocationCon;

public class HomeActivity extends BaseActivity
        implements PostFragment.OnFragmentInteractionListener,
        TrendingFragment.OnFragmentInteractionListener
{

    /**
     * These indices must agree with getItem, getPageTitle and getCount, which is 4.
     */
    private static final int TAB_ID_NEW_DATA = 2, TAB_ID_TRENDING = 1, TAB_ID_CATEGORIES = 0, TAB_ID_SETTING = 3;

    private View linearSearch;
    private ViewPager mViewPager;
    private AppBarLayout mAppBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both switches must come before super.onCreate, because BaseActivity reads them there.
        disableSlidr();
        disableTransition();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        setupToolbar();

        startApp();

    }

    private void startApp() {
        CircularProgressBar circularProgressBar = (CircularProgressBar) findViewById(R.id.progressBarLoading);
        // The loading spinner is hidden at once, before the tabs are built.
        circularProgressBar.setVisibility(View.GONE);

        setupTabLayout();
        // Creates the photo dialog, so fragments can ask this activity to show a photo through
        // startPhotoDialog.
        createDialogs();

        linearSearch = findViewById(R.id.linearSearch);
        linearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSearchResultActivity();
            }
        });

    }

    private void setupToolbar() {
        this.mAppBarLayout = (AppBarLayout) findViewById(R.id.appbar);
    }

    public void callSearchResultActivity() {
        final Intent searchIntent = new Intent(this.getActivity(), SearchResultActivity.class);
        // The search screen is opened with ACTION_SEARCH as its action.
        searchIntent.setAction(Intent.ACTION_SEARCH);
        getActivity().startActivity(searchIntent);
    }

    private void setupTabLayout() {

        // Create the adapter that will return a fragment for each of the
        // primary sections of the activity.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
            mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // mSectionsPagerAdapter is a local variable captured by this listener, which is why it is
        // not kept as a field.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // The app bar is expanded on every page change, so the toolbar shows again after
                // it was scrolled away.
                mAppBarLayout.setExpanded(true);
                // Reaching the new-posts tab at index 2 sends the reload broadcast each time it is
                // selected.
                if (position==TAB_ID_NEW_DATA) mSectionsPagerAdapter.loadHomePostData();

            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Add tab
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page with titles from getPageTitle. The
        // icons are set afterwards, and each tab is null-checked in case getTabAt finds none.
        tabLayout.setupWithViewPager(mViewPager);

        TabLayout.Tab tabCategories, tabNewData, tabTrending, tabSetting;
        tabCategories = tabLayout.getTabAt(TAB_ID_CATEGORIES);
        tabNewData = tabLayout.getTabAt(TAB_ID_NEW_DATA);
        tabTrending = tabLayout.getTabAt(TAB_ID_TRENDING);
        tabSetting = tabLayout.getTabAt(TAB_ID_SETTING);

        if (tabNewData != null) {
            // The custom tab layout is set before the icon, so the icon is shown inside that
            // layout.
            tabNewData.setCustomView(R.layout.tab_item_view).setIcon(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.FIRE));
        }
        if (tabCategories != null) {
            tabCategories.setCustomView(R.layout.tab_item_view).setIcon(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.VIEW_QUILT));
        }
        if (tabSetting != null) {
            tabSetting.setCustomView(R.layout.tab_item_view).setIcon(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.VIEW_HEADLINE));
        }
        if (tabTrending != null) {
            tabTrending.setCustomView(R.layout.tab_item_view).setIcon(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.GOOGLE_CIRCLES_EXTENDED));
        }


    }

    /**
     * The fragment callbacks are accepted and ignored.
     */
    @Override
    public void fragmentSetupCompleted(int fragmentIdentifierCode) {
    }

    @Override
    public void recyclerViewScrollUp() {
    }

    @Override
    public void recyclerViewScrollDown() {
    }

    @Override
    public void onBackPressed() {
        // Back from any tab other than categories switches to categories. Only a back press from
        // categories leaves the screen.
        if (mViewPager.getCurrentItem()!= TAB_ID_CATEGORIES) {
            mViewPager.setCurrentItem(TAB_ID_CATEGORIES);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * All four fragments are built once in the constructor, and getItem hands back those same
     * instances.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        private PostFragment postFragment;
        private TrendingFragment trendingFragment;
        private CategoriesFragment categoriesFragment;
        private SettingFragment settingFragment;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
            // The post fragment is created with 0 and an empty string as its arguments.
            postFragment = PostFragment.newInstance(0, "");
            trendingFragment = TrendingFragment.newInstance();
            categoriesFragment = CategoriesFragment.newInstance();
            settingFragment = SettingFragment.newInstance();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position){
                case TAB_ID_NEW_DATA:
                    fragment = postFragment;
                break;
                case TAB_ID_TRENDING:
                    fragment = trendingFragment;
                break;
                case TAB_ID_CATEGORIES:
                    fragment = categoriesFragment;
                break;
                case TAB_ID_SETTING:
                    fragment = settingFragment;
                break;
                default:
                    // Any index outside 0 to 3 falls back to the categories fragment.
                    fragment = categoriesFragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An index outside the four tabs gets a null title.
            String title = null;
            switch (position) {
                case TAB_ID_TRENDING:
                    title = "Xu Hướng";
                break;
                case TAB_ID_CATEGORIES:
                    title = getString(R.string.category);
                break;
                case TAB_ID_NEW_DATA:
                    title = getString(R.string.new_data);
                break;
                case TAB_ID_SETTING:
                    title = getString(R.string.action_settings);
                break;
            }
            return title;
        }

        /**
         * Sends a local broadcast on PostFragment's action, with position 0 and LocationCon's
         * default location id as extras.
         */
        public void loadHomePostData() {
            Intent localIntent = new Intent(PostFragment.LOCAL_BROADCAST_RECEIVER_FRAGMENT);
            localIntent.putExtra(PostFragment.POSITION_KEY, 0);
            localIntent.putExtra(PostFragment.LOCATION_ID_KEY, LocationCon.getDefaultLocationId());
            LocalBroadcastManager.getInstance(HomeActivity.this)
                    .sendBroadcast(localIntent);
        }
    }
}
