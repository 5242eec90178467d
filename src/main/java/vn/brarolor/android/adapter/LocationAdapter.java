/*
 * Shows each location as a row with its name over a background image. Unlike the category rows, no
 * image is fetched here: every row gets the same placeholder drawable. Rows come from the
 * location_item layout and are filled by position from the base adapter's items.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import vn.brarolor.android.R;
import vn.brarolor.android.custom.view.ABRecyclerView.Adapter;
import vn.brarolor.android.models.locations.OLocation;

public class LocationAdapter extends Adapter<OLocation, LocationAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    public final Context context;

    public LocationAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.location_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OLocation location = getItem(position);
        holder.textViewLocation.setText(location.Name);
        // Set on every bind, so a recycled holder never keeps an image from elsewhere. The
        // location's data plays no part in the choice.
        holder.imageViewLocationBg.setImageResource(R.drawable.image_placeholder);
    }

    public class ViewHolder extends Adapter.ViewHolder {
        private final TextView textViewLocation;
        private final ImageView imageViewLocationBg;
        private final View view;

        public ViewHolder(View itemView) {
            super(itemView);
            this.textViewLocation = (TextView)itemView.findViewById(R.id.textViewLocation);
            this.imageViewLocationBg = (ImageView)itemView.findViewById(R.id.imageViewLocationBg);
            view = itemView;
        }
    }
}
