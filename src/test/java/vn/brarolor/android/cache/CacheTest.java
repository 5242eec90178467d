/*
 * Checks that Cache writes values under a key in a folder, and that a second Cache on the same
 * folder and key reads them back as the original model classes rather than generic maps. A third
 * constructor argument of 0 makes the entry read back as null. clear on one instance removes what
 * a later instance would read.
 */
package vn.brarolor.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static vn.brarolor.android.models.datas.ODataTest.posts;

import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vn.brarolor.android.ServerTest;
import vn.brarolor.android.models.datas.OData;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocation;

/** The disk cache: values come back with their classes from a new Cache, not once expired, not once cleared. */
public class CacheTest extends ServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void valuesComeBackWithTheirClassesFromANewCacheOnTheSameFolder() throws Exception {
        // Fills LocationCon so there are locations to cache; the second test caches only posts and
        // skips this.
        loadCaches();
        File dir = folder.newFolder();
        new Cache<LinkedTreeMap<String, OLocation>>(dir, "locations").cache(LocationCon.getLocations());
        new Cache<List<OData>>(dir, "posts").cache(posts("5a5000000000000000000001", "5a5000000000000000000004"));

        LinkedTreeMap<String, OLocation> locations = new Cache<LinkedTreeMap<String, OLocation>>(dir, "locations").get();
        Object hanoi = locations.get("5a1000000000000000000002");
        // The instanceof check catches values read back as Gson's LinkedTreeMap when the element
        // type is lost.
        assertTrue(hanoi instanceof OLocation);
        assertEquals("Hà Nội", ((OLocation) hanoi).Name);
        assertEquals(3, locations.size());

        List<OData> back = new Cache<List<OData>>(dir, "posts").get();
        Object first = back.get(0);
        assertTrue(first instanceof OData);
        assertEquals("Bán iPhone X 64GB màu bạc", ((OData) first).Title);
        // Order is kept: the second entry read back is the second id that was cached.
        assertEquals("5a5000000000000000000004", back.get(1)._id.toString());
    }

    @Test
    public void expiredOrClearedValuesDoNotComeBack() throws Exception {
        File dir = folder.newFolder();
        // The third argument of 0 leaves the entry already expired, so a fresh Cache reads null.
        new Cache<List<OData>>(dir, "expired", 0).cache(posts("5a5000000000000000000001"));
        assertNull(new Cache<List<OData>>(dir, "expired").get());

        Cache<List<OData>> cache = new Cache<>(dir, "cleared");
        cache.cache(posts("5a5000000000000000000001"));
        // Each read uses a new instance, so the value comes from disk rather than from the
        // instance that wrote it.
        assertNotNull(new Cache<List<OData>>(dir, "cleared").get());
        cache.clear();
        assertNull(new Cache<List<OData>>(dir, "cleared").get());
    }
}
