/*
 * Shows the user's followed posts in a staggered grid and loads them from DataCon.getFavorite in
 * pages of limit items. The first page loads in setupRecyclerView. Scrolling near the end fetches
 * the next page. Pull-to-refresh and an "updateFav" local broadcast both clear the adapter and
 * start again from page 0. Tapping an item caches the whole list in DataCon and opens
 * ViewPostActivity at that position, and the clear menu action wipes all favorites after a
 * confirmation dialog.
 */
package vn.brarolor.android.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.malinskiy.superrecyclerview.OnMoreListener;

import cz.msebera.android.httpclient.Header;

import net.steamcrafted.materialiconlib.MaterialMenuInflater;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.adapter.FavoriteAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.utils.AndroidUtils;

public class FavoriteActivity extends BaseActivity {

    private FavoriteAdapter favoriteAdapter;
    private ABRecyclerView recyclerView;

    /**
     * page is zero-based and counts requests of limit items. It is reset to 0 wherever the list is
     * cleared.
     */
    private int page = 0, limit = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar!=null) actionBar.setDisplayHomeAsUpEnabled(true);

        // The adapter is created and the first fetch starts inside setupRecyclerView.
        setupRecyclerView();

        // setup broadcast remove favorite
        LocalBroadcastManager.getInstance(this).registerReceiver(favoriteChangedReceiver, new IntentFilter("updateFav"));

        AndroidUtils.toastLong("Vuốt sang trái để xoá tin theo dõi");

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that onCreate registered for "updateFav", so the broadcast no
        // longer reaches a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(favoriteChangedReceiver);
        super.onDestroy();
    }

    /**
     * On any "updateFav" broadcast the list is rebuilt from scratch, the same way a
     * pull-to-refresh does it.
     */
    private BroadcastReceiver favoriteChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            favoriteAdapter.clear();
            page = 0;
            fetchData(page);
        }
    };

    private void setupRecyclerView() {

        recyclerView = (ABRecyclerView) findViewById(R.id.recyclerView);
        int columnCount = getResources().getInteger(R.integer.news_grid_columns);
        int spacing = getResources().getDimensionPixelSize(R.dimen.news_grid_spacing);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new ABRecyclerView.GridSpacingItemDecoration(columnCount, spacing, true));

        // Load-more fires once the user scrolls to within 3 items of the end.
        recyclerView.setNumberBeforeMoreIsCalled(3);
        recyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // A next page is requested only when every page so far came back full. With limit
                // 20 at page 0, an item count of 20 fetches page 1. A count of 15 means the last
                // page was short, so loading stops.
                if ((page+1)*limit== overallItemsCount) {
                    page++;
                    fetchData(page);
                } else {
                    stopLoadingMore();
                }

            }
        });
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                favoriteAdapter.clear();
                page = 0;
                fetchData(page);
            }
        });

        // fetchData runs before the adapter is attached. The empty check below reads the count
        // immediately after that call.
        favoriteAdapter = new FavoriteAdapter(this);
        fetchData(page);
        recyclerView.setAdapter(favoriteAdapter);

        if (favoriteAdapter.getItemCount()==0)
            recyclerView.showEmptyText();

        recyclerView.setOnItemClickListener(new ABRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The whole list is cached so ViewPostActivity can look up the tapped post by its
                // position.
                DataCon.setCurrentDataCache(favoriteAdapter.getAll());
                Intent intent = new Intent(FavoriteActivity.this, ViewPostActivity.class);
                intent.putExtra(ViewPostActivity.PARAM_POSITION, position);
                startActivity(intent);
            }
        });

    }

    /**
     * Clears the load-more flag and hides both the main and the load-more progress indicators.
     */
    public void stopLoadingMore() {
        recyclerView.setLoadingMore(false);
        recyclerView.hideProgress();
        recyclerView.hideMoreProgress();
    }

    public void fetchData(final int page) {

        // The page argument shadows the field, so the callbacks test the page that was requested,
        // not a later value of the field.
        DataCon.getFavorite(page, limit, new ResponseDataHandler<DataCon.ListDataResponseData>() {

            @Override
            public void onStart() {
                super.onStart();
                // Only a first-page load shows the full loading view. Later pages rely on the
                // load-more progress.
                if (page==0) recyclerView.showLoading();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DataCon.ListDataResponseData response) {
                // An empty response shows the empty text and adds nothing. With no change to the
                // list, the load-more progress is stopped here.
                if (response.data.isEmpty()) {
                    recyclerView.showEmptyText();
                    stopLoadingMore();
                } else {
                    // Appends the page to the adapter.
                    favoriteAdapter.addAll(response.data);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MaterialMenuInflater
                .with(this)
                .setDefaultColor(Color.WHITE)
                .inflate(R.menu.menu_favorite, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The toolbar up arrow finishes with BaseActivity's exit animation.
            finish();
        } else if (id==R.id.action_clear) {
            requestClearFavorite();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    private void requestClearFavorite() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Xoá hết tin theo dõi.");
        builder.setMessage("Bạn có muốn xoá hết tất cả tin theo dõi?");
        builder.setNegativeButton("Huỷ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("Xoá hết", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Clears the stored favorites first, then empties the shown list and shows the
                // empty text, without fetching again.
                DataCon.clearFavorite();
                favoriteAdapter.clear();
                recyclerView.showEmptyText();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this activity directly, so BaseActivity's exit transition plays.
        finish();
    }

}
