/*
 * Opens a post page the way a list screen does, then checks what the page shows, how paging moves
 * on to following posts and how an image tap opens the gallery. open fetches the post list through
 * DataCon and stores it as the current data cache. It then starts ViewPostActivity with an intent
 * that carries only the post's position in that list. page finds the fragment now on screen by the
 * tag FragmentPagerAdapter gives it. ViewPostActionsTest reuses both open and page.
 */
package vn.brarolor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cz.msebera.android.httpclient.Header;
import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.custom.scrollgalleryview.ScrollGalleryView;
import vn.brarolor.android.libs.ResponseDataHandler;
import vn.brarolor.android.models.datas.DataCon;
import vn.brarolor.android.models.datas.OData;

/** A post opened from a list shows its details, pages to the next post and opens its photos. */
public class ViewPostDetailTest extends ServerTest {
    /**
     * Location argument to getPosts in open; every post the tests open has to be in the list it
     * returns.
     */
    static final String WHOLE_COUNTRY = "5a1000000000000000000001";

    @Before
    public void caches() {
        loadCaches();
    }

    /** Lists every post (newest first) as a list screen does and opens postId's page with the list's intent. */
    static ViewPostActivity open(String postId) {
        // A one-slot array lets the anonymous handler, which can only capture effectively final
        // locals, hand the list back.
        List<OData>[] posts = new List[1];
        // The 0 and 20 bound which posts come back; a post outside them is absent, and the search
        // below would then run past the list's end.
        DataCon.getPosts("", "", WHOLE_COUNTRY, null, 0, 20, new ResponseDataHandler<DataCon.ListDataResponseData>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String raw, DataCon.ListDataResponseData response) {
                posts[0] = response.data;
            }
        });
        // Blocks on waitFor until the handler has filled the slot.
        waitFor(() -> posts[0] != null);
        int position = 0;
        while (!posts[0].get(position)._id.toString().equals(postId)) position++;
        // Set before the activity is built, since the intent only gives a position into this list.
        DataCon.setCurrentDataCache(posts[0]);
        Intent intent = new Intent().putExtra(ViewPostActivity.PARAM_POSITION, position);
        ViewPostActivity activity = Robolectric.buildActivity(ViewPostActivity.class, intent).setup().get();
        // The pager's fragment view comes after setup returns, so open waits for it and callers
        // can use page at once.
        waitFor(() -> page(activity) != null);
        return activity;
    }

    /** The view of the page now shown. */
    static View page(ViewPostActivity activity) {
        // The tag follows FragmentPagerAdapter's android:switcher:<pager id>:<item> naming, which
        // picks the current item's fragment; the result is null until that fragment is added and
        // has a view.
        android.support.v4.app.Fragment fragment = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + activity.mPager.getCurrentItem());
        return fragment == null ? null : fragment.getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsPostAndSwipesToNext() {
        ViewPostActivity activity = open("5a5000000000000000000001");
        View page = page(activity);
        assertEquals("Bán iPhone X 64GB màu bạc", text(page, R.id.textViewTitle));
        assertEquals("15,500,000 đ", text(page, R.id.textViewPrice));
        String source = text(page, R.id.textViewSource);
        // Only the prefix and the year are pinned; the rest of the date line is left unchecked.
        assertTrue(source, source.startsWith("Nguồn: Chợ Mạng cập nhật ") && source.contains("2018"));
        String content = text(page, R.id.textViewContent);
        assertTrue(content, content.contains("pin 95%") && content.contains("Giao dịch tại Cầu Giấy"));
        LinearLayout metas = page.findViewById(R.id.layoutDataMeta);
        String[] rows = {"Điện Thoại » Điện Thoại Cũ", "Hà Nội", "Nguyễn Văn An",
                "12 Trần Thái Tông, Cầu Giấy, Hà Nội", "0912345678", "an.nguyen@mail.example"};
        // The count is checked first, so an extra or missing meta row fails even when the listed
        // rows match.
        assertEquals(rows.length, metas.getChildCount());
        for (int i = 0; i < rows.length; i++) assertEquals(rows[i], text(metas.getChildAt(i), R.id.textViewMetaValue));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar shows the post's sub-category and location as title and subtitle.
        assertEquals("Điện Thoại Cũ", toolbar.getTitle().toString());
        assertEquals("Hà Nội", toolbar.getSubtitle().toString());

        // swiping on: the next post (12) in Căn Hộ, Hồ Chí Minh; further on post 04 has no price
        activity.mPager.setCurrentItem(activity.mPager.getCurrentItem() + 1, true);
        // Waits for the new page's title, since the smooth scroll and the fragment's creation
        // finish later.
        waitFor(() -> text(page(activity), R.id.textViewTitle).equals("Bán căn hộ Quận 1 view sông"));
        assertEquals("Căn Hộ", toolbar.getTitle().toString());
        assertEquals("Hồ Chí Minh", toolbar.getSubtitle().toString());
        // Jumps four more posts without smooth scrolling, to the post that has no price.
        activity.mPager.setCurrentItem(activity.mPager.getCurrentItem() + 4);
        waitFor(() -> text(page(activity), R.id.textViewTitle).equals("Cần mua Galaxy Note 8 cũ"));
        // A post without a price shows this text in the price field.
        assertEquals("Liên hệ", text(page(activity), R.id.textViewPrice));
    }

    @Test
    public void imageTapOpensGallery() {
        ViewPostActivity activity = open("5a5000000000000000000001");
        ViewPager images = page(activity).findViewById(R.id.viewPagerImages);
        // The count view reads 3 for this post's three images.
        assertEquals("3", text(page(activity), R.id.textViewNumberImages));
        // Taps the image pager's second child; the gallery is then expected to start at index 1.
        images.getChildAt(1).performClick();
        // Lets the posted work run so the gallery is shown before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ScrollGalleryView gallery = activity.getWindow().getDecorView().findViewById(R.id.scroll_gallery_view);
        assertTrue(gallery.isShown());
        // The gallery's first child is its page pager and its second holds the thumbnail strip;
        // each holds one entry per image.
        ViewPager pages = (ViewPager) gallery.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        assertEquals(3, ((ViewGroup) ((ViewGroup) gallery.getChildAt(1)).getChildAt(0)).getChildCount());
    }
}
