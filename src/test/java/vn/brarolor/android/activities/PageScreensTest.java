package vn.brarolor.android.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import vn.brarolor.android.R;
import vn.brarolor.android.ServerTest;

/** The web page, map and about screens show what their callers hand them. */
public class PageScreensTest extends ServerTest {
    @Test
    public void webMapAndAboutScreensShowWhatTheyAreHanded() {
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("WEB_PAGE_URL", "http://127.0.0.1/post/1").putExtra("WEB_PAGE_TITLE", "Bán iPhone X");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        assertEquals("http://127.0.0.1/post/1", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Bán iPhone X", web.getSupportActionBar().getTitle());

        Intent address = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class)
                .putExtra("ADDRESS_KEY", "Số 1 Cầu Giấy, Hà Nội");
        MapsActivity map = Robolectric.buildActivity(MapsActivity.class, address).setup().get();
        // The address is appended percent-encoded as UTF-8, with each space as %20 and the comma
        // as %2C rather than form-style plus signs.
        assertEquals(MapsActivity.MAP_SEARCH_URL + "S%E1%BB%91%201%20C%E1%BA%A7u%20Gi%E1%BA%A5y%2C%20H%C3%A0%20N%E1%BB%99i",
                shadowOf((WebView) map.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("Số 1 Cầu Giấy, Hà Nội", map.getSupportActionBar().getTitle());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Rao Vặt", text(about, R.id.textViewAppName));
        assertEquals("Phiên bản 1.0", text(about, R.id.textViewVersion));
        // The year comes from the current calendar, so the expected line follows the clock at the
        // moment the test runs.
        assertEquals("© " + Calendar.getInstance().get(Calendar.YEAR) + " Rao Vặt", text(about, R.id.textViewCompany));
    }

    private static String text(AboutActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
