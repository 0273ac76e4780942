// Stand-in for the OneSignal SDK's OSNotification: holds the payload of one push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;

    public OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
