/*
 * Follows scheduled notifications from alarm to tap. Loading the app data sets one repeating daily
 * alarm per schedule; each alarm's PendingIntent saves an intent naming its schedule. Firing an
 * alarm in a fresh process makes the app post a notification under the schedule name's hashCode,
 * and tapping it starts HomeActivity, which after loading starts the item or screen the schedule
 * names. A boot broadcast sets the stored schedules again, and a picture from the web is fetched
 * while the main thread stays free.
 */
package com.lorneria.receivers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorneria.HomeActivity;
import com.lorneria.NotificationListActivity;
import com.lorneria.NotificationViewActivity;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.util.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduledNotificationTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws Exception {
        // The shadow wraps the application's real AlarmManager, so the cancel calls below change
        // what getScheduledAlarms returns.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void firstLoadOfANewVersionSetsOneDailyAlarmPerSchedule() {
        AppTestSupport.loadData();
        // Two schedules, morningAlert and eveningNews, give one alarm each.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ScheduledAlarm morning = alarm("morningAlert");
        assertEquals("alerts", shadowOf(morning.operation).getSavedIntent().getStringExtra("screen"));
        assertEquals(AlarmManager.INTERVAL_DAY, morning.interval);
        // Trigger times are formatted in the default time zone to the schedule's hour, 08:00 and
        // 19:30, each repeating every INTERVAL_DAY.
        assertEquals("08:00", new SimpleDateFormat("HH:mm").format(new Date(morning.triggerAtTime)));
        assertEquals("19:30", new SimpleDateFormat("HH:mm").format(new Date(alarm("eveningNews").triggerAtTime)));

        cancelAlarms();
        // A second load after the alarms are gone sets none, because alarms are set only on the
        // first load of a new version.
        AppTestSupport.loadData();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmPostsTheNotificationWhoseTapOpensTheScheduledItemOrScreen() throws Exception {
        AppTestSupport.loadData();
        // morningAlert carries an item with a picture; its tap opens that item, passing the id a1
        // under NOTIFICATION_INTENT_KEY.
        Notification morning = fire("morningAlert");
        assertEquals("Your stars for today", morning.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The parrot has picked your card.", morning.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(morning.extras.getParcelable(Notification.EXTRA_PICTURE));
        Intent opened = tap(morning);
        assertEquals(NotificationViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a1", opened.getStringExtra(AppConstants.NOTIFICATION_INTENT_KEY));

        Notification evening = fire("eveningNews");
        // eveningNews has no picture and names the news screen, so its tap opens the list with
        // screenName news.
        assertNull(evening.extras.getParcelable(Notification.EXTRA_PICTURE));
        opened = tap(evening);
        assertEquals(NotificationListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("news", opened.getStringExtra("screenName"));
    }

    @Test
    public void aWebPictureIsFetchedWithTheMainThreadFree() throws Exception {
        // The picture's host answers only once the alarm has left the main thread free
        CountDownLatch mainFree = new CountDownLatch(1);
        // Port 0 lets the system pick a free port; the thread below serves a single connection.
        ServerSocket host = new ServerSocket(0);
        new Thread(() -> {
            try (Socket socket = host.accept()) {
                // The answer waits until mainFree is counted down, which happens only after the
                // main looper has been idled. A fetch made during idle() would get no reply before
                // the 5-second wait ends, so no picture would be posted.
                boolean free = mainFree.await(5, TimeUnit.SECONDS);
                host.close();
                if (free) {
                    byte[] png = Files.readAllBytes(Paths.get("stubs/server-data/files/images/alert.png"));
                    // A minimal HTTP/1.0 reply whose Content-Length matches the PNG read from the
                    // stub server data.
                    socket.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + png.length + "\r\n\r\n").getBytes());
                    socket.getOutputStream().write(png);
                }
            } catch (Exception e) {
            }
        }).start();
        // The broadcast names the schedule "web" and points its image at the local server's port.
        app.sendBroadcast(new Intent(app, NotificationAlarmBroadcastReceiver.class).putExtra("scheduleName", "web")
                .putExtra("title", "Web picture").putExtra("image", "http://127.0.0.1:" + host.getLocalPort() + "/a.png"));
        shadowOf(Looper.getMainLooper()).idle();
        mainFree.countDown();
        // posted waits for the notification, so the picture can arrive on its own thread after the
        // count-down.
        assertNotNull(posted("web").extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void bootSetsTheStoredSchedulesAgainInANewProcess() throws Exception {
        AppTestSupport.loadData();
        cancelAlarms();
        // freshProcess runs after the alarms are cancelled, so the boot receiver must rebuild the
        // alarms from what the earlier load stored.
        AppTestSupport.freshProcess();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertNotNull(alarm("eveningNews"));
    }

    /** As a reboot does. */
    private void cancelAlarms() {
        // Each alarm is cancelled by its own PendingIntent, as a reboot would clear it.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        }
    }

    /**
     * Returns the alarm whose saved intent carries this scheduleName extra, or null when none
     * matches.
     */
    private ScheduledAlarm alarm(String scheduleName) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (scheduleName.equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("scheduleName"))) {
                return alarm;
            }
        }
        return null;
    }

    /** The alarm service's part: delivers the alarm to a new process; returns the notification the app posts. */
    private Notification fire(String scheduleName) throws Exception {
        ScheduledAlarm alarm = alarm(scheduleName);
        // A fresh process before firing means the posted notification cannot rely on data held in
        // memory from the earlier load.
        AppTestSupport.freshProcess();
        alarms.fireAlarm(alarm);
        return posted(scheduleName);
    }

    /** Waits for the schedule's notification, which the app posts from a background thread. */
    private Notification posted(String scheduleName) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are posted with the schedule name's hashCode as id, so each one is found
        // by that id.
        AppTestSupport.idleUntil(() -> shadowOf(manager).getNotification(scheduleName.hashCode()) != null);
        return shadowOf(manager).getNotification(scheduleName.hashCode());
    }

    /** Taps the notification: HomeActivity starts, loads and opens what the schedule names. */
    private Intent tap(Notification notification) throws Exception {
        // The content intent starts HomeActivity rather than the target; the target is the next
        // activity started once home has loaded.
        notification.contentIntent.send();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        AppTestSupport.waitForHomeToLoad();
        return shadowOf(app).getNextStartedActivity();
    }
}
