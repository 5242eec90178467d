/*
 * Shows each category as a row with its name and a background image loaded from the category's own
 * image URL. Rows are built from the category_item layout and filled by position from the base
 * adapter's item list. There is no filtering or tap handling here.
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
import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.models.images.ImageCon;

public class CategoryAdapter extends Adapter<OCategory, CategoryAdapter.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;

    public CategoryAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the root's layout params from the XML
        // apply, while the recycler itself attaches the row.
        View view = inflater.inflate(R.layout.category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OCategory category = getItem(position);
        holder.textViewTitle.setText(category.Name);

        // Each category supplies its own URL, and ImageCon loads it into the background view, so
        // every tile can show a different image.
        String imageUrl = category.getImageUrl();
        ImageCon.loadImage(imageUrl, context, holder.imageViewCategoryBg);
    }

    public class ViewHolder extends Adapter.ViewHolder {
        private final View view;
        private final TextView textViewTitle;
        private final ImageView imageViewCategoryBg;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewTitle = (TextView)itemView.findViewById(R.id.textViewTitle);
            imageViewCategoryBg = (ImageView)itemView.findViewById(R.id.imageViewCategoryBg);
            view = itemView;
        }
    }
}
