/*
 * Drives the post page's toolbar items, contact buttons and map row under Robolectric, and checks
 * what each one leads to: the favourite set and its icon, or the intent the activity starts next.
 * Each test opens a post through ViewPostDetailTest.open, which relies on the caches loaded by the
 * @Before method. Each test then fires a click and reads the next started intent off the
 * activity's shadow, so every click is paired with exactly one read before the next click. Posts
 * with several phones raise a dialog whose list is found by walking the window's view tree. Both
 * the pick and the dialog's closing finish before the resulting intent is checked.
 */
package vn.brarolor.android.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vn.brarolor.android.activities.ViewPostDetailTest.open;
import static vn.brarolor.android.activities.ViewPostDetailTest.page;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

import net.steamcrafted.materialiconlib.MaterialDrawableBuilder.IconValue;

import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;
import vn.brarolor.android.libs.Icon;
import vn.brarolor.android.models.datas.DataCon;

/** The post's menu items, contact buttons and map link. */
public class ViewPostActionsTest extends ServerTest {
    /**
     * Id of the post most tests open; the favourite and share checks compare against it as a
     * string.
     */
    private static final String P01 = "5a5000000000000000000001";

    @Before
    public void caches() {
        // Runs before every test, ahead of open, which lists posts through DataCon.
        loadCaches();
    }

