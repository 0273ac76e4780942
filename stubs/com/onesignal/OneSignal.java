// Stand-in for the OneSignal SDK's OneSignal entry point: no network, no registration.
// startInit(..).setNotificationOpenedHandler(..).init() keeps the handler in a static field;
// handleNotificationOpen is the push service's part when the user taps a push: it calls the
// handler and then starts the app's launcher activity.
package com.onesignal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONObject;

public final class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    private OneSignal() {
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
            Log.i("OneSignal", "initialized for " + context.getPackageName());
        }
    }

    /** The push service's part when the user taps a push of this app. */
    public static void handleNotificationOpen(Context context, JSONObject additionalData, String title, String body) {
        NotificationOpenedHandler handler = openedHandler;
        if (handler != null) {
            OSNotificationPayload payload = new OSNotificationPayload(title, body, additionalData);
            handler.notificationOpened(new OSNotificationOpenResult(new OSNotification(payload)));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            Log.w("OneSignal", "no launcher activity in " + context.getPackageName());
            return;
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launch);
    }
}
