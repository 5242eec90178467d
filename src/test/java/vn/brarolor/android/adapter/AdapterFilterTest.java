package vn.brarolor.android.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.ViewGroup;

import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.activities.AboutActivity;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.dialogs.CategoryDialog;
import vn.brarolor.android.dialogs.LocationDialog;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocation;

/** AdapterFilter through the dialogs' search boxes: narrowing by text with or without its accents, the full list back on an empty query. */
public class AdapterFilterTest extends ServerTest {
    private Activity activity;

    @Before
    public void setUp() {
        loadCaches();
        activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
    }

    /** Types the query into the dialog's search box and gives back the names listed once the filter has run. */
    private static List<String> filter(DialogPlus dialog, String query, int count) {
        ((SearchView) dialog.findViewById(R.id.searchView)).setQuery(query, false);
        List<?> shown = ((ABRecyclerView) dialog.findViewById(R.id.recyclerViewCategory)).getAdapter().getAll();
        waitFor(() -> shown.size() == count);
        List<String> names = new ArrayList<>();
        for (Object item : shown) names.add(((AdapterFilter.FilterModel) item).getFilterData());
        return names;
    }

    @Test
    public void categoryFilterFindsDienInDienThoaiAndEmptyQueryRestoresAll() {
        CategoryDialog dialog = new CategoryDialog(activity, null);
        dialog.show(CategoryCon.getRoots());
        assertEquals(Arrays.asList("Dien Thoai"), filter(dialog.getDialog(), "điện", 1));
        assertEquals(Arrays.asList("Dien Thoai", "Xe Co", "Bat Dong San"), filter(dialog.getDialog(), "", 3));

        // The first row expanded, then filled by another category, shows none of the former's sub-categories.
        RecyclerView rows = ((ABRecyclerView) dialog.getDialog().findViewById(R.id.recyclerViewCategory)).getRecyclerView();
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iconSubCategory).performClick();
        assertEquals(2, subCategories(rows).getChildCount());
        assertEquals(Arrays.asList("Xe Co"), filter(dialog.getDialog(), "xe", 1));
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null && !rows.isComputingLayout());
        assertEquals(0, subCategories(rows).getChildCount());
    }

    private static ViewGroup subCategories(RecyclerView rows) {
        return rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearSubCategory);
    }

    /** AppSettingsActivity shows the same location dialog each time its preference is tapped. */
    @Test
    public void locationDialogShownAgainFiltersOnlyTheGivenList() {
        LocationDialog dialog = new LocationDialog(activity, null);
        dialog.show(LocationCon.getListLocations());
        dialog.close();
        dialog.show(LocationCon.getListLocations());
        assertEquals(Arrays.asList("Ha Noi"), filter(dialog.getDialog(), "Hà Nội", 1));
        assertEquals(Arrays.asList("Toan Quoc", "Ha Noi", "Ho Chi Minh"), filter(dialog.getDialog(), "", 3));
        assertEquals(Arrays.asList("Ha Noi"), filter(dialog.getDialog(), "ha", 1));

        // The row replaced while filtered is replaced where it stands in the full list.
        OLocation renamed = new OLocation();
        renamed.Name = "Hà Nội mới";
        ((ABRecyclerView) dialog.getDialog().findViewById(R.id.recyclerViewCategory)).getAdapter().replace(renamed, 0);
        assertEquals(Arrays.asList("Toan Quoc", "Ha Noi moi", "Ho Chi Minh"), filter(dialog.getDialog(), "", 3));
    }
}
