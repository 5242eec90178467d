/*
 * Builds an expanded DialogPlus once, in the constructor, listing locations in a two-column grid
 * under a header with a search field and a close icon. Each call to show fills it with fresh data.
 * The adapter is handed the search view and the caller's OnLocationChangeListener, so it handles
 * both filtering input and selection. The constructor must have built the dialog and adapter
 * before show or close is called.
 */
package vn.brarolor.android.dialogs;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.List;

import net.steamcrafted.materialiconlib.MaterialIconView;

import vn.brarolor.android.R;
import vn.brarolor.android.adapter.LocationDialogAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.locations.OLocation;
import vn.brarolor.android.utils.AppUtils;

public class LocationDialog {
    private DialogPlus dialog;
    private Context context;
    private LocationDialogAdapter locationAdapter;

    public DialogPlus getDialog() {
        return dialog;
    }

    public LocationDialog(final Context context, LocationDialogAdapter.OnLocationChangeListener onLocationChangeListener) {
        this.context = context;
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_location))
                .setExpanded(true, AppUtils.getDefaultContentHeight(context))
                .setHeader(R.layout.dialog_location_header)
                .create();
        // These lookups run on the dialog returned by create(), which holds both the content
        // layout and the header layout.
        ABRecyclerView recyclerView = (ABRecyclerView) dialog.findViewById(R.id.recyclerViewCategory);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setHasFixedSize(true);
        final SearchView searchView = (SearchView) dialog.findViewById(R.id.searchView);
        locationAdapter = new LocationDialogAdapter(context, searchView, onLocationChangeListener);
        recyclerView.setAdapter(locationAdapter);
        MaterialIconView buttonClose = (MaterialIconView) dialog.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null){
                    dialog.dismiss();
                }
            }
        });

    }

    public void show(List<OLocation> locations) {
        // Clearing both the items and the filter first means a reopened dialog shows only the
        // passed list, with no items or search state left over from an earlier opening.
        locationAdapter.clear();
        locationAdapter.clearFilter();
        locationAdapter.addAll(locations);
        dialog.show();
    }

    public void close(){
        dialog.dismiss();
    }
}
