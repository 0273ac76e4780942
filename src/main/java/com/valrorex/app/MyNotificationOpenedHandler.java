package com.valrorex.app;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Keeps the screen and item that an opened push names, as HomeActivity does for a tapped alarm
 * notification; HomeActivity opens them once its data has loaded.
 */
public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            ApplicationCache.screen = data.optString("screen", "");
            ApplicationCache.notificationId = data.optString("notificationId", "");
        }
    }
}
