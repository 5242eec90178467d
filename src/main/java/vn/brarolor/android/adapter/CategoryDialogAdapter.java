/*
 * Lists categories in a searchable dialog and reports the one the user taps. Typing in the given
 * SearchView runs the inherited name filter, which narrows the shown rows from the kept full copy,
 * so only items added through add or addAll can be found. Top-level rows get an image and an
 * expand chevron. Expanding a row fetches its sub-categories from CategoryCon and inflates them
 * inline under that row. Both top-level and sub-category rows report through the same
 * OnCategoryChangeListener.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder;
import net.steamcrafted.materialiconlib.MaterialIconView;

import vn.brarolor.android.R;
import vn.brarolor.android.custom.view.ABRecyclerView.Adapter;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.models.images.ImageCon;

public class CategoryDialogAdapter extends AdapterFilter<OCategory, CategoryDialogAdapter.ViewHolder> {
    public Context context;
    private LayoutInflater inflater;
    private OnCategoryChangeListener onCategoryChangeListener;

    /**
     * The constructor adds no items. It only stores the listener and wires the search box to the
     * filter.
     */
    public CategoryDialogAdapter(Context context, SearchView searchView, OnCategoryChangeListener onCategoryChangeListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        setOnCategoryChangeListener(onCategoryChangeListener);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false leaves the submit to SearchView's default handling; the filtering
            // has already happened as the text changed.
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Every change is handed to the filter, including clearing the box. A blank query
            // makes the filter restore the full kept list, when it differs in size from the shown
            // one, instead of matching.
            public boolean onQueryTextChange(String newText) {
                nameFilter.filter(newText);
                return false;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. Under RecyclerView recycling, a
        // holder made for one position is then only rebound to that same position.
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.dialog_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final OCategory category = getItem(position);
        holder.textViewCategoryName.setText(category.Name);
        // A rebound holder drops the sub-categories it showed expanded for its former category.
        holder.linearSubCategory.removeAllViews();

        // Rows with a ParentId are sub-categories. They get no expand icon and no image.
        if (category.ParentId != null) {
            holder.materialIconSub.setVisibility(View.GONE);
            holder.imageViewCategory.setImageDrawable(null);
        } else {
            holder.materialIconSub.setVisibility(View.VISIBLE);

            String imageUrl = category.getImageUrl();
            ImageCon.loadImage(imageUrl, context, holder.imageViewCategory);

            // The tag is set to false right before the test, so each bind takes the else branch.
            // The row starts collapsed with a right chevron and the tag true, which means the next
            // click expands it.
            holder.materialIconSub.setTag(R.id.COLLAPSE_OR_EXPAND, false);
            if ((Boolean)holder.materialIconSub.getTag(R.id.COLLAPSE_OR_EXPAND)) {
                holder.materialIconSub.setIcon(MaterialDrawableBuilder.IconValue.CHEVRON_DOWN);
                holder.materialIconSub.setTag(R.id.COLLAPSE_OR_EXPAND, false);
            } else {
                holder.materialIconSub.setIcon(MaterialDrawableBuilder.IconValue.CHEVRON_RIGHT);
                holder.materialIconSub.setTag(R.id.COLLAPSE_OR_EXPAND, true);
            }

            holder.materialIconSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag reads true while the next click should expand the row and false
                    // while it should collapse it.
                    Object tag = holder.materialIconSub.getTag(R.id.COLLAPSE_OR_EXPAND);
                    if (tag != null) {
                        if ((boolean)tag) {
                            // Sub-categories are fetched by the parent's id on every expand rather
                            // than kept, and are inflated into linearSubCategory under this row.
                            initSubCategories(holder.linearSubCategory, category._id.toString());
                            holder.materialIconSub.setIcon(MaterialDrawableBuilder.IconValue.CHEVRON_DOWN);
                            holder.materialIconSub.setTag(R.id.COLLAPSE_OR_EXPAND, false);
                        } else {
                            holder.linearSubCategory.removeAllViews();
                            holder.materialIconSub.setIcon(MaterialDrawableBuilder.IconValue.CHEVRON_RIGHT);
                            holder.materialIconSub.setTag(R.id.COLLAPSE_OR_EXPAND, true);
                        }
                    }
                }
            });
        }

        // Tapping anywhere on the row reports its category. With no listener set, the tap does
        // nothing.
        holder.linearCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCategoryChangeListener != null)
                    onCategoryChangeListener.onCategoryChanged(category);
            }
        });
    }

    private void initSubCategories(LinearLayout linearSubCategory, String parentId) {
        List<OCategory> categoryList = CategoryCon.getSubCategories(parentId);
        // Cleared first, so expanding again never stacks a second copy of the same sub-category
        // rows.
        linearSubCategory.removeAllViews();
        for (final OCategory category : categoryList) {
            // Inflated without a parent, so the layout params on the sub-item's root are dropped,
            // and the LinearLayout gives the row default ones when it is added.
            LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.sub_category_dialog_item, null);
            TextView textViewSubCategory = (TextView)linearLayout.findViewById(R.id.textViewSubCategory);
            textViewSubCategory.setText(category.Name);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A sub-category with a null _id is still shown, but tapping it reports
                    // nothing.
                    if (category._id != null) {
                        if (onCategoryChangeListener != null)
                            onCategoryChangeListener.onCategoryChanged(category);
                    }
                }
            });

            linearSubCategory.addView(linearLayout);
        }
    }

    public void setOnCategoryChangeListener(OnCategoryChangeListener onCategoryChangeListener) {
        this.onCategoryChangeListener = onCategoryChangeListener;
    }

    public interface OnCategoryChangeListener {
        public void onCategoryChanged(OCategory category);
    }

    public class ViewHolder extends Adapter.ViewHolder {
        View view;

        TextView textViewCategoryName;
        ImageView imageViewCategory;
        MaterialIconView materialIconSub;
        LinearLayout linearCategory;
        LinearLayout linearSubCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewCategoryName = (TextView) itemView.findViewById(R.id.textViewCategoryName);
            imageViewCategory =  (ImageView)itemView.findViewById(R.id.imageViewCategory);
            materialIconSub = (MaterialIconView) itemView.findViewById(R.id.iconSubCategory);
            linearCategory = (LinearLayout)itemView.findViewById(R.id.linearCategory);
            linearSubCategory = (LinearLayout)itemView.findViewById(R.id.linearSubCategory);

            view = itemView;
        }
    }
}
