/*
 * Application class that sets up OneSignal push notifications at process start, with
 * MyNotificationOpenedHandler receiving opened notifications, and lazily creates one shared
 * FirebaseAnalytics instance for the app.
 */
package com.lorneria;

import android.support.multidex.MultiDexApplication;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valrorex.app.MyNotificationOpenedHandler;
import com.onesignal.OneSignal;

public class MyApplication extends MultiDexApplication {
    private FirebaseAnalytics mFirebaseAnalytics;

    public void onCreate() {
        super.onCreate();
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                .init();
    }


    /**
     * Synchronized so that concurrent first calls create the FirebaseAnalytics instance only once;
     * later calls return the cached one.
     */
    synchronized public FirebaseAnalytics getDefaultTracker() {
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return mFirebaseAnalytics;
    }
}
