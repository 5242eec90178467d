/*
 * Runs a post search through DataCon and shows the results in a paging grid. The search box drives
 * two views. A blank box shows the saved searches, typed text shows server suggestions, and a
 * submit hides that list and loads page 0 into the grid. The paging state is page, limit,
 * isLoading and query. submitSearch, resetData, the load-more listener and loadData's callbacks
 * all share it, and isLoading holds back a refresh or a next page while a request runs. Tapping a
 * result caches the whole loaded list in DataCon and opens ViewPostActivity at the tapped
 * position.
 */
package vn.brarolor.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.malinskiy.superrecyclerview.OnMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cz.msebera.android.httpclient.Header;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.adapter.PostAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.search.OSearch;
import vn.brarolor.android.models.search.SearchCon;

/**
 * Searches posts, optionally within PARAM_CATEGORY, in the current location. Before a search it
 * lists the recent searches; while the user types it lists the server's suggested queries.
 */
public class SearchResultActivity extends BaseActivity {

    public static final String PARAM_CATEGORY = "PARAM_CATEGORY";
    public static final String PARAM_QUERY = "query";

    private SearchView searchView;
    private ABRecyclerView recyclerSearch;
    private View layoutSearchList, layoutRecentHeader;
    private ArrayAdapter<String> searchListAdapter;

    /**
     * page is the zero-based page last requested and limit is the page size. onMoreAsked uses both
     * to decide whether another page can exist.
     */
    private int page = 0;
    private int limit = 20;
    private boolean isLoading = false;
    /**
     * category stays empty when no PARAM_CATEGORY is given. query holds the trimmed text of the
     * last submit, and every later page and refresh reuses it.
     */
    private String category = "";
    private String query = "";

    private PostAdapter postAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        String paramCategory = getIntent().getStringExtra(PARAM_CATEGORY);
        if (paramCategory != null) category = paramCategory;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // Both setups must run before showRecentSearches below and before any query listener
        // fires, because those use the list adapter, the header and the grid created here.
        setupSearchList();
        setupRecyclerView();

