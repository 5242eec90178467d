/*
 * Shows the root categories in a staggered grid and opens PostActivity for a tapped category.
 * Pull-to-refresh reloads categories, locations, resources and settings from the server.
 * onViewCreated creates the adapter and fills it from the cached roots. The refresh completion
 * refills that same adapter in place, so both the click and refresh callbacks depend on
 * onViewCreated having run first.
 */
package vn.brarolor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.brarolor.android.R;
import vn.brarolor.android.activities.PostActivity;
import vn.brarolor.android.adapter.CategoryAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.ResponseData;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.resources.ResourceCon;
import vn.brarolor.android.models.settings.SettingCon;

public class CategoriesFragment extends Fragment {
    private ABRecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;

    public CategoriesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment CategoriesFragment.
     */
    public static CategoriesFragment newInstance() {
        // The fragment takes no parameters, so the arguments bundle is set empty.
        Bundle args = new Bundle();
        CategoriesFragment fragment = new CategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_categories, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (ABRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // The column count is twice news_grid_columns, so a resource value of 2 gives 4 columns.
        // The same count goes to both the layout manager and the spacing decoration, which keeps
        // the gaps in line with the grid.
        int numOfColumn = getResources().getInteger(R.integer.news_grid_columns) * 2;
        int spacingInPx = getResources().getDimensionPixelSize(R.dimen.news_grid_spacing);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(numOfColumn, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new ABRecyclerView.GridSpacingItemDecoration(numOfColumn, spacingInPx, true));
        categoryAdapter = new CategoryAdapter(getContext());
        // The grid is filled straight from what CategoryCon currently holds. If nothing is cached
        // yet, it starts empty until a refresh completes.
        categoryAdapter.addAll(CategoryCon.getRoots());
        recyclerView.setAdapter(categoryAdapter);

        recyclerView.setOnItemClickListener(new ABRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped position indexes the adapter's current list, which this class changes
                // only through clear and addAll.
                OCategory category = categoryAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), PostActivity.class);
                // The id is passed as a string.
                intent.putExtra(PostActivity._CURRENT_CATEGORY, category._id.toString());
                getActivity().startActivity(intent);
            }
        });
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Every swipe triggers a full reload of all four cached data sets, not just the
                // categories shown here.
                reCacheCategories();
            }
        });
    }

    /**
     * Only the category reload updates this list. The location, resource and setting reloads run without
     * callbacks and never touch the adapter.
     */
    private void reCacheCategories() {
        CategoryCon.getFromServerAndCache(new ResponseData.OnLoadServerAndCacheComplete() {
            @Override
            public void onCompleted() {
                // Clearing before re-adding replaces the whole list with the new roots, so a
                // refresh does not duplicate entries from the earlier load.
                categoryAdapter.clear();
                categoryAdapter.addAll(CategoryCon.getRoots());
            }
        });
        LocationCon.getFromServerAndCache();
        ResourceCon.getFromServerAndCache();
        SettingCon.getFromServerAndCache();
    }
}
