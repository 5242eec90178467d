// Stand-in for the material preferences library (com.lb.material_preferences_library): a plain
// framework Preference for the preference XML.
package com.lb.material_preferences_library.custom_preferences;

import android.content.Context;
import android.util.AttributeSet;

public class Preference extends android.preference.Preference {
    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
