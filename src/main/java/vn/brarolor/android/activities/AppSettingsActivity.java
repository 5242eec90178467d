/*
 * Settings screen built on the material preferences library rather than BaseActivity, so it
 * repeats that class's slide transitions and left-edge swipe-to-close itself. It loads its
 * preferences from R.xml.appsettings and wires three entries: a location picker whose choice
 * becomes the entry's summary, an about entry that opens AboutActivity, and an open-source entry
 * that shows a licenses dialog. restartActivity is a static helper that restarts any given
 * activity.
 */
package vn.brarolor.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.lb.material_preferences_library.PreferenceActivity;
import com.lb.material_preferences_library.custom_preferences.Preference;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import de.psdev.licensesdialog.LicensesDialog;

import java.util.Calendar;

import vn.brarolor.android.R;
import vn.brarolor.android.adapter.LocationDialogAdapter;
import vn.brarolor.android.dialogs.LocationDialog;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.locations.OLocation;

public class AppSettingsActivity extends PreferenceActivity {

    private Preference prefLocation;
    private LocationDialog locationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The enter animation is set before super.onCreate, matching BaseActivity's order.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.onCreate(savedInstanceState);

        // Uses the same swipe settings as BaseActivity: an 18% left edge, a 25% distance or 2400
        // velocity threshold, and a fading black scrim.
        SlidrConfig config = new SlidrConfig.Builder()
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(2400)
                .distanceThreshold(.25f)
                .edge(true)
                .edgeSize(.18f)
                .build();
        Slidr.attach(this, config);

        getListView().setBackgroundResource(android.R.color.background_light);

        setTitle("Cấu hình ứng dụng");

        // The callback shows the chosen location's Name as the summary and closes the dialog.
        // prefLocation is only used when a location is picked, and by then it has been assigned
        // below.
        locationDialog = new LocationDialog(this, new LocationDialogAdapter.OnLocationChangeListener() {
            @Override
            public void onLocationChanged(OLocation location) {
                prefLocation.setSummary(location.Name);
                locationDialog.close();
            }
        });
        // The key must exist in the appsettings XML. The initial summary comes from LocationCon's
        // current location.
        prefLocation = (Preference) findPreference("pref_location");
        prefLocation.setSummary(LocationCon.getCurrentLocation().Name);
        prefLocation.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(android.preference.Preference preference) {
                locationDialog.show(LocationCon.getListLocations());
                // Returns false, so the click is reported as not handled after the dialog has been
                // shown.
                return false;
            }
        });

        // app info
        Preference aboutPref = (Preference) findPreference("pref_about");
        aboutPref.setTitle(getString(R.string.app_name));
        // app_company is formatted with the current calendar year as its argument.
        aboutPref.setSummary(getString(R.string.app_company, Calendar.getInstance().get(Calendar.YEAR)));
        aboutPref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(android.preference.Preference preference) {
                Intent intent = new Intent(AppSettingsActivity.this, AboutActivity.class);
                startActivity(intent);
                return false;
            }
        });

        // open source
        Preference opensourcePref = (Preference) findPreference("pref_opensource");
        opensourcePref.setOnPreferenceClickListener(new android.preference.Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(android.preference.Preference preference) {
                new LicensesDialog.Builder(AppSettingsActivity.this)
                        .setTitle(getString(R.string.open_source_li))
                        .setNotices(R.raw.notices)
                        .build()
                        .show();
                return false;
            }
        });

    }

    @Override
    protected int getPreferencesXmlId() {
        // The library base class inflates the preference hierarchy from this resource id.
        return R.xml.appsettings;
    }

    /**
     * On API 11 and above the activity is recreated in place. Below that, a restart with the same
     * intent is posted to the handler and the activity finishes at once. The posted runnable then
     * starts the new copy with no transition animation.
     */
    public static void restartActivity(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.recreate();
        } else {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(activity.getIntent());
                }
            });
            activity.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The reverse animation is set after super.finish, as in BaseActivity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
