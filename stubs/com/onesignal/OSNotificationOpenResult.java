// Stand-in for the OneSignal SDK's OSNotificationOpenResult: what the opened-handler gets when
// the user taps a push (built by OneSignal.handleNotificationOpen).
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;

    public OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
