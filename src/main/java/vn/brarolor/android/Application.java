package vn.brarolor.android;

import android.app.Activity;
import android.util.Log;

/**
 * The application class named in the manifest. It is created before any activity, so the
 * controllers that read AppUtils.getContext() while their classes load find it ready.
 */
public class Application extends android.app.Application {
    private static final String TAG = "Application";
    private static Application instance;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * Called by BaseActivity.onResume, so it holds the activity being shown.
     */
    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * Screen analytics hook; no analytics service is used, the screen name is logged.
     */
    public void trackScreenView(String screenName) {
        Log.d(TAG, screenName);
    }
}