        searchView = (SearchView) findViewById(R.id.searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                submitSearch(text);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Clearing the box brings back the recent searches. Any other text asks the server
                // for suggestions on each change.
                if (text.trim().isEmpty()) {
                    showRecentSearches();
                } else {
                    showSuggestions(text);
                }
                return true;
            }
        });

        showRecentSearches();

        // A query passed by the caller is searched at once.
        String paramQuery = getIntent().getStringExtra(PARAM_QUERY);
        // Passing true as the submit flag runs onQueryTextSubmit, which saves the query and
        // searches it as if the user had typed it.
        if (paramQuery != null) searchView.setQuery(paramQuery, true);
    }

    private void setupSearchList() {
        layoutSearchList = findViewById(R.id.layoutSearchList);
        layoutRecentHeader = findViewById(R.id.layoutRecentHeader);

        ListView listSearch = (ListView) findViewById(R.id.listViewSearch);
        searchListAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listSearch.setAdapter(searchListAdapter);
        listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Puts the tapped text in the box and submits it.
                searchView.setQuery(searchListAdapter.getItem(position), true);
            }
        });

        findViewById(R.id.textViewClearRecent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the stored searches, then redraws the list from DataCon so it shows as
                // empty.
                DataCon.clearRecent();
                showRecentSearches();
            }
        });
    }

    private void setupRecyclerView() {
        recyclerSearch = (ABRecyclerView) findViewById(R.id.recyclerSearch);

        // The column count comes from a resource, so it can differ by screen configuration.
        int gridMaxColumn = getResources().getInteger(R.integer.news_grid_columns);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(gridMaxColumn, StaggeredGridLayoutManager.VERTICAL);
        recyclerSearch.setLayoutManager(staggeredGridLayoutManager);
        recyclerSearch.setNumberBeforeMoreIsCalled(5);

        recyclerSearch.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // As in TrendingActivity, a next page is asked for only when every page so far
                // came back full.
                if (!isLoading && (page + 1) * limit == overallItemsCount) {
                    page++;
                    loadData();
                } else {
                    stopLoadingMore();
                }
            }
        });

        recyclerSearch.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
            }
        });

        recyclerSearch.setOnItemClickListener(new ABRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The whole loaded list is cached, so the position passed next points into the
                // same items the grid shows.
                DataCon.setCurrentDataCache(postAdapter.getAll());
                Intent intent = new Intent(SearchResultActivity.this, ViewPostActivity.class);
                intent.putExtra(ViewPostActivity.PARAM_POSITION, position);
                startActivity(intent);
            }
        });

        postAdapter = new PostAdapter(this);
        recyclerSearch.setAdapter(postAdapter);
    }

    /**
     * A blank query is neither saved nor searched. Otherwise the query is saved to the recent
     * searches and its results replace the list from page 0.
     */
    public void submitSearch(String text) {
        if (text == null || text.trim().isEmpty()) return;
        // Trimming here means the saved search and the server query both drop leading and trailing
        // spaces.
        query = text.trim();
        DataCon.setRecentSearch(query);

        // The suggestion list is hidden and the grid shown before the request, so the results
        // appear in place of the list.
        layoutSearchList.setVisibility(View.GONE);
        recyclerSearch.setVisibility(View.VISIBLE);

        postAdapter.clear();
        page = 0;
        loadData();
    }

    /**
     * Lists the saved searches, newest first, with the control that clears them.
     */
    private void showRecentSearches() {
        List<String> recent = DataCon.getRecentSearchList();
        // DataCon's list is copied before it is reversed, so the stored order is left as it is. A
        // null list gives an empty one.
        List<String> items = recent != null ? new ArrayList<>(recent) : new ArrayList<String>();
        Collections.reverse(items);

        searchListAdapter.clear();
        searchListAdapter.addAll(items);
        // The header, with its clear control, is shown only here; showSuggestions hides it.
        layoutRecentHeader.setVisibility(View.VISIBLE);
        showSearchList();
    }

    /**
     * Lists the queries the server suggests for the typed keyword.
     */
    private void showSuggestions(String keyword) {
        // The list is emptied at once so old entries are not shown while the request runs.
        searchListAdapter.clear();
        layoutRecentHeader.setVisibility(View.GONE);
        showSearchList();

        SearchCon.getSuggestions(keyword, new ResponseDataHandler<SearchCon.SearchSuggestionResponse>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SearchCon.SearchSuggestionResponse response) {
                // The list is cleared again on success, so it holds only this response's queries.
                // A null response, null data or null Search leaves it empty.
                searchListAdapter.clear();
                if (response != null && response.data != null && response.data.Search != null) {
                    for (OSearch search : response.data.Search) {
                        searchListAdapter.add(search.query);
                    }
                }
            }
        });
    }

    private void showSearchList() {
        // showSearchList and submitSearch swap the grid and the list in opposite directions.
        recyclerSearch.setVisibility(View.GONE);
        layoutSearchList.setVisibility(View.VISIBLE);
    }

    /**
     * A refresh is ignored while a request is running. Otherwise it clears the list and restarts
     * from page 0.
     */
    public void resetData() {
        if (!isLoading) {
            postAdapter.clear();
            page = 0;
            loadData();
        }
    }

    public void stopLoadingMore() {
        // Does nothing unless the grid is in its load-more state, so calling it from onMoreAsked
        // and from each request's onFinish changes nothing when no page is loading.
        if (recyclerSearch != null && recyclerSearch.isLoadingMore()) {
            recyclerSearch.setLoadingMore(false);
            recyclerSearch.hideMoreProgress();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up finishes this screen, as Back does.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void loadData() {
        // Every load, first page or next, holds off a refresh until its onFinish.
        isLoading = true;
        // Each request reads query, category, page and limit at call time, together with the
        // current location id from LocationCon.
        DataCon.search(query, category, "", LocationCon.getCurrentLocationId(), null, page, limit, new ResponseDataHandler<DataCon.ListDataResponseData>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only a first page shows the full loading view. Later pages keep the grid and
                // rely on the load-more progress, which stopLoadingMore hides.
                if (page == 0)
                    recyclerSearch.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish stops the load-more progress and clears isLoading, which lets the next
                // refresh or page go through.
                stopLoadingMore();
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DataCon.ListDataResponseData response) {
                // Each page's items are appended after the earlier ones. An empty response shows
                // the empty text instead.
                if (response.data.isEmpty()) {
                    recyclerSearch.showEmptyText();
                } else {
                    postAdapter.addAll(response.data);
                }
            }
        });

    }
}
