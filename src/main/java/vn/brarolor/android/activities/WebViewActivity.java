/*
 * Opens a page in an embedded WebView with JavaScript on. The URL and the toolbar title come from
 * WEB_PAGE_URL and WEB_PAGE_TITLE in the starting intent, and MapsActivity fills these in before
 * it calls this onCreate. Back and Up both close the screen.
 */
package vn.brarolor.android.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;

/**
 * Shows the page at WEB_PAGE_URL, with WEB_PAGE_TITLE in the toolbar.
 */
public class WebViewActivity extends BaseActivity {

    public static final String WEB_PAGE_URL = "WEB_PAGE_URL";
    public static final String WEB_PAGE_TITLE = "WEB_PAGE_TITLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // Either extra may be missing: a null title gives an empty bar title, and a null URL loads
        // nothing.
        String url = getIntent().getStringExtra(WEB_PAGE_URL);
        String title = getIntent().getStringExtra(WEB_PAGE_TITLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }

        WebView webView = (WebView) findViewById(R.id.webView);
        // Links followed from the page open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen at once instead of stepping back through pages opened inside
        // the view.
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
