/*
 * Lists data posts, each with title, categories, locations, resource name, price, update time and
 * a thumbnail with an image-count badge. Rows are bound the same way as in the favorites list, but
 * there is no delete action or tap handling. Each row is inflated from post_item through a
 * LayoutInflater taken from the context on every creation.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vn.brarolor.android.R;
import vn.brarolor.android.custom.view.ABRecyclerView.Adapter;
import vn.brarolor.android.models.datas.OData;
import vn.brarolor.android.models.images.ImageCon;

public class PostAdapter extends Adapter<OData, PostAdapter.ViewHolder> {
    private final Context context;

    public PostAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the root's layout params apply
        // while the recycler attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.post_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OData data = getItem(position);
        holder.textViewTitle.setText(data.Title);
        // The 3 is passed through to the list-name builders, and the limit it sets lies in OData.
        holder.textViewCategory.setText(data.getCategoriesListName(3));
        holder.textViewLocation.setText(data.getLocationsListName(3));
        holder.textViewResource.setText(data.getResource().Name);
        holder.textViewPrice.setText(data.getPrice());
        holder.textViewGrabDate.setText(data.getUpdateDateAgo());

        // There are three cases. With no images the row shows the error drawable with no badge.
        // With one image it shows the thumbnail without a badge. With more, the badge shows the
        // count, so 2 images give "2". Each path sets the badge visibility because holders are
        // reused across rows.
        if (data.Images != null && data.Images.size() > 0) {
            // Only the default image's URL is requested, with 250 and 250 passed through.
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
    }

    public class ViewHolder extends Adapter.ViewHolder {
        /**
         * This field is public, unlike the other views, so code outside the holder can reach the
         * row's root view.
         */
        public final View itemView;
        private final TextView textViewTitle;
        private final TextView textViewCategory;
        private final TextView textViewLocation;
        private final TextView textViewResource;
        private final TextView textViewPrice;
        private final TextView textViewGrabDate;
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
            imageViewData = (ImageView)itemView.findViewById(R.id.imageViewData);
            layoutNumberImages = (RelativeLayout)itemView.findViewById(R.id.layoutNumberImages);
            textViewNumberImages = (TextView)itemView.findViewById(R.id.textViewNumberImages);
        }
    }
}