    private static Intent next(ViewPostActivity activity) {
        // Robolectric's shadow queues started intents in order, and this removes the oldest, so
        // each call matches the intent of the click before it; it gives null if nothing was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void click(ViewPostActivity activity, int id) {
        // Calls onOptionsItemSelected directly with the item found in the toolbar's menu, so no
        // menu view has to be shown or tapped; findItem gives null for an id the menu lacks.
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id));
    }

    /** What an icon draws: each shape with its paint's style and colour. */
    private static String draw(Drawable icon) {
        StringBuilder drawn = new StringBuilder();
        // Bounds are set first because a drawable draws into its bounds; any size works as long as
        // both icons being compared get the same one.
        icon.setBounds(0, 0, 48, 48);
        // The anonymous Canvas overrides only circles, rectangles and paths, recording each as
        // shape, paint style and colour; other draw calls go to Canvas and leave no trace, so two
        // icons compare equal when those records match.
        icon.draw(new Canvas() {
            private void add(String shape, Paint paint) {
                drawn.append(shape).append(paint.getStyle()).append(paint.getColor()).append(';');
            }

            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                add("circle", paint);
            }

            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                add("rect", paint);
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                add("path", paint);
            }
        });
        return drawn.toString();
    }

    private static void assertIcon(IconValue expected, MenuItem item) {
        // Compares what the icons draw rather than the drawables themselves, since the item's icon
        // need not be the same object as a freshly built one; the icon's name is the failure
        // message.
        assertEquals(expected.name(), draw(Icon.getIconActionbar(expected)), draw(item.getIcon()));
    }

    private static void assertOpensWebPage(ViewPostActivity activity, String url) {
        Intent intent = next(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(WebViewActivity.WEB_PAGE_URL));
    }

    private static void assertView(ViewPostActivity activity, String uri) {
        Intent intent = next(activity);
        // Calls, texts and the map fallback all go out as ACTION_VIEW, and the tel: or sms: scheme
        // in the data string tells them apart.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    /** Checks the phone dialog just shown offers phones, picks the last one and waits for the dialog to close. */
    private static void pickPhone(ViewPostActivity activity, String... phones) {
        // Runs the main looper's pending tasks so the dialog raised by the click is attached
        // before the view tree is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = lastPhoneList(activity.getWindow().getDecorView());
        // Reads every entry the adapter offers, in order, so the assertion fails on a missing
        // phone as well as on an extra or reordered one.
        String[] offered = new String[list.getAdapter().getCount()];
        for (int i = 0; i < offered.length; i++) offered[i] = (String) list.getAdapter().getItem(i);
        assertArrayEquals(phones, offered);
        // Picks the last phone by position; the view argument can be null because only the
        // position and id reach the click listener.
        list.performItemClick(null, phones.length - 1, 0);
        // Waits until no phone list is left in the tree, so the dialog has closed before the
        // caller reads the next intent.
        waitFor(() -> lastPhoneList(activity.getWindow().getDecorView()) == null);
    }

    private static ListView lastPhoneList(View view) {
        // A ListView counts only when its adapter is a PhonesAdapter, so other lists on screen are
        // passed over.
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof ViewPostActivity.PhonesAdapter)
            return (ListView) view;
        // Keeps the last match in depth-first child order rather than the first; it stays null
        // when no child holds a match.
        ListView found = null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = lastPhoneList(((ViewGroup) view).getChildAt(i));
                if (list != null) found = list;
            }
        }
        return found;
    }

    @Test
    public void favouriteAddsAndRemoves() {
        ViewPostActivity activity = open(P01);
        MenuItem favorite = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_favorite);
        // The outline heart means the post is not yet a favourite right after the caches are
        // loaded.
        assertIcon(IconValue.HEART_OUTLINE, favorite);
        click(activity, R.id.action_favorite);
        // A size of 1 shows that the click added this post alone.
        assertEquals(1, DataCon.getFavorite().size());
        assertTrue(DataCon.getFavorite().contains(P01));
        assertIcon(IconValue.HEART, favorite);
        // A second click on the same item removes the post and restores the outline, so the item
        // toggles.
        click(activity, R.id.action_favorite);
        assertFalse(DataCon.getFavorite().contains(P01));
        assertIcon(IconValue.HEART_OUTLINE, favorite);
    }

    @Test
    public void shareAndSourceItems() {
        ViewPostActivity activity = open(P01);
        click(activity, R.id.action_share);
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser intent does;
        // the inner intent holds the action, subject and text.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Bán iPhone X 64GB màu bạc", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the title, a blank line, then a link that ends with a dot and the post id.
        assertEquals("Bán iPhone X 64GB màu bạc\n\nhttps://shop.example/ban-iphone-x-64gb-mau-bac." + P01,
                share.getStringExtra(Intent.EXTRA_TEXT));
        click(activity, R.id.action_resource);
        // The source item opens the post's page, served by the test server, in WebViewActivity.
        assertOpensWebPage(activity, SERVER.url() + "/tin/p01.html");
    }

    @Test
    public void withoutPhoneOrEmailButtonsOpenSourcePage() {
        ViewPostActivity activity = open("5a5000000000000000000005");
        // This post has neither a phone nor an email, so all three buttons fall back to its source
        // page; one intent is read per click to keep them paired.
        for (int button : new int[]{R.id.messageBtn, R.id.callBtn, R.id.emailBtn}) {
            activity.findViewById(button).performClick();
            assertOpensWebPage(activity, SERVER.url() + "/tin/p05.html");
        }
    }

    @Test
    public void onePhoneIsDialledOrTextedAndAddressMapped() {
        ViewPostActivity activity = open(P01);
        activity.findViewById(R.id.callBtn).performClick();
        // With a single phone no dialog appears: call and message go straight out as tel: and sms:
        // views of that number.
        assertView(activity, "tel:0912345678");
        activity.findViewById(R.id.messageBtn).performClick();
        assertView(activity, "sms:0912345678");
        // Looked up in the current page, so a neighbouring page that the pager keeps alive cannot
        // supply the row instead.
        page(activity).findViewById(R.id.layoutShowMap).performClick();
        Intent map = next(activity);
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // The address reaches MapsActivity as a string extra under ADDRESS_KEY.
        assertEquals("12 Trần Thái Tông, Cầu Giấy, Hà Nội", map.getStringExtra(MapsActivity.ADDRESS_KEY));
    }

    @Test
    public void severalPhonesAreOffered() {
        ViewPostActivity activity = open("5a5000000000000000000002");
        activity.findViewById(R.id.callBtn).performClick();
        // Two phones raise the dialog; picking the last one, the second listed, dials that number.
        pickPhone(activity, "0901111222", "0902333444");
        assertView(activity, "tel:0902333444");
        // The message button offers the same list and texts the number picked.
        activity.findViewById(R.id.messageBtn).performClick();
        pickPhone(activity, "0901111222", "0902333444");
        assertView(activity, "sms:0902333444");
    }

    @Test
    public void mapWithoutAddressOffersPhones() {
        ViewPostActivity activity = open("5a5000000000000000000004");
        // With no address, the map row raises the phone dialog instead of opening MapsActivity,
        // and the pick then dials.
        page(activity).findViewById(R.id.layoutShowMap).performClick();
        pickPhone(activity, "0987654321");
        assertView(activity, "tel:0987654321");
    }
}
