// Stand-in for the OneSignal SDK's OSNotificationReceivedResult: what
// NotificationExtenderService.onNotificationProcessing gets for an arriving push.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;

    public OSNotificationReceivedResult(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
