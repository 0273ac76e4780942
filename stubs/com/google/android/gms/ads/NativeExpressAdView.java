// Stand-in for the Google Mobile Ads SDK's NativeExpressAdView: no network; a light grey box
// with a minimum height that shows the word "Ad" once loadAd is called, and reports onAdLoaded
// by posting to the main looper (callers set their listener right after loadAd).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class NativeExpressAdView extends TextView {
    private static final int MIN_HEIGHT_DP = 80;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public NativeExpressAdView(Context context) {
        super(context);
        setUp();
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        setBackgroundColor(Color.rgb(0xDD, 0xDD, 0xDD));
        setTextColor(Color.DKGRAY);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (MIN_HEIGHT_DP * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setText("Ad");
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }
}
