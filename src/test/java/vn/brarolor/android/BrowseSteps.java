package vn.brarolor.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import vn.brarolor.android.activities.HomeActivity;
import vn.brarolor.android.activities.PostActivity;
import vn.brarolor.android.activities.SplashActivity;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.fragments.CategoriesFragment;
import vn.brarolor.android.fragments.PostFragment;
import vn.brarolor.android.models.datas.OData;

/** Steps shared by the home, category and filter tests: the app's own way from screen to screen. */
public final class BrowseSteps {
    private BrowseSteps() {
    }

    /** The intent the app started last, waiting for it if it comes with a server's answer. */
    public static Intent nextStarted() {
        Intent[] next = new Intent[1];
        ServerTest.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The home screen as the splash screen opens it. */
    public static HomeActivity home() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Robolectric.buildActivity(HomeActivity.class, nextStarted()).setup().get();
    }

    /** Taps the home screen's category at position and opens the PostActivity it asks for. */
    public static PostActivity openCategory(int position) {
        ABRecyclerView categories = list(home(), CategoriesFragment.class, R.id.recyclerView);
        tap(categories, position);
        return Robolectric.buildActivity(PostActivity.class, nextStarted()).setup().get();
    }

    /** The list (by its id) in the activity's first fragment of the given class. */
    public static ABRecyclerView list(FragmentActivity activity, Class<? extends Fragment> type, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView().findViewById(id);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The view of the PostFragment at a pager position. */
    public static View page(FragmentActivity activity, int position) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PostFragment && fragment.getArguments().getInt(PostFragment.POSITION_KEY) == position)
                return fragment.getView();
        }
        throw new AssertionError("no PostFragment at " + position);
    }

    /** The post list of the PostFragment at a pager position. */
    public static ABRecyclerView posts(FragmentActivity activity, int position) {
        return page(activity, position).findViewById(R.id.recyclerViewPost);
    }

    /** Taps the row at position of a laid-out list. */
    public static void tap(ABRecyclerView list, int position) {
        ServerTest.waitFor(() -> list.getRecyclerView().findViewHolderForAdapterPosition(position) != null);
        list.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Pulls the list down to refresh it, as a user's swipe does. */
    public static void pullToRefresh(ABRecyclerView list) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getSwipeToRefresh())).onRefresh();
    }

    /** The shown posts' numbers (the last two digits of their ids), in order. */
    public static List<String> postNumbers(ABRecyclerView list) {
        List<String> numbers = new ArrayList<>();
        for (Object post : list.getAdapter().getAll()) {
            String id = ((OData) post)._id.toString();
            numbers.add(id.substring(id.length() - 2));
        }
        return numbers;
    }

    /** Waits until the list shows exactly these posts. */
    public static void waitForPosts(ABRecyclerView list, String... numbers) {
        List<String> expected = List.of(numbers);
        try {
            ServerTest.waitFor(() -> postNumbers(list).equals(expected));
        } catch (AssertionError e) {
            throw new AssertionError("expected posts " + expected + " but the list shows " + postNumbers(list));
        }
    }
}
