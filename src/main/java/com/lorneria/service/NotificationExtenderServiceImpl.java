/*
 * Hooks into OneSignal's notification processing to read the optional "background" flag from a
 * push payload's additional data. Each link of that chain is checked for null first.
 */
package com.lorneria.service;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationExtenderServiceImpl extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        if (receivedResult != null && receivedResult.payload != null && receivedResult.payload.additionalData != null) {
            JSONObject jsonObject = receivedResult.payload.additionalData;
            try {
                if (jsonObject.has("background")) {
                    boolean isBackground = jsonObject.getBoolean("background");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves OneSignal to show the notification in its usual way.
        return false;
    }
}
