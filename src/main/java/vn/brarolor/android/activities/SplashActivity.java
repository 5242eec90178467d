/*
 * Shows the splash layout and, after a short delay, makes sure four cached data sets (locations,
 * categories, settings, resources) are filled before opening the home screen. Each set is either
 * already present or fetched from the server and cached. In both cases that set makes one call to
 * startApp, which counts the calls and acts on the fourth.
 */
package vn.brarolor.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import vn.brarolor.android.BaseActivity;
import vn.brarolor.android.R;
import vn.brarolor.android.models.ResponseData;
import vn.brarolor.android.models.categories.CategoryCon;
import vn.brarolor.android.models.locations.LocationCon;
import vn.brarolor.android.models.resources.ResourceCon;
import vn.brarolor.android.models.settings.SettingCon;

public class SplashActivity extends BaseActivity {

    /**
     * Number of data sets reported ready so far. startApp increments it once per set, so it
     * reaches 4 only after all four checks below have reported.
     */
    private int countCached = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        disableSlidr();
        disableTransition();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Runs the cache checks on the main thread 200 ms after the layout has been set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startCheckAndLoadCache();
            }
        }, 200L);

    }

    private void startCheckAndLoadCache() {
        // An empty list counts as not cached. In that case the asynchronous fetch supplies this
        // set's startApp call from its completion callback; a non-empty list supplies it at once.
        // The other three blocks follow the same pattern, so the four calls can arrive in any
        // order.
        if (LocationCon.getListLocations().size() == 0) {
            LocationCon.getFromServerAndCache(new ResponseData.OnLoadServerAndCacheComplete() {
                @Override
                public void onCompleted() {
                    startApp();
                }
            });
        } else {
            startApp();
        }

        if (CategoryCon.getCategories().size() == 0) {
            CategoryCon.getFromServerAndCache(new ResponseData.OnLoadServerAndCacheComplete() {
                @Override
                public void onCompleted() {
                    startApp();
                }
            });
        } else {
            startApp();
        }

        if (SettingCon.getSettings().size() == 0) {
            SettingCon.getFromServerAndCache(new ResponseData.OnLoadServerAndCacheComplete() {
                @Override
                public void onCompleted() {
                    startApp();
                }
            });
        } else {
            startApp();
        }

        if (ResourceCon.getAll().size() == 0) {
            ResourceCon.getFromServerAndCache(new ResponseData.OnLoadServerAndCacheComplete() {
                @Override
                public void onCompleted() {
                    startApp();
                }
            });
        } else {
            startApp();
        }

    }

    // Opens the home screen once all four caches are ready.
    private void startApp() {
        countCached++;
        // For example, with two sets cached and two fetched, the count reaches 2 during the checks
        // and 3 and 4 as the fetches complete. Only the fourth call opens HomeActivity and
        // finishes the splash.
        if (countCached >= 4) {
            finish();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

}
