// Stand-in for Google Mobile Ads' MobileAds (not served here): start-up has nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
        Log.i("Ads", "Mobile Ads stand-in: no ad network in this build");
    }
}
