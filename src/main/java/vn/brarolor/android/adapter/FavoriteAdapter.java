/*
 * Lists the user's favorite data items, each with title, categories, locations, resource name,
 * price, update time and a thumbnail, and lets each row delete itself. Deleting removes the
 * favorite through DataCon by the item's id, then drops it from this adapter's list. Rows are
 * bound by position from the base adapter's items. getActivity works only when the adapter was
 * built with a FavoriteActivity as its context.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.brarolor.android.R;
import vn.brarolor.android.activities.FavoriteActivity;
import vn.brarolor.android.custom.view.ABRecyclerView.Adapter;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.models.datas.OData;
import vn.brarolor.android.models.images.ImageCon;

public class FavoriteAdapter extends Adapter<OData, FavoriteAdapter.ViewHolder>{
    private final Context context;
    private final LayoutInflater inflater;

    public FavoriteAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.favorite_item, parent, false);
        return new ViewHolder(view);
    }

    public FavoriteActivity getActivity() {
        // This is a plain cast: with any other kind of context it throws ClassCastException.
        return (FavoriteActivity) context;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OData data = getItem(position);
        holder.textViewTitle.setText(data.Title);
        // The 3 is passed through to OData's category and location name builders, and what it
        // limits is decided there.
        holder.textViewCategory.setText(data.getCategoriesListName(3));
        holder.textViewLocation.setText(data.getLocationsListName(3));
        holder.textViewResource.setText(data.getResource().Name);
        holder.textViewPrice.setText(data.getPrice());
        holder.textViewGrabDate.setText(data.getUpdateDateAgo());

        // There are three cases. With no images the row shows the error drawable and hides the
        // badge. With one image it loads the thumbnail without a badge. With more, it shows the
        // badge with the count, so 4 images give "4". Visibility is set on every path because
        // holders are reused and would otherwise keep the badge of a former row.
        if (data.Images != null && data.Images.size() > 0) {
            // Only the default image is loaded, requested through getDefaultImageUrl with 250 and
            // 250.
            String imageUrl = data.getDefaultImageUrl(250, 250);
            ImageCon.loadImage(imageUrl, context, holder.imageViewData);
            if (data.Images.size() > 1) {
                holder.layoutNumberImages.setVisibility(View.VISIBLE);
                holder.textViewNumberImages.setText(String.valueOf(data.Images.size()));
            } else {
                holder.layoutNumberImages.setVisibility(View.GONE);
            }
        } else {
            holder.imageViewData.setImageResource(R.drawable.image_error);
            holder.layoutNumberImages.setVisibility(View.GONE);
        }

        // A fresh listener is set on each bind, so a click acts on the item bound now and not on
        // one the holder showed before.
        holder.linearDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored favorite is removed before the row. If _id is null, toString throws
                // here and the row stays in the list.
                DataCon.removeFavorite(data._id.toString());
                remove(data);
            }
        });
    }

    public class ViewHolder extends Adapter.ViewHolder {
        private final View itemView;
        private final TextView textViewTitle;
        private final TextView textViewCategory;
        private final TextView textViewLocation;
        private final TextView textViewResource;
        private final TextView textViewPrice;
        private final TextView textViewGrabDate;
        private final LinearLayout linearDelete;
        private final ImageView imageViewData;
        private final RelativeLayout layoutNumberImages;
        private final TextView textViewNumberImages;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            textViewTitle = (TextView)itemView.findViewById(R.id.textViewTitle);
            textViewCategory = (TextView)itemView.findViewById(R.id.textViewCategory);
            textViewLocation = (TextView)itemView.findViewById(R.id.textViewLocation);
            textViewResource = (TextView)itemView.findViewById(R.id.textViewResource);
            textViewPrice = (TextView)itemView.findViewById(R.id.textViewPrice);
            textViewGrabDate = (TextView)itemView.findViewById(R.id.textViewGrabDate);
            linearDelete = (LinearLayout)itemView.findViewById(R.id.linearDelete);
            imageViewData = (ImageView)itemView.findViewById(R.id.imageViewData);
            layoutNumberImages = (RelativeLayout)itemView.findViewById(R.id.layoutNumberImages);
            textViewNumberImages = (TextView)itemView.findViewById(R.id.textViewNumberImages);
        }
    }
}
