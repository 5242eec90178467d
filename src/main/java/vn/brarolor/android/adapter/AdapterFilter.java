package vn.brarolor.android.adapter;

import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

import vn.brarolor.android.custom.view.ABRecyclerView.Adapter;
import vn.brarolor.android.utils.StringUtils;

/**
 * Adapter that keeps a second copy of its items in allItems so a text filter can narrow the
 * shown items and later bring them all back. Items supply their searchable text through
 * FilterModel.
 */
public abstract class AdapterFilter<T extends AdapterFilter.FilterModel, VH extends Adapter.ViewHolder> extends Adapter<T, VH> implements Filterable {
    protected Filter nameFilter;
    protected List<T> allItems;

    public AdapterFilter() {
        runSetupFilter();
    }

    public AdapterFilter(List<T> objects) {
        super(objects);
        runSetupFilter();
    }

    private void runSetupFilter() {
        allItems = new ArrayList<>();
        nameFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = null;
                // A null, empty or whitespace-only query returns null results, which
                // publishResults treats as "show the full list again".
                if (constraint != null && !constraint.toString().trim().isEmpty()) {
                    filterResults = new FilterResults();
                    // A list of this run's own, as filtering runs on a worker thread while the
                    // last run's list may still be published on the main thread.
                    List<T> filteredList = new ArrayList<>();
                    // Case-insensitive substring match without accents: the queries "ha" and "Hà"
                    // match the filter data "Ha Noi".
                    String query = StringUtils.unAccent(constraint.toString()).toLowerCase();
                    try {
                        for (T item : allItems) {
                            if (item.getFilterData().toLowerCase().contains(query))
                                filteredList.add(item);
                        }
                    } catch (Exception e) {
                    }
                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null) {
                    AdapterFilter.this.clear();
                    AdapterFilter.this.addAllFilter((List<T>) results.values);
                } else {
                    // The full list is restored only when the shown list differs in size from the
                    // kept copy and the copy is not empty.
                    if (allItems.size() > 0 && allItems.size() != mObjects.size()) {
                        AdapterFilter.this.clear();
                        AdapterFilter.this.addAllFilter(allItems);
                    }
                }
            }
        };
    }

    @Override
    public void add(T object) {
        super.add(object);
        allItems.add(object);
    }

    @Override
    public void addAll(List objectList) {
        super.addAll(objectList);
        allItems.addAll(objectList);
    }

    /**
     * Empties only the kept copy. Items already on screen stay until the next filter run.
     */
    public void clearFilter() {
        allItems.clear();
    }

    @Override
    public void remove(T object) {
        super.remove(object);
        allItems.remove(object);
    }

    @Override
    public void replace(T object, int index) {
        // index is the shown position; the kept copy is updated where the shown item stands in it.
        allItems.set(allItems.indexOf(getItem(index)), object);
        super.replace(object, index);
    }

    private void addFilter(T object) {
        super.add(object);
    }

    private void removeFilter(T object) {
        super.remove(object);
    }

    /**
     * Adds to the shown list only. allItems is left untouched so the unfiltered set survives
     * filtering.
     */
    private void addAllFilter(List<T> objectList) {
        super.addAll(objectList);
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    public interface FilterModel {
        String getFilterData();
    }
}
