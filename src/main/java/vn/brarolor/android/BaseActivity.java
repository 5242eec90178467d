/*
 * Base activity that the app's screens extend. onCreate plays a slide-in animation and attaches a
 * left-edge swipe-to-close gesture, unless a subclass switches these off with disableSlidr or
 * disableTransition before calling super.onCreate. Each onResume registers the activity with the
 * Application object and logs a screen view under its class name. A subclass must call
 * createDialogs before startPhotoDialog can show anything, and finish plays the reverse animation.
 */
package vn.brarolor.android;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrPosition;

import vn.brarolor.android.dialogs.PhotoDialog;
import vn.brarolor.android.models.ContentType;

public class BaseActivity extends AppCompatActivity implements PhotoDialog.ActivityPhotoDialog {
    protected Application mMyApp;
    private PhotoDialog photoDialog;
    /**
     * Both flags are read in onCreate (and enableTransition again in finish), so clearing them
     * only has an effect before super.onCreate runs.
     */
    private boolean enableSlidr = true, enableTransition = true;
    public boolean onKeyboardShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The enter animation is set before super.onCreate, so it is already chosen when the
        // activity first appears.
        if (enableTransition)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        super.onCreate(savedInstanceState);
        mMyApp = (Application) this.getApplication();
        if (enableSlidr) {
            // The swipe starts within 18% of the screen width from the left edge. It closes the
            // activity once dragged past 25% of the width or flung at 2400 or more, and the black
            // scrim fades from 0.8 to 0 alpha.
            SlidrConfig config = new SlidrConfig.Builder()
                    .position(SlidrPosition.LEFT)
                    .sensitivity(1f)
                    .scrimColor(Color.BLACK)
                    .scrimStartAlpha(0.8f)
                    .scrimEndAlpha(0f)
                    .velocityThreshold(2400)
                    .distanceThreshold(.25f)
                    .edge(true)
                    .edgeSize(.18f) // The % of the screen that counts as the edge
                    .build();
            Slidr.attach(this, config);
        }
    }

    /**
     * Must be called before super.onCreate, since the Slidr attach decision is made there.
     */
    protected void disableSlidr() {
        enableSlidr = false;
    }
    protected void disableTransition() {
        enableTransition = false;
    }
    /**
     * photoDialog stays null until this runs, so startPhotoDialog depends on it being called
     * first.
     */
    protected void createDialogs() {
        photoDialog = new PhotoDialog(BaseActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mMyApp is set in onCreate. The null check only skips registration and tracking.
        if (mMyApp!=null) {
            mMyApp.setCurrentActivity(this);
            // The screen name is built from the runtime class, e.g. "View at FavoriteActivity" for
            // that subclass.
            mMyApp.trackScreenView("View at " + this.getClass().getSimpleName());
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    public Application getMyApp() {
        return mMyApp;
    }

    public void setStatusBarColor(int color) {
        // Status bar colouring exists only from API 21. On older devices this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public boolean isOnKeyboardShow() {
        return onKeyboardShow;
    }
    public void setOnKeyboardShow(boolean onKeyboardShow) {
        this.onKeyboardShow = onKeyboardShow;
    }

    @Override
    public void startPhotoDialog(ContentType contentType, int index) {
        photoDialog.showPhoto(contentType, index);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is overridden after super.finish so that it replaces the default
        // close animation.
        if (enableTransition)
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


}
