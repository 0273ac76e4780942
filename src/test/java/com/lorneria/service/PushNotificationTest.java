/*
 * Drives the app through push-notification paths under Robolectric, starting from a process reset,
 * a finished first run and a running content server. In the first test a tapped push is handed to
 * OneSignal's open handler, and the test follows the chain of started activities by hand, building
 * each one from the intent the step before recorded: StartupActivity, then HomeActivity, then,
 * once Home's data load ends, the screen or item the push named. The second test hands raw push
 * payloads to the extender service and waits for the notification manager to hold them.
 */
package com.lorneria.service;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorneria.HomeActivity;
import com.lorneria.NotificationListActivity;
import com.lorneria.NotificationViewActivity;
import com.lorneria.StartupActivity;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.onesignal.OneSignal;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.MenuManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openingAPushThatNamesAnItemOpensItAfterTheAppStarts() throws Exception {
        // The push service's part: the user taps a push whose additional data names a screen and item
        OneSignal.handleNotificationOpen(app, new JSONObject("{\"screen\":\"alerts\",\"notificationId\":\"a2\"}"),
                "Venus enters Pisces", null);
        // Robolectric records started activities on the application shadow instead of launching
        // them, so the launch intent is taken from there.
        Intent launch = shadowOf(app).getNextStartedActivity();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
        // StartupActivity's own start is recorded on its activity shadow, not on the
        // application's.
        Intent home = shadowOf(startup).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        // The item is expected to open only after Home's load completes, so the next started
        // activity is read only after this wait.
        AppTestSupport.waitForHomeToLoad();
        Intent item = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("a2", item.getStringExtra(AppConstants.NOTIFICATION_INTENT_KEY));

        // A pending item serves only the navigation that it came with, found or not: after a push
        // that opens another screen, the bell opens its list
        OneSignal.handleNotificationOpen(app, new JSONObject("{\"screen\":\"horoscope\",\"notificationId\":\"a2\"}"),
                "Your reading", null);
        startup = Robolectric.buildActivity(StartupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Robolectric.buildActivity(HomeActivity.class, shadowOf(startup).getNextStartedActivity()).setup();
        AppTestSupport.waitForHomeToLoad();
        // This push names the horoscope screen, so that screen opens; the lines below check that
        // a2 was not kept for a later visit to alerts.
        assertEquals("horoscope", shadowOf(app).getNextStartedActivity().getStringExtra("screenName"));
        new MenuManager(app).navigate("alerts");
        assertEquals(NotificationListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void arrivingPushesAreReadAndLeftToOneSignalToShow() {
        // The shadow counts posted notifications, and that count is all this test checks.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push service's part: it hands each arriving push to the app's extender service
        for (String push : new String[] {"{\"title\":\"Full moon tonight\",\"a\":{\"background\":\"soon\"}}",
                "{\"title\":\"Star news\",\"alert\":\"Tonight's sky\"}"}) {
            Intent intent = new Intent("com.onesignal.NotificationExtender").setClass(app, NotificationExtenderServiceImpl.class)
                    .putExtra("custom", push);
            // startCommand calls onStartCommand directly on the test thread.
            Robolectric.buildService(NotificationExtenderServiceImpl.class, intent).create().startCommand(0, 1);
        }
        // both shown by OneSignal, the one whose "background" is no boolean too
        AppTestSupport.idleUntil(() -> shadowOf(manager).size() == 2);
    }
}
