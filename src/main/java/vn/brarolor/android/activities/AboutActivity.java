/*
 * Shows a fixed About screen under a toolbar: the app name, a version line built from
 * AndroidUtils.getVersionName(), and the company line carrying the current year. The Back key and
 * the Up arrow both close the screen.
 */
package vn.brarolor.android.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Calendar;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.utils.AndroidUtils;

/**
 * The app's name, its version and the company line with the current year.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups below, since findViewById searches it.
        setContentView(R.layout.activity_about);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar() can return null, so the Up arrow and the title are set only when a
        // bar exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.about_title);
        }

        ((TextView) findViewById(R.id.textViewAppName)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.textViewVersion)).setText(getString(R.string.about_version, AndroidUtils.getVersionName()));
        // As in AppSettingsActivity, the current year is the format argument of app_company.
        ((TextView) findViewById(R.id.textViewCompany)).setText(getString(R.string.app_company, Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Up finishes this screen and returns to whatever started it; the call still goes on
            // to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
