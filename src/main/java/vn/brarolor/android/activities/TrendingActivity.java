/*
 * Lists the posts of one trend, given by the id and title extras, in a staggered grid that loads
 * pages of 20 from DataCon.getTrendingPosts. The load-more listener, swipe-to-refresh and loadData
 * share page, limit and isLoading. loadData sets isLoading and its handler clears it in onFinish,
 * so no further page or refresh starts while a request runs. Tapping a post hands the adapter's
 * whole list to DataCon's current cache and opens ViewPostActivity at that position.
 */
package vn.brarolor.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.malinskiy.superrecyclerview.OnMoreListener;

import cz.msebera.android.httpclient.Header;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.adapter.PostAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.datas.DataCon;

public class TrendingActivity extends BaseActivity {

    public static final String PARAM_TITLE = "param_title";
    public static final String PARAM_ID = "param_id";
    private ABRecyclerView recyclerTrending;

    /**
     * Zero-based index of the last page requested. Together with limit it gives the item count
     * expected if every page so far came back full.
     */
    private int page = 0;
    private int limit = 20;
    private boolean isLoading = false;
    private String trendId = "";

    private PostAdapter postAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trending);

        String title = getIntent().getStringExtra(PARAM_TITLE);
        trendId = getIntent().getStringExtra(PARAM_ID);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        recyclerTrending = (ABRecyclerView) findViewById(R.id.recyclerTrending);

        // The column count comes from a resource integer, so it can differ by screen
        // configuration.
        int gridMaxColumn = getResources().getInteger(R.integer.news_grid_columns);

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(gridMaxColumn, StaggeredGridLayoutManager.VERTICAL);
        recyclerTrending.setLayoutManager(staggeredGridLayoutManager);
        // More items are requested when 5 items remain before the end of the list.
        recyclerTrending.setNumberBeforeMoreIsCalled(5);

        recyclerTrending.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Only a full last page suggests there is more data. With limit 20, if page 0
                // returned 20 items then overallItemsCount is 20 = (0+1)*20, so page 1 is
                // requested. Had it returned 15, the counts would differ and only the more
                // indicator would be hidden.
                if (!isLoading && (page + 1) * limit == overallItemsCount) {
                    page++; // increase new page
                    loadData();
                } else {
                    stopLoadingMore();
                }
            }
        });

        recyclerTrending.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
            }
        });

        recyclerTrending.setOnItemClickListener(new ABRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // ViewPostActivity reads its list from this shared cache and indexes it by the
                // passed position, so the cache must be set before it starts.
                DataCon.setCurrentDataCache(postAdapter.getAll());
                Intent intent = new Intent(TrendingActivity.this, ViewPostActivity.class);
                intent.putExtra(ViewPostActivity.PARAM_POSITION, position);
                startActivity(intent);
            }
        });

        postAdapter = new PostAdapter(this);
        recyclerTrending.setAdapter(postAdapter);
        loadData();

    }

    public void resetData() {
        // Clearing the adapter and returning to page 0 lets loadData refill from the start. The
        // reset is skipped while a request runs, so items from two loads are not mixed.
        if (!isLoading) {
            postAdapter.clear();
            page = 0;
            loadData();
        }
    }

    public void stopLoadingMore() {
        // The null check covers calls made before the view is found. The method acts only when a
        // load-more indicator is actually showing.
        if (recyclerTrending != null && recyclerTrending.isLoadingMore()) {
            recyclerTrending.setLoadingMore(false);
            recyclerTrending.hideMoreProgress();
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
            finish();
        }
        // After finishing on the home item, the event still passes to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    public void loadData() {
        // Every load, first page or next, holds off a refresh until its onFinish.
        isLoading = true;
        DataCon.getTrendingPosts(trendId, page, limit, new ResponseDataHandler<DataCon.ListDataResponseData>() {
            @Override
            public void onStart() {
                super.onStart();
                // The full-list loading view appears only for the first page; later pages rely on
                // the load-more indicator that onFinish hides.
                if (page == 0)
                    recyclerTrending.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                stopLoadingMore();
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DataCon.ListDataResponseData response) {
                // An empty response shows the empty text for whichever page was requested, and
                // items already in the adapter stay. Otherwise the rows are appended.
                if (response.data.isEmpty()) {
                    recyclerTrending.showEmptyText();
                } else {
                    postAdapter.addAll(response.data);
                }
            }


        });

    }


}
