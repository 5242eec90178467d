/*
 * Lists locations in a searchable dialog. Tapping one reports it to the listener and makes it the
 * current location through LocationCon. The search box drives the inherited name filter on each
 * text change, so only items added through add or addAll can be found, and an empty query brings
 * the full list back.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vn.brarolor.android.R;
import vn.brarolor.android.custom.view.ABRecyclerView.Adapter;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocation;

public class LocationDialogAdapter extends AdapterFilter<OLocation, LocationDialogAdapter.ViewHolder> {
    public Context context;
    private LayoutInflater inflater;
    private OnLocationChangeListener onLocationChangeListener;

    public LocationDialogAdapter(Context context, SearchView searchView, OnLocationChangeListener onLocationChangeListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        setOnLocationChangeListener(onLocationChangeListener);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            public boolean onQueryTextChange(String newText) {
                nameFilter.filter(newText);
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions, as in
        // the category dialog.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dialog_location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OLocation location = getItem(position);
        holder.textViewLocationName.setText(location.Name);

        // The whole row view takes the tap. It is set again on each bind, so a tap acts on the
        // location bound now.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before the location is stored, so during the callback
                // LocationCon still holds the previous one. The location is stored even when no
                // listener is set.
                if (onLocationChangeListener != null)
                    onLocationChangeListener.onLocationChanged(location);

                LocationCon.setCurrentLocation(location);
            }
        });
    }

    public void setOnLocationChangeListener(OnLocationChangeListener onLocationChangeListener) {
        this.onLocationChangeListener = onLocationChangeListener;
    }

    public interface OnLocationChangeListener {
        public void onLocationChanged(OLocation location);
    }

    public class ViewHolder extends Adapter.ViewHolder {
        View view;

        TextView textViewLocationName;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewLocationName = (TextView) itemView.findViewById(R.id.textViewLocationName);

            view = itemView;
        }
    }
}
