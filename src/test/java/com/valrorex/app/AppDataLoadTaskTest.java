/*
 * Tests the app's data load against a content server that serves a per-test copy of the data
 * folder, so a test can edit screen lists and screen data without touching the shared files. Each
 * test resets process state, marks the first run done, copies the folder into a temporary
 * directory and starts the server on it. Loads run through HomeActivity or
 * AppTestSupport.loadData, and results are read from ApplicationCache, AppConstants, the stored
 * data map and the server's request log, which screenDataAsked turns into screen names.
 */
package com.valrorex.app;

import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorneria.HomeActivity;
import com.lorneria.HomeFragment;
import com.lorneria.R;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;

import contentserver.ContentServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppDataLoadTaskTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private ContentServer server;
    private File data;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess();
        AppTestSupport.setupDone();
        data = temp.newFolder("server-data");
        FileUtils.copyDirectory(new File("stubs/server-data"), data);
        // startServer binds a free port and points every AppConstants URL at it.
        server = AppTestSupport.startServer(data);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeLoadsEveryScreenStoresItAndALaterStartShowsTheStoredDataFirst() throws Exception {
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The home fragment appears only once the load completes, so its presence is the signal to
        // go on.
        AppTestSupport.idleUntil(() -> home(first) != null);
        // Eleven requests: one for the screen list plus one for each of the ten screens' data.
        assertEquals(11, screenDataAsked().size());
        assertEquals(4, ((NotificationVO) ApplicationCache.dataMap.get("news")).getNotifications().size());
        // a feed screen becomes an item list
        assertEquals("notifications", AppUtil.getScreenFromName("feed").getScreenType());

        // a new process: the stored data is on screen before the reload has come back
        AppTestSupport.freshProcess();
        // Clearing the log here means only the second start's requests are counted.
        server.clearRequests();
        // Only create and start, with no looper idling, so the fragment check below shows the
        // stored data is used before the reload returns.
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).create().start().get();
        // Queued fragment transactions are run now so findFragmentById can see the home fragment
        // without idling.
        later.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(home(later));
        assertEquals(10, ApplicationCache.screensList.size());
        // the drawer is filled when the reload is done; no screen's version changed, so no screen data was asked for
        NavigationView drawer = later.findViewById(R.id.nav_view);
        AppTestSupport.idleUntil(() -> drawer.getMenu().size() > 0);
        // Only the screen list is asked for, because every screen version still matches the stored
        // one.
        assertEquals(Arrays.asList("/api/screens"), screenDataAsked());
    }

    @Test
    public void firstStartWithoutServerShowsTheErrorDialogAndRefreshLoadsOnceTheServerIsUp() {
        // Stopping the server before the activity exists makes the first load fail.
        server.stop();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Refresh", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertNull(ApplicationCache.screensList);

        // A new server may get another port; startServer points the app at it again before Refresh
        // is clicked.
        server = AppTestSupport.startServer(data);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> home(activity) != null);
        assertEquals(10, ApplicationCache.screensList.size());
    }

    @Test
    public void reloadAsksOnlyForNewOrChangedScreensAndKeepsTheOthersData() throws Exception {
        AppTestSupport.loadData();
        editJson("parrot/screens.json", m -> {
            List<Map<String, Object>> screens = (List<Map<String, Object>>) m.get("screens");
            // Index 2 is news; raising its version marks it changed.
            screens.get(2).put("screenVersion", 2);                       // news
            // The copy of entry 8 under a new name is a screen the app has not seen, so its data
            // must be fetched.
            Map<String, Object> events = new java.util.LinkedHashMap<>(screens.get(8));
            events.put("screenName", "events");
            screens.add(events);
        });
        FileUtils.copyFile(new File(data, "parrot/data/about.json"), new File(data, "parrot/data/events.json"));
        // Both files are emptied, but only news has a new version, so tips should keep its old
        // three items.
        for (String screen : new String[]{"news", "tips"}) {     // tips changes without a new version
            FileUtils.writeStringToFile(new File(data, "parrot/data/" + screen + ".json"), "{\"notifications\": []}", "UTF-8");
        }
        server.clearRequests();

        AppTestSupport.loadData();
        // The request log order gives the screen list, then changed news, then new events.
        assertEquals(Arrays.asList("/api/screens", "news", "events"), screenDataAsked());
        assertEquals(0, ((NotificationVO) ApplicationCache.dataMap.get("news")).getNotifications().size());
        assertEquals(3, ((NotificationVO) ApplicationCache.dataMap.get("tips")).getNotifications().size());
        Map<String, Object> stored = (Map<String, Object>) AppUtil.readObject(RuntimeEnvironment.getApplication(), AppConstants.DATA_MAP_KEY);
        assertTrue(stored.containsKey("events") && stored.containsKey("about"));
    }

    @Test
    public void aScreenWithNoDataDoesNotStopTheOthersLoading() throws Exception {
        // A JSON null body gives a screen with no data.
        FileUtils.writeStringToFile(new File(data, "parrot/data/about.json"), "null", "UTF-8");
        AppTestSupport.loadData();
        assertEquals(4, ((NotificationVO) ApplicationCache.dataMap.get("news")).getNotifications().size());
    }

    @Test
    public void homeSettingsComeFromHomeDataAndFallBackToDefaults() throws Exception {
        editJson("parrot/data/home.json", m -> {
            m.put("columns", "3");
            m.put("adCount", "4");
            m.put("displayType", "theme5");
            m.put("randomColor", true);
            m.put("tab", true);
            m.put("hideHomeScreens", true);
            m.put("hideSearch", true);
        });
        AppTestSupport.loadData();
        // In settings() order: columns 3 and adCount 4 come from strings, theme5, random colors
        // and tabs on, home screens hidden, home ad on, search off.
        assertEquals(Arrays.asList(3, 4, "theme5", true, true, false, true, false), settings());

        FileUtils.writeStringToFile(new File(data, "parrot/data/home.json"), "{}", "UTF-8");
        // Screen 0's version is raised so the reload fetches the emptied home.json; without it the
        // stored home data would be kept.
        editJson("parrot/screens.json", m -> ((List<Map<String, Object>>) m.get("screens")).get(0).put("screenVersion", 2));
        AppTestSupport.loadData();
        // Defaults after an empty home.json: 1 column, adCount 3, theme2, both flags off, home
        // screens shown, no home ad, search on.
        assertEquals(Arrays.asList(1, 3, "theme2", false, false, true, false, true), settings());
    }

    private static List<Object> settings() {
        return Arrays.asList(AppConstants.homeScreenColumns, AppConstants.adCount, AppConstants.homeDisplayType,
                AppConstants.homeDisplayRandomColors, AppConstants.isTabbed, AppConstants.showHomeScreens,
                AppConstants.displayAdOnHomePage, AppConstants.enableSearch);
    }

    private static HomeFragment home(HomeActivity activity) {
        Object fragment = activity.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer);
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }

    /** Names of the screens whose data was asked for, or "/api/screens" for the screen list. */
    private List<String> screenDataAsked() {
        List<String> names = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.startsWith("/api/")) {
                // A URL with screenName collapses to its value, so
                // ...screenData?appName=parrot&screenName=news gives news; any other loses its
                // query, giving /api/screens.
                names.add(request.replaceAll(".*screenName=([^&]*).*|\\?.*", "$1"));
            }
        }
        return names;
    }

    private void editJson(String path, Consumer<Map<String, Object>> edit) throws Exception {
        File file = new File(data, path);
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // Gson reads numbers in an untyped Map as doubles, so untouched numbers are written back
        // as values such as 1.0.
        Map<String, Object> json = gson.fromJson(FileUtils.readFileToString(file, StandardCharsets.UTF_8), Map.class);
        edit.accept(json);
        FileUtils.writeStringToFile(file, gson.toJson(json), StandardCharsets.UTF_8);
    }
}
