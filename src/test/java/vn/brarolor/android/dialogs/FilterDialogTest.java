/*
 * Drives the post filter dialog on a category's post screen: it opens the dialog from the first
 * page's button, sets spinners, switches and price fields, and checks which posts the reload
 * lists. openFilter records the spinner adapters seen last and waits until the district and
 * manufacturer spinners both hold new ones, so each step acts only after the dialog's lists have
 * loaded. apply taps Apply and waits, through BrowseSteps, for the expected post ids in order. The
 * second test checks that moving to a location without districts stops the district filter from
 * being sent.
 */
package vn.brarolor.android.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import vn.brarolor.android.BrowseSteps;
import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.activities.PostActivity;
import vn.brarolor.android.custom.view.ABRecyclerView;

public class FilterDialogTest extends ServerTest {
    private PostActivity activity;
    private View decor;
    /**
     * Spinners from the latest dialog, kept so the next openFilter can tell newly loaded adapters
     * from old ones.
     */
    private Spinner district, manufacture, model;

    @Before
    public void caches() {
        loadCaches();
    }

    /** Opens the filter from the first page's button and waits for its spinners' new lists. */
    private void openFilter() {
        // On the first open both slots are null, so any adapter that appears counts as new.
        SpinnerAdapter[] old = district == null ? new SpinnerAdapter[2]
                : new SpinnerAdapter[] {district.getAdapter(), manufacture.getAdapter()};
        // The dialog is opened from page 0's button, and its views are searched for from the
        // window's decor view.
        BrowseSteps.page(activity, 0).findViewById(R.id.fabFilterPost).performClick();
        decor = activity.getWindow().getDecorView();
        district = decor.findViewById(R.id.spinnerDistrict);
        manufacture = decor.findViewById(R.id.spinnerManufacture);
        model = decor.findViewById(R.id.spinnerModel);
        // Compared by reference, so a reused adapter would never end the wait; the dialog has to
        // install fresh adapters each time it opens.
        waitFor(() -> district.getAdapter() != old[0] && manufacture.getAdapter() != old[1]);
    }

    private void check(int id, boolean on) {
        ((SwitchCompat) decor.findViewById(id)).setChecked(on);
    }

    private void apply(ABRecyclerView posts, String... expected) {
        decor.findViewById(R.id.buttonApply).performClick();
        BrowseSteps.waitForPosts(posts, expected);
    }

    private static List<String> shown(Spinner spinner) {
        List<String> names = new ArrayList<>();
        // Builds each drop-down row with a null convertView and reads its text, giving the names
        // as listed to the user.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            names.add(((TextView) spinner.getAdapter().getDropDownView(i, null, spinner)).getText().toString());
        return names;
    }

    @Test
    public void applyReloadsWithOnlyTheMatchingPosts() {
        activity = BrowseSteps.openCategory(0);
        ABRecyclerView posts = BrowseSteps.posts(activity, 0);
        // The first category's unfiltered posts, in the order listed.
        BrowseSteps.waitForPosts(posts, "15", "03", "01", "04");

        // The filter button shows whole above the screen's bottom edge while the toolbar shows.
        View filter = BrowseSteps.page(activity, 0).findViewById(R.id.fabFilterPost);
        int[] at = new int[2];
        filter.getLocationOnScreen(at);
        // The button's bottom in screen coordinates must not pass the decor's height; for example,
        // a top of 1800 plus a height of 56 must be at most that height.
        assertTrue(at[1] + filter.getHeight() <= activity.getWindow().getDecorView().getHeight());

        // Manufacturer and model from the spinners.
        openFilter();
        assertEquals(List.of("Tất cả", "Cầu Giấy", "Hoàn Kiếm", "Đống Đa"), shown(district));
        assertEquals(List.of("Tất cả", "Apple", "Samsung"), shown(manufacture));
        SpinnerAdapter models = model.getAdapter();
        // Choosing the first manufacturer loads its models into a new adapter, which the wait
        // detects by identity.
        manufacture.setSelection(1);
        waitFor(() -> model.getAdapter() != models);
        assertEquals(List.of("Tất cả", "iPhone X", "iPhone 8"), shown(model));
        // Index 2 is the second model, after the first entry.
        model.setSelection(2);
        apply(posts, "03");

        // A district; reopening resets the spinners to "Tất cả".
        openFilter();
        // Index 1 is the first district after the reset.
        district.setSelection(1);
        apply(posts, "01");

        // The switches "have price" and "have phone".
        openFilter();
        check(R.id.swichHavePrice, true);
        check(R.id.swichHavePhone, true);
        apply(posts, "15", "01");

        // Prices in millions, "abc" counting as 0 (no lower bound); "have photo" instead of "have phone".
        openFilter();
        check(R.id.swichHavePhone, false);
        check(R.id.swichHavePhoto, true);
        decor.findViewById(R.id.buttonTrieu).performClick();
        ((EditText) decor.findViewById(R.id.editTextPriceFrom)).setText("abc");
        ((EditText) decor.findViewById(R.id.editTextPriceTo)).setText("1");
        // The non-numeric lower price counts as 0, so only the upper bound of 1 million applies
        // and a single post is left.
        apply(posts, "15");
    }

    @Test
    public void districtOfTheFormerLocationIsNotSentOnceTheRowHides() {
        activity = BrowseSteps.openCategory(0);
        ABRecyclerView posts = BrowseSteps.posts(activity, 0);
        BrowseSteps.waitForPosts(posts, "15", "03", "01", "04");
        openFilter();
        district.setSelection(1);
        // Narrowed to one post by district before the location changes.
        apply(posts, "01");

        // Nationwide has no districts: its filter hides the row, and Apply lists all the posts.
        activity.findViewById(R.id.layoutLocation).performClick();
        View window = activity.getWindow().getDecorView();
        // Taps row 0 of the location dialog; waiting for its list to leave the window makes the
        // choice take effect before the filter reopens.
        BrowseSteps.tap((ABRecyclerView) window.findViewById(R.id.recyclerViewCategory), 0);
        waitFor(() -> window.findViewById(R.id.recyclerViewCategory) == null);
        openFilter();
        // The hidden district group, together with the full list after Apply, shows that the
        // former district is no longer sent.
        assertEquals(View.GONE, decor.findViewById(R.id.groupDistrict).getVisibility());
        apply(posts, "15", "03", "01", "02", "04", "05");
    }
}
