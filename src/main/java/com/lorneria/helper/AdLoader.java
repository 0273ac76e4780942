/*
 * Keeps one shared interstitial ad and decides, on each navigation, whether to show it before the
 * caller moves on. initialize must run first; it creates the ad and requests the first load. Each
 * later loadAd call counts a showing opportunity and shows the ad when AppUtil.shouldShowAd
 * allows; otherwise it calls the listener's navigate straight away. Once the ad closes, a new one
 * is requested and navigate runs.
 */
package com.lorneria.helper;

import android.content.Context;

import com.lorneria.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.valrorex.app.interfaces.CustomAdListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;

public class AdLoader {
    public static final int NORMAL = 4;
    public static final int WEB_NAVIGATION = 3;
    public static final int SCREEN_EXIT = 1;
    private static InterstitialAd mInterstitialAd;
    public static final int SCREEN_ENTER = 2;
    /**
     * Counts only the calls that found a loaded ad, and is never reset.
     */
    private static int adShowCount = 0;
    private static boolean mCanShowAd = false;

    public static void initialize(Context context) {
        MobileAds.initialize(context, context.getString(R.string.ad_account_id));
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.inter_ad_unit_id));
        requestNewInterstitial();
    }

    private static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public static void loadAd(CustomAdListener listener) {
        loadAd(listener, NORMAL, AppConstants.adCount);
    }
    public static void loadAd(CustomAdListener listener,int adCount) {
        loadAd(listener, NORMAL, adCount);
    }


    public static void loadAd(final CustomAdListener listener, final int category, final int adCount) {
        // A null listener leaves any earlier AdListener in place, so closing the ad may still call
        // an earlier caller's navigate.
        if (listener != null) {
            mInterstitialAd.setAdListener(new AdListener() {
                public void onAdClosed() {
                    // Requesting a new ad right after the close keeps one ready for the next call.
                    requestNewInterstitial();
                    if (listener != null) {
                        listener.navigate();
                    }

                }
            });
        }
        if (mInterstitialAd.isLoaded()) {
            adShowCount++;
            // When the ad is shown, navigate is not called here but deferred to onAdClosed.
            if (AppUtil.shouldShowAd(adShowCount,adCount)) {
                mInterstitialAd.show();
            } else {
                if (listener != null) {
                    listener.navigate();
                }
            }
        } else {
            // No ad yet (a request may have failed): ask again for a later call.
            requestNewInterstitial();
            if (listener != null) {
                listener.navigate();
            }
        }
    }
}
