package com.lorneria.testing;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.lorneria.HomeActivity;
import com.valrorex.app.AppDataLoadTask;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.PreferenceManager;
import com.valrorex.app.interfaces.BackgroundTaskListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;

import contentserver.ContentServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up for the tests: the stand-in content server on a free port with the app pointed at
 * it, a clean process state (the app keeps its state in static fields), and waiting for background
 * work.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the content server on a copy-free data folder (stubs/server-data) and points the app at it. */
    public static ContentServer startServer(File dataDir) {
        ContentServer server = new ContentServer(dataDir, 0);
        server.start();
        pointAt(server.getBaseUrl());
        return server;
    }

    public static ContentServer startServer() {
        return startServer(new File("stubs/server-data"));
    }

    public static void pointAt(String base) {
        AppConstants.SERVER = base;
        AppConstants.APP_GENERAL_LOAD = base + "/api/app?appName=";
        AppConstants.APP_GENERAL_LOAD_SCREENS = base + "/api/screens";
        AppConstants.APP_GENERAL_LOAD_DATA_FOR_SCREENS = base + "/api/screenData";
        AppConstants.FEED_ITEM_URL = base + "/api/posts/";
        AppConstants.YOUTUBE_ROOT_URL = base + "/";
    }

    /** Forgets what an earlier test left in the app's static fields, as a new process would. */
    public static void freshProcess() throws Exception {
        ApplicationCache.screensList = null;
        ApplicationCache.scheduleJobs = null;
        ApplicationCache.dataMap = null;
        ApplicationCache.overallDataMap = null;
        ApplicationCache.screenOpenedCount = null;
        ApplicationCache.screen = null;
        ApplicationCache.notificationId = null;
        setStatic(AppUtil.class, "screenOpenedInitialized", false);
        setStatic(HomeActivity.class, "isUpdateShown", false);
        setStatic(HomeActivity.class, "rateNowShowed", false);
        setStatic(HomeActivity.class, "inactive", false);
        HomeActivity.menuObject = null;
        setStatic(com.lorneria.helper.AdLoader.class, "adShowCount", 0);
        AppConstants.adCount = 3;
        AppConstants.adPosition = 5;
        AppConstants.APP_NAME = "parrot";
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A user who has been through the first run: language chosen, welcome done, storage allowed. */
    public static void setupDone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreferenceManager preferenceManager = new PreferenceManager(app);
        preferenceManager.setRegistered(true);
        preferenceManager.setLanguage("en");
        preferenceManager.setAppName("parrot");
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads go on meanwhile. */
    public static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until HomeActivity's data load has completed: it then dismisses its progress dialog. */
    public static void waitForHomeToLoad() {
        Dialog progress = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            progress = dialog instanceof ProgressDialog ? dialog : progress;
        }
        Dialog loading = progress;
        idleUntil(() -> !loading.isShowing() && HomeActivity.menuObject != null);
    }

    /** Loads the app data as HomeActivity does, with a listener that only waits for the result. */
    public static Object loadData() {
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        new AppDataLoadTask(RuntimeEnvironment.getApplication(), new BackgroundTaskListener() {
            public void onTaskStart(Object parameter) {
            }

            public void onTaskCompleted(Object response) {
                result[0] = response;
                done[0] = true;
            }

            public void displayMessage(String message) {
                result[0] = message;
                done[0] = true;
            }

            public void displayProgress(int progressValue) {
            }
        }).execute();
        idleUntil(() -> done[0]);
        return result[0];
    }
}
