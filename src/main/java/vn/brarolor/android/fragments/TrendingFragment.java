/*
 * Shows a trending screen with two parts: a row of top search keywords rendered as underlined tags
 * that open a search when tapped, and a paged grid of trends loaded from the server. onViewCreated
 * wires the grid's load-more and swipe-refresh listeners to fetchDataFromServer and resetData,
 * then forces the first page through loadData. The fields page and isLoading are shared between
 * these paths. isLoading is set for the whole life of a request and blocks both refresh and
 * further paging. The hosting context must implement OnFragmentInteractionListener, or attaching
 * throws.
 */
package vn.brarolor.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.OnMoreListener;

import cz.msebera.android.httpclient.Header;

import vn.brarolor.android.R;
import vn.brarolor.android.activities.SearchResultActivity;
import vn.brarolor.android.adapter.TrendingAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.custom.view.FlowLayout;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.search.OSearch;
import vn.brarolor.android.models.search.SearchCon;
import vn.brarolor.android.models.trends.TrendCon;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link TrendingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TrendingFragment extends Fragment {
    /**
     * Zero-based index of the last trends page requested; resetData sets it back to 0 and only
     * onMoreAsked advances it.
     */
    private int page = 0;
    /**
     * Page size sent with each trends request; the load-more check also uses it to tell whether
     * the previous page came back full.
     */
    private int trendLimit = 3;
    private int searchLimit = 10;

    /**
     * True from the start of a trends request until its onFinish runs; resetData and onMoreAsked
     * check it so that two requests never overlap.
     */
    private boolean isLoading = false;

    private FragmentActivity activity;
    private OnFragmentInteractionListener mListener;

    private FlowLayout frameTags;
    private ABRecyclerView recyclerTrending;
    private TrendingAdapter trendingAdapter;

    public TrendingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment TrendingFragment.
     */
    public static TrendingFragment newInstance() {
        Bundle args = new Bundle();

        TrendingFragment fragment = new TrendingFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trending, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();

        frameTags = (FlowLayout) view.findViewById(R.id.frameTags);
        loadKeywords();

        recyclerTrending = (ABRecyclerView) view.findViewById(R.id.recyclerTrending);
        int spanCount = getResources().getInteger(R.integer.news_grid_columns);

        recyclerTrending.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
        recyclerTrending.setNumberBeforeMoreIsCalled(1);
        recyclerTrending.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // Asks for the next page only when no request is running and every page so far
                // came back full. With trendLimit 3 and page 0, a list of 3 items gives (0+1)*3 ==
                // 3, so page becomes 1 and a fetch starts. A list of 2 means the server had no
                // more, so only the spinner is stopped.
                if(!isLoading && (page+1)*trendLimit == overallItemsCount) {
                    page++;
                    fetchDataFromServer();
                }else{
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

        trendingAdapter = new TrendingAdapter(getActivity());
        recyclerTrending.setAdapter(trendingAdapter);

        // Passing true makes this reload from page 0 even if the adapter already holds items.
        loadData(true);
    }

    public void loadKeywords() {
        // Clears old tags first, so calling this again does not append a second copy of the
        // keyword row.
        frameTags.removeAllViews();
        SearchCon.getTop(page, searchLimit, new ResponseDataHandler<SearchCon.ListSearchResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, SearchCon.ListSearchResponseData response) {
                for(final OSearch search : response.data){
                    // Each tag is inflated without a parent, and the FlowLayout then takes it as a
                    // child in addView.
                    View view = LayoutInflater.from(activity).inflate(R.layout.search_tag_item, null);
                    TextView textView = (TextView) view.findViewById(R.id.textViewSearchTag);
                    String underlinedQuery = "<u>" + search.query + "</u>";
                    textView.setText(Html.fromHtml(underlinedQuery));

                    // set search tag click
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, SearchResultActivity.class);
                            intent.setAction(Intent.ACTION_SEARCH);
                            intent.putExtra(SearchResultActivity.PARAM_QUERY, search.query);
                            getActivity().startActivity(intent);
                        }
                    });

                    // Add this tag to view
                    frameTags.addView(view);
                }
            }
        });
    }

    public void resetData(){
        // A refresh that arrives while a request is running is dropped, so the page counter and
        // the adapter are never reset under an in-flight request.
        if(!isLoading){
            trendingAdapter.clear();
            page = 0;
            fetchDataFromServer();
        }
    }

    // load data to list view
    public void loadData(boolean forceLoad){
        // activity is only set in onViewCreated, so a call made before the view exists does
        // nothing. Without forceLoad, a reload happens only when the adapter is empty.
        if(activity != null) {
            if (forceLoad || trendingAdapter.getAll().isEmpty()) {
                resetData();
            }
        }
    }

    public void stopLoadingMore(){
        // Guarded because the recycler is null until onViewCreated, and hiding the progress is
        // only needed while a load-more is actually showing.
        if (recyclerTrending != null && recyclerTrending.isLoadingMore()) {
            recyclerTrending.setLoadingMore(false);
            recyclerTrending.hideMoreProgress();
        }
    }

    public void fetchDataFromServer(){
        // Every fetch, first page or next, holds off a refresh. Only onFinish clears it, so if that
        // callback never runs, no further refresh or page load can start.
        isLoading = true;
        TrendCon.getTrends(page, trendLimit, new ResponseDataHandler<TrendCon.ListTrendingResponseData>() {
            @Override
            public void onStart() {
                super.onStart();
                // Only the first page shows the full loading state; later pages rely on the
                // recycler's load-more progress.
                if(page == 0){
                    recyclerTrending.showLoading();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the load-more spinner and clears isLoading on each finish, success or
                // failure, which re-enables refresh and paging.
                stopLoadingMore();
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, TrendCon.ListTrendingResponseData response) {
                // An empty result shows the empty text whatever the page number, and nothing is
                // appended.
                if(response.data.isEmpty()){
                    recyclerTrending.showEmptyText();
                }else {
                    trendingAdapter.addAll(response.data);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host does not implement the listener interface, so a wrong host
        // shows up as soon as the fragment is attached.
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
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }
}
