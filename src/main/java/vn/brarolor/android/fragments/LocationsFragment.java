/*
 * Displays the cached location list in a staggered grid. A tap starts PostActivity with the
 * location's id and the default category id as extras. The list is read once from LocationCon in
 * onViewCreated, and nothing in this fragment reloads it afterwards. It therefore reflects the
 * cache as it was when the view was created.
 */
package vn.brarolor.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import vn.brarolor.android.R;
import vn.brarolor.android.activities.HomeActivity;
import vn.brarolor.android.activities.PostActivity;
import vn.brarolor.android.adapter.LocationAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocation;

/**
 * Grid of cached locations. A tap opens PostActivity for that location.
 */
public class LocationsFragment extends Fragment {
    /**
     * Assigned in onViewCreated; the click listener reads items from it by position.
     */
    private LocationAdapter locationAdapter;

    public LocationsFragment() {
        // Required empty public constructor
    }

    public static LocationsFragment newInstance() {
        Bundle args = new Bundle();
        LocationsFragment fragment = new LocationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_locations, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ABRecyclerView recyclerView = (ABRecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Columns are double news_grid_columns, so 3 gives 6, the same computation the category
        // grid uses. The count is shared by the layout manager and the spacing decoration.
        int numOfColumn = getResources().getInteger(R.integer.news_grid_columns) * 2;
        int spacingInPx = getResources().getDimensionPixelSize(R.dimen.news_grid_spacing);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(numOfColumn, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new ABRecyclerView.GridSpacingItemDecoration(numOfColumn, spacingInPx, true));
        locationAdapter = new LocationAdapter(getContext());
        // The adapter is filled before it is attached, so the first layout already has every
        // cached location.
        locationAdapter.addAll(LocationCon.getListLocations());
        recyclerView.setAdapter(locationAdapter);
        recyclerView.setOnItemClickListener(new ABRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                OLocation location = locationAdapter.getItem(position);
                // PostActivity opens at the tapped location, on the default category.
                Intent intent = new Intent(getActivity(), PostActivity.class);
                // The location id is sent as a string, alongside the default category so
                // PostActivity has both values to start from.
                intent.putExtra(PostActivity._CURRENT_LOCATION, location._id.toString());
                intent.putExtra(PostActivity._CURRENT_CATEGORY, CategoryCon.getDefaultCategoryId());
                startActivity(intent);
            }
        });
    }

    /**
     * Casts the host activity. It returns null before attachment and throws ClassCastException if
     * the host is not a HomeActivity.
     */
    public HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }
}
