// Stand-in for the material preferences library (com.lb.material_preferences_library): a
// framework PreferenceActivity that puts the subclass's preference XML on its screen.
package com.lb.material_preferences_library;

import android.os.Bundle;

public abstract class PreferenceActivity extends android.preference.PreferenceActivity {

    protected abstract int getPreferencesXmlId();

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(getPreferencesXmlId());
    }
}
