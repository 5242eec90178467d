/*
 * Shows posts for one category, loaded page by page and optionally narrowed by a location and a
 * filter. It also reacts to local broadcasts addressed to its position. onViewCreated reads the
 * position and category from the arguments, wires paging, refresh, item clicks and the two FABs,
 * and registers the receiver. fetchDataFromServer appends pages of limit items, while page and
 * isLoading track the request state. The host activity must implement
 * OnFragmentInteractionListener; it receives scroll changes and, for position 0, a setup-completed
 * call.
 */
package vn.brarolor.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.malinskiy.superrecyclerview.OnMoreListener;

import cz.msebera.android.httpclient.Header;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;

import vn.brarolor.android.R;
import vn.brarolor.android.activities.ViewPostActivity;
import vn.brarolor.android.adapter.PostAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.dialogs.FilterDialog;
import vn.brarolor.android.libs.Icon;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.FilterData;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.utils.AnimationUtils;

public class PostFragment extends Fragment {
    /**
     * Used both as a fragment argument and as the broadcast extra that selects which fragment a
     * broadcast is meant for.
     */
    public static final String POSITION_KEY = "POSITION_KEY";
    public static final String CATEGORY_ID_KEY = "CATEGORY_ID_KEY";
    public static final String LOCATION_ID_KEY = "LOCATION_ID_KEY";
    public static final String FILTER_KEY = "FILTER_KEY";
    /**
     * Every PostFragment listens on this one action, and each one filters by position inside
     * onReceive.
     */
    public static final String LOCAL_BROADCAST_RECEIVER_FRAGMENT = "LOCAL_BROADCAST_RECEIVER_FRAGMENT";
    private String categoryId;
    private String locationId;
    /**
     * Zero-based page index. With limit 20, page 0 holds items 0 to 19, and the next page is
     * requested only when exactly (page + 1) * limit items are loaded.
     */
    private int page = 0;
    private int limit = 20;
    /**
     * Set only by resetData and cleared in onFinish. While a reset fetch is in flight, it blocks
     * both another reset and paging.
     */
    private boolean isLoading = false;
    private FilterData filterData;
    private ABRecyclerView recyclerViewPost;
    private PostAdapter postAdapter;
    private int position;

