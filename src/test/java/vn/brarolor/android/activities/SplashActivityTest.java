/*
 * Covers how the splash screen loads the location, category, setting and resource stores, plus two
 * rules of those stores: how locations are ordered and what the defaults return before the
 * settings exist. The empty helper clears a store's static map and its disk cache by reflection,
 * so only a fresh load can refill them. The stores are static and outlive a single test, so each
 * test that empties or edits them outside the splash flow calls loadCaches in a finally block to
 * leave full stores for later tests.
 */
package vn.brarolor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import vn.brarolor.android.BrowseSteps;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.cache.Cache;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.categories.OCategory;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocation;
import vn.brarolor.android.models.resources.ResourceCon;
import vn.brarolor.android.models.settings.SettingCon;

public class SplashActivityTest extends ServerTest {

    /** Empties a store's in-memory map and its disk cache, so that only a new load can fill it. */
    private static void empty(Class<?> con, String mapField) throws Exception {
        // Both fields are static, which is why get(null) works. The names must match the store
        // classes' fields, or getDeclaredField throws NoSuchFieldException.
        Field map = con.getDeclaredField(mapField);
        map.setAccessible(true);
        ((Map<?, ?>) map.get(null)).clear();
        Field cache = con.getDeclaredField("cache");
        cache.setAccessible(true);
        ((Cache<?>) cache.get(null)).clear();
    }

    @Test
    public void loadsTheFourCachesThenOpensHome() throws Exception {
        empty(LocationCon.class, "listLocation");
        empty(CategoryCon.class, "listCategory");
        empty(SettingCon.class, "listSetting");
        empty(ResourceCon.class, "listResources");
        // This proves the emptying took hold before the splash screen runs, so the checks after it
        // can pass only through the splash screen's own loads.
        assertTrue(LocationCon.getLocations().isEmpty() && CategoryCon.getCategories().isEmpty()
                && SettingCon.getSettings().isEmpty() && ResourceCon.getAll().isEmpty());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // nextStarted runs the looper, handling the server's answers, until the splash screen
        // starts its next activity.
        Intent home = BrowseSteps.nextStarted();

        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        List<String> locations = new ArrayList<>();
        for (OLocation location : LocationCon.getListLocations()) locations.add(location.Name);
        assertEquals(List.of("Toàn Quốc", "Hà Nội", "Hồ Chí Minh"), locations);
        List<String> roots = new ArrayList<>();
        for (OCategory category : CategoryCon.getRoots()) roots.add(category.Name);
        assertEquals(List.of("Điện Thoại", "Xe Cộ", "Bất Động Sản"), roots);
        assertEquals("Phụ Kiện", CategoryCon.getCategory("5a2000000000000000000012").Name);
        assertEquals("5a1000000000000000000002", SettingCon.getSetting("LocationDefault").value);
        assertEquals("Sàn Rao Vặt", ResourceCon.get("5a3000000000000000000002").Name);
    }

    @Test
    public void locationsOfOneOrderKeepTheServersOrder() {
        loadCaches();
        try {
            // With every Order equal, getListLocations must keep the order the server sent. That
            // order differs from the sorted order checked in the first test.
            for (OLocation location : LocationCon.getLocations().values()) location.Order = 0;
            List<String> locations = new ArrayList<>();
            for (OLocation location : LocationCon.getListLocations()) locations.add(location.Name);
            assertEquals(List.of("Hồ Chí Minh", "Toàn Quốc", "Hà Nội"), locations);
        } finally {
            // The Order values were changed on the cached objects themselves, so a reload is
            // needed to put the server's values back.
            loadCaches();
        }
    }

    @Test
    public void defaultsBeforeTheSettingsLoadAreNotFound() throws Exception {
        empty(SettingCon.class, "listSetting");
        try {
            // With the settings map emptied, each default lookup is expected to return an object
            // named "Not found" rather than null.
            assertEquals("Not found", ResourceCon.getDefaultResource().Name);
            assertEquals("Not found", LocationCon.getCurrentLocation().Name);
            assertEquals("Not found", CategoryCon.getDefaultCategory().Name);
        } finally {
            loadCaches();
        }
    }
}
