/*
 * Checks NotificationJobService when the job scheduler starts it with a schedule passed as extras.
 * The service loads the app data, then posts a "Data loaded" notification with id 1 and stops
 * itself. After the load, the stored version code equals the app's current one, and
 * ApplicationCache.dataMap holds the news screen.
 */
package com.lorneria.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.firebase.jobdispatcher.JobService;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.PreferenceManager;
import com.valrorex.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobServiceTest extends AppTest {

    @Test
    public void jobLoadsTheAppDataAndPostsDataLoaded() {
        Application app = RuntimeEnvironment.getApplication();
        // The job scheduler's part: it starts the service with the job's schedule as extras
        Intent job = new Intent(JobService.ACTION_EXECUTE).setClass(app, NotificationJobService.class)
                .putExtra("scheduleName", "eveningNews").putExtra("screen", "news");
        // startCommand(0, 1) delivers the job intent with no flags and start id 1.
        NotificationJobService service = Robolectric.buildService(NotificationJobService.class, job).create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "Data loaded" comes once the load has run, and the job ends then
        assertNull(shadowOf(manager).getNotification(1));
        AppTestSupport.idleUntil(() -> shadowOf(manager).getNotification(1) != null);
        assertEquals("Data loaded", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        // The service stops itself once the notification is posted, which ends the job.
        assertTrue(shadowOf(service).isStoppedBySelf());
        // the load's last step stores the version whose schedules it has set
        assertEquals(AppUtil.getVersionCode(app), new PreferenceManager(app).getVersionCode());
        // news is the screen named by the eveningNews schedule the job was started with.
        assertNotNull(ApplicationCache.dataMap.get("news"));
    }
}