    private FloatingActionButton fabGotoTop;
    private FloatingActionButton fabFilter;
    private FilterDialog filterDialog;
    private OnFragmentInteractionListener mListener;
    private LinearLayout layoutFab;
    private FragmentActivity activity;
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 means a broadcast with no position matches no fragment whose
            // position is 0 or more.
            int positionTemp = intent.getIntExtra(POSITION_KEY, -1);
            if (positionTemp == position) {
                String newLocationId = intent.getStringExtra(LOCATION_ID_KEY);
                boolean changedData = false;
                // A new location, or any filter extra, marks the data as changed. Otherwise
                // loadData reloads only if the list is empty.
                if (!newLocationId.equals(locationId)) {
                    locationId = newLocationId;
                    changedData = true;
                }
                FilterData newFilterData = (FilterData) intent.getSerializableExtra(PostFragment.FILTER_KEY);
                if (newFilterData != null) {
                    filterData = newFilterData;
                    changedData = true;
                }
                loadData(changedData);
            }
        }
    };

    public PostFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment PostFragment.
     */
    public static PostFragment newInstance(int position, String categoryId) {
        Bundle args = new Bundle();
        PostFragment fragment = new PostFragment();
        args.putInt(POSITION_KEY, position);
        args.putString(CATEGORY_ID_KEY, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // activity is set only in onViewCreated, so registration is skipped when the fragment
        // resumes without a created view.
        if (activity != null) {
            LocalBroadcastManager.getInstance(activity).
                    registerReceiver(broadcastReceiver, new IntentFilter(LOCAL_BROADCAST_RECEIVER_FRAGMENT));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the receiver registered on resume or in onViewCreated, so broadcasts are not
        // handled while the fragment is paused.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.content_post, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        // A missing category id becomes the empty string, which is then sent as-is in every post
        // request.
        categoryId = getArguments().getString(PostFragment.CATEGORY_ID_KEY, "");
        position = getArguments().getInt(POSITION_KEY, 0);
        recyclerViewPost = (ABRecyclerView) view.findViewById(R.id.recyclerViewPost);

        recyclerViewPost.setHasFixedSize(true);
        int numOfColumn = getResources().getInteger(R.integer.news_grid_columns);
        recyclerViewPost.setLayoutManager(new StaggeredGridLayoutManager(numOfColumn, StaggeredGridLayoutManager.VERTICAL));
        recyclerViewPost.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // With limit 20 on page 0, 20 loaded items move paging to page 1 and fetch it. A
                // short page, such as 17 items, fails the equality and only stops the spinner,
                // which is how paging ends.
                if (!isLoading && ((page + 1) * limit) == overallItemsCount) {
                    page += 1;
                    fetchDataFromServer();
                } else {
                    stopLoadingMore();
                }
            }
        });
        recyclerViewPost.setOnScrollListener(new ABRecyclerView.MyRecyclerScroll() {
            @Override
            public void show() {
                // show() reports a downward scroll to the host and reveals the FAB row; hide()
                // does the reverse.
                mListener.recyclerViewScrollDown();
                AnimationUtils.open(layoutFab, null);
            }

            @Override
            public void hide() {
                mListener.recyclerViewScrollUp();
                AnimationUtils.close(layoutFab, null);
            }
        });
        recyclerViewPost.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetData();
            }
        });
        recyclerViewPost.setOnItemClickListener(new ABRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The whole loaded list is cached before ViewPostActivity starts, so
                // PARAM_POSITION indexes into that cached list.
                DataCon.setCurrentDataCache(postAdapter.getAll());
                Intent intent = new Intent(getActivity(), ViewPostActivity.class);
                intent.putExtra(ViewPostActivity.PARAM_POSITION, position);
                getActivity().startActivity(intent);
            }
        });
        postAdapter = new PostAdapter(activity);
        recyclerViewPost.setAdapter(postAdapter);
        // Registering here lets broadcasts reach the fragment as soon as its view exists, using
        // the activity captured above.
        LocalBroadcastManager.getInstance(activity).
                registerReceiver(broadcastReceiver, new IntentFilter(LOCAL_BROADCAST_RECEIVER_FRAGMENT));
        // Only the first fragment tells the host it is ready, after its adapter and receiver are
        // in place.
        if (position == 0) {
            mListener.fragmentSetupCompleted(position);
        }
        layoutFab = (LinearLayout) view.findViewById(R.id.layoutFab);
        fabFilter = (FloatingActionButton) view.findViewById(R.id.fabFilterPost);
        fabFilter.setImageDrawable(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.FILTER));
        fabFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The FilterDialog is built on the first tap and reused. The category id is set
                // again before every show.
                if (filterDialog == null) {
                    filterDialog = new FilterDialog(activity, new FilterDialog.OnFilterChangeListener() {
                        @Override
                        public void onFilterChanged(FilterData filterDataNew) {
                            // A new filter replaces the old one, and loading restarts from page 0.
                            filterData = filterDataNew;
                            resetData();
                        }
                    });
                }
                filterDialog.setCategoryId(categoryId);
                filterDialog.show();
            }
        });
        fabGotoTop = (FloatingActionButton) view.findViewById(R.id.fabGotoTop);
        fabGotoTop.setImageDrawable(Icon.getIconActionbar(MaterialDrawableBuilder.IconValue.ARROW_UP_BOLD));
        fabGotoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recyclerViewPost.scrollToPosition(0);
            }
        });
    }

    /**
     * Ignored while a fetch is in progress. Otherwise it clears the list and starts again from
     * page 0.
     */
    public void resetData() {
        if (!isLoading) {
            postAdapter.clear();
            page = 0;
            isLoading = true;
            fetchDataFromServer();
        }
    }

    public void loadData(boolean changedData) {
        // Reloads only after the view has been created (activity set), and only if the data
        // changed or nothing has been loaded yet.
        if (activity != null && (changedData || postAdapter.getAll().isEmpty())) {
            resetData();
        }
    }

    public void fetchDataFromServer() {
        // locationId and filterData stay null until a broadcast or the filter dialog sets them.
        DataCon.getPosts(categoryId, "", locationId, filterData, page, limit, new ResponseDataHandler<DataCon.ListDataResponseData>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first page shows the full loading state; later pages use the load-more
                // progress instead.
                if (page == 0) {
                    recyclerViewPost.showLoading();
                }
            }

            @Override
            public void onFinish() {
                // Runs after every request, so the load-more spinner stops and isLoading clears
                // whether the request succeeds or fails.
                super.onFinish();
                stopLoadingMore();
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, DataCon.ListDataResponseData response) {
                // A response with no posts shows the empty text instead of adding anything to the
                // adapter.
                if (response.data.isEmpty()) {
                    recyclerViewPost.showEmptyText();
                } else {
                    postAdapter.addAll(response.data);
                }
            }
        });
    }

    public void stopLoadingMore() {
        // The null check covers calls made before onViewCreated has assigned the list.
        if (recyclerViewPost != null && recyclerViewPost.isLoadingMore()) {
            recyclerViewPost.setLoadingMore(false);
            recyclerViewPost.hideMoreProgress();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host activity cannot receive the callbacks used by the
        // scroll listener and setup code.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the fragment holds no reference to a detached activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void recyclerViewScrollDown();

        void recyclerViewScrollUp();

        /**
         * Called only by the fragment at position 0, once its list and receiver are set up.
         */
        void fragmentSetupCompleted(int position);
    }
}
