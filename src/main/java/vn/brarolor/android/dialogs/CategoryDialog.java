/*
 * Wraps a DialogPlus that lets the user pick a category from a searchable list. The constructor
 * builds the dialog and fills its ABRecyclerView with a CategoryDialogAdapter, which receives the
 * search view and the change listener. It also wires the close icon. show() replaces the adapter's
 * items with the given categories before displaying the dialog, and close() dismisses it.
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
import vn.brarolor.android.adapter.CategoryDialogAdapter;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.utils.AppUtils;

public class CategoryDialog {
    private Context context;
    private DialogPlus dialog;
    private CategoryDialogAdapter categoryAdapter;

    public DialogPlus getDialog(){
        return dialog;
    }

    public CategoryDialog(final Context context, CategoryDialogAdapter.OnCategoryChangeListener onCategoryChangeListener) {
        this.context = context;

        // Expanded to the height from AppUtils.getDefaultContentHeight, with dialog_category as
        // the body and a separate header layout.
        dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_category))
                .setExpanded(true, AppUtils.getDefaultContentHeight(context))
                .setHeader(R.layout.dialog_category_header)
                .create();

        ABRecyclerView recyclerView = (ABRecyclerView) dialog.findViewById(R.id.recyclerViewCategory);
        // A one-column grid lays items out like a list.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setHasFixedSize(true);

        SearchView searchView = (SearchView) dialog.findViewById(R.id.searchView);
        categoryAdapter = new CategoryDialogAdapter(context, searchView, onCategoryChangeListener);
        // Attaching through ABRecyclerView.setAdapter sets the adapter's back-reference, which the
        // clear() call in show() needs.
        recyclerView.setAdapter(categoryAdapter);
        MaterialIconView buttonClose = (MaterialIconView) dialog.findViewById(R.id.buttonClose);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    public void show(final List<OCategory> categories) {
        // Clearing first keeps repeated calls from appending to the earlier list; clear also shows
        // the default empty text on the list.
        categoryAdapter.clear();
        categoryAdapter.addAll(categories);
        dialog.show();
    }

    public void close() {
        dialog.dismiss();
    }
}
