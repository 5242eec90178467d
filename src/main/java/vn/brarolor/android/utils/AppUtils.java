package vn.brarolor.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import vn.brarolor.android.Application;

/**
 * Static helpers around the application context.
 */
public class AppUtils {

    /**
     * The application context, set when the Application is created.
     */
    public static Context getContext() {
        return Application.getInstance();
    }

    /**
     * The app's SharedPreferences: favourites, recent searches and the current location live here.
     */
    public static SharedPreferences getAppSettings() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    /**
     * A string resource found by its name. Throws Resources.NotFoundException when there is none.
     */
    public static String getResourceStringByName(String name) {
        Context context = getContext();
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (resId == 0) {
            throw new Resources.NotFoundException("String resource not found: " + name);
        }
        return context.getString(resId);
    }

    /**
     * Height of the expanded dialogs: four fifths of the screen height, in pixels.
     */
    public static int getDefaultContentHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels * 4 / 5;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
