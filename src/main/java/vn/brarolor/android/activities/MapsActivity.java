package vn.brarolor.android.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;

/**
 * Shows the address from ADDRESS_KEY on a web map search, with the address as the title.
 */
public class MapsActivity extends BaseActivity {

    public static final String ADDRESS_KEY = "ADDRESS_KEY";
    /**
     * The URL-encoded address is appended to this.
     */
    public static final String MAP_SEARCH_URL = "https://www.google.com/maps/search/?api=1&query=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        String address = getIntent().getStringExtra(ADDRESS_KEY);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(address);
        }

        WebView webView = (WebView) findViewById(R.id.webViewMap);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (address != null) webView.loadUrl(MAP_SEARCH_URL + Uri.encode(address));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
