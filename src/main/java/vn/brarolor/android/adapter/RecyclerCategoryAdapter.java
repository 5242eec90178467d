/*
 * Supplies category rows to an ABRecyclerView list: each row is inflated from the category item
 * layout once per view holder, and binding only writes the category's name into the row's text
 * view, so a recycled row is simply overwritten on each bind.
 */
package vn.brarolor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.steamcrafted.materialiconlib.MaterialIconView;

import vn.brarolor.android.R;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.categories.OCategory;

public class RecyclerCategoryAdapter extends ABRecyclerView.Adapter<OCategory, RecyclerCategoryAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;

    public RecyclerCategoryAdapter(Context context) {
        this.context = context;

        // The inflater is built once from the constructor's context and reused for every row that
        // gets created.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false applies the parent's layout parameters but leaves attaching the row to the
        // list itself.
        View view = inflater.inflate(R.layout.category_recycler_view_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerCategoryAdapter.ViewHolder holder, int position) {
        OCategory category = getItem(position);

        holder.textViewCategory.setText(category.Name);
    }

    public class ViewHolder extends ABRecyclerView.Adapter.ViewHolder{
        private final TextView textViewCategory;
        private final MaterialIconView iconCategory;
        private final View view;

        public ViewHolder(View itemView) {
            super(itemView);

            textViewCategory = (TextView) itemView.findViewById(R.id.textViewCategory);
            iconCategory = (MaterialIconView) itemView.findViewById(R.id.iconCategory);
            this.view = itemView;
        }

    }
}
