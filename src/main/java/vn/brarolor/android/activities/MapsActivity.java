package vn.brarolor.android.activities;

import android.net.Uri;
import android.os.Bundle;

/**
 * Shows the address from ADDRESS_KEY on a web map search, with the address as the title.
 */
public class MapsActivity extends WebViewActivity {

    public static final String ADDRESS_KEY = "ADDRESS_KEY";
    /**
     * The URL-encoded address is appended to this.
     */
    public static final String MAP_SEARCH_URL = "https://www.google.com/maps/search/?api=1&query=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String address = getIntent().getStringExtra(ADDRESS_KEY);
        getIntent().putExtra(WEB_PAGE_TITLE, address);
        if (address != null) getIntent().putExtra(WEB_PAGE_URL, MAP_SEARCH_URL + Uri.encode(address));
        super.onCreate(savedInstanceState);
    }
}
