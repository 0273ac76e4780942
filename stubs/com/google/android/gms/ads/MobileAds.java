// Stand-in for the Google Mobile Ads SDK's MobileAds: no network; it only records the app id
// it was initialised with, so the ad classes of this package can run without the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private static String applicationId;

    private MobileAds() {
    }

    public static void initialize(Context context, String appId) {
        applicationId = appId;
        Log.i("MobileAds", "initialized with " + appId);
    }
}
