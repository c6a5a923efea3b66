// Stand-in for the ad SDK, which no reachable registry serves: it only logs that it was started.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context) {
        Log.i("adslog", "MobileAds stand-in initialized for " + context.getPackageName());
    }
}
