// Stand-in for the Google Mobile Ads SDK's AdListener: the ad events, all empty by default,
// reported by the stand-in InterstitialAd and NativeExpressAdView.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
