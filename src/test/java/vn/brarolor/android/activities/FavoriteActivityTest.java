/*
 * Checks the favourites screen end to end. Three post ids are saved through DataCon, and the list
 * must load those posts in the order they were added. A row's delete control must remove one post
 * from both the list and DataCon's store, and the clear menu item, once its confirm dialog is
 * accepted, must empty both. The ids helper reads each shown post's _id so the list can be
 * compared directly with DataCon.getFavorite().
 */
package vn.brarolor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.models.datas.OData;

/** The favourites screen lists, removes and clears the saved posts. */
public class FavoriteActivityTest extends ServerTest {
    /**
     * These are post ids the test server holds. P01 is the post whose title is checked below.
     */
    private static final String P01 = "5a5000000000000000000001", P06 = "5a5000000000000000000006",
            P13 = "5a5000000000000000000013";

    @Before
    public void caches() {
        loadCaches();
    }

    @Test
    public void favoritesListRemoveAndClear() {
        DataCon.addFavorite(P01);
        DataCon.addFavorite(P06);
        DataCon.addFavorite(P13);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        ABRecyclerView list = activity.findViewById(R.id.recyclerView);
        // The posts arrive with the server's answer, so the looper runs until all three rows are
        // in.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(List.of(P01, P06, P13), ids(list));
        assertEquals("Bán iPhone X 64GB màu bạc", ((OData) list.getAdapter().getItem(0)).Title);

        // A row's delete control drops that post from the list and from the store; a second tap
        // before the row goes changes nothing.
        waitFor(() -> list.getRecyclerView().findViewHolderForAdapterPosition(1) != null);
        // Position 1 is P06, the middle post, which leaves P01 and P13 around it.
        View delete = list.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linearDelete);
        delete.performClick();
        // The second tap on the same control must not remove a further post. The checks below
        // require only P06 to be gone.
        delete.performClick();
        // This runs the posts pending on the main looper, so the removal is applied before the
        // list and the store are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(P01, P13), ids(list));
        assertEquals(List.of(P01, P13), DataCon.getFavorite());

        // The clear item, once confirmed, empties both.
        shadowOf(activity).clickMenuItem(R.id.action_clear);
        // The clear item only opens a confirm dialog. Nothing is emptied until its positive button
        // is clicked.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(DataCon.getFavorite().isEmpty());
    }

    private static List<String> ids(ABRecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (Object post : list.getAdapter().getAll()) ids.add(((OData) post)._id.toString());
        return ids;
    }
}
