package vn.brarolor.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import vn.brarolor.android.activities.HomeActivity;
import vn.brarolor.android.activities.SplashActivity;
import vn.brarolor.android.custom.view.ABRecyclerView;
import vn.brarolor.android.models.categories.OCategory;

/**
 * The start command (README): runs the app as its host runs it here, from the splash screen to
 * the home screen against the stand-in API server, and prints what the home screen shows.
 */
public class AppStart extends ServerTest {
    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        ABRecyclerView categories = activity.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.recyclerView);

        TabLayout tabs = activity.findViewById(R.id.tabs);
        System.out.println("Home screen tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("  " + tabs.getTabAt(i).getText());
        System.out.println("Categories:");
        for (Object category : categories.getAdapter().getAll()) System.out.println("  " + ((OCategory) category).Name);
    }
}
