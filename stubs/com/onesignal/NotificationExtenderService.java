// Stand-in for the OneSignal SDK's NotificationExtenderService: no network. The push arrives as
// an intent whose extra "custom" holds JSON {"title", "alert", "a": additional data}; it builds
// the received result, asks the app's onNotificationProcessing, and when that returns false it
// shows the notification itself (title/body, the application's icon) through NotificationManager.
package com.onesignal;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends IntentService {
    public static final String EXTRA_PAYLOAD = "custom";
    private static int nextNotificationId = 1000;

    public NotificationExtenderService() {
        super("NotificationExtenderService");
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    @Override
    protected void onHandleIntent(Intent intent) {
        String json = intent == null ? null : intent.getStringExtra(EXTRA_PAYLOAD);
        if (json == null) {
            Log.w("OneSignal", "push without payload");
            return;
        }
        OSNotificationPayload payload;
        try {
            JSONObject custom = new JSONObject(json);
            payload = new OSNotificationPayload(custom.optString("title", null),
                    custom.optString("alert", null), custom.optJSONObject("a"));
        } catch (JSONException e) {
            Log.w("OneSignal", "bad push payload: " + json, e);
            return;
        }
        if (!onNotificationProcessing(new OSNotificationReceivedResult(payload))) {
            display(payload);
        }
    }

    private void display(OSNotificationPayload payload) {
        int icon = getApplicationInfo().icon;
        if (icon == 0) {
            icon = android.R.drawable.ic_dialog_info;
        }
        String title = payload.title != null ? payload.title
                : String.valueOf(getApplicationInfo().loadLabel(getPackageManager()));
        Notification notification = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(payload.body)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int id;
        synchronized (NotificationExtenderService.class) {
            id = nextNotificationId++;
        }
        manager.notify(id, notification);
    }
}
