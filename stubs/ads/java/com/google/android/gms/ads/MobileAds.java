// Stand-in for the ad service (com.google.android.gms.ads): there is no ad service, so there is
// nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
