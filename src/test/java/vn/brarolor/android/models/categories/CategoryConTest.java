/*
 * Checks CategoryCon's lookups after the caches are loaded: the root categories, the
 * sub-categories of a root with and without the root itself, and the shared "Not found" category
 * that an unknown or null id gives.
 */
package vn.brarolor.android.models.categories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import vn.brarolor.android.ServerTest;

/** CategoryCon over the server's categories: roots and sub-categories in Order, "Not found" for an unknown id. */
public class CategoryConTest extends ServerTest {
    @Before
    public void caches() {
        loadCaches();
    }

    private static List<String> names(List<OCategory> categories) {
        List<String> names = new ArrayList<>();
        for (OCategory category : categories) names.add(category.Name);
        return names;
    }

    @Test
    public void rootsAndSubCategoriesComeInOrder() {
        assertEquals(Arrays.asList("Điện Thoại", "Xe Cộ", "Bất Động Sản"), names(CategoryCon.getRoots()));
        assertEquals(Arrays.asList("Điện Thoại Cũ", "Phụ Kiện"), names(CategoryCon.getSubCategories("5a2000000000000000000001")));
        // Passing true puts the root itself ahead of its sub-categories, so "Xe Cộ" comes before
        // "Xe Máy" and "Ô Tô".
        assertEquals(Arrays.asList("Xe Cộ", "Xe Máy", "Ô Tô"), names(CategoryCon.getSubCategories("5a2000000000000000000002", true)));
    }

    @Test
    public void unknownIdGivesTheNotFoundPlaceholder() {
        OCategory unknown = CategoryCon.getCategory("5a2000000000000000000099");
        assertEquals("Not found", unknown.Name);
        // A null id yields the very same object as an unknown id.
        assertSame(unknown, CategoryCon.getCategory(null));
        // For an unknown id, the list with the root included holds only the placeholder.
        assertEquals(Arrays.asList("Not found"), names(CategoryCon.getSubCategories("5a2000000000000000000099", true)));
    }
}
