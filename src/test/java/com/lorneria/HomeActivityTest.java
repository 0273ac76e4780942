/*
 * Robolectric tests of HomeActivity against a local content server. They cover the full home
 * screen, the update and rate dialogs, a load that ends while paused with storage denied, and home
 * data variants that switch to tabs or to a direct web screen. setUp resets process state for each
 * test, and tearDown stops any server a test started. startedWithHome edits a temporary copy of
 * the sample data before serving it. started waits until the drawer is filled, which marks the end
 * of the load.
 */
package com.lorneria;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorneria.Adapter.HomePagerAdapter;
import com.lorneria.fragments.ImageListFragment;
import com.lorneria.fragments.NotificationListFragment;
import com.lorneria.fragments.WebViewFragment;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.PreferenceManager;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * Stays null in tests that never start a server, which is why tearDown checks it.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshProcess();
        AppTestSupport.setupDone();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void homeShowsSlideshowFeaturedSectionsThemedMenuGridAdUpdateDialogAndLogsTheScreen() {
        server = AppTestSupport.startServer();
        HomeActivity activity = started();
        View home = activity.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer).getView();

        ViewPager slides = home.findViewById(R.id.featuredImageSlideshow);
        // The sample home data has three slideshow images.
        assertEquals(3, slides.getAdapter().getCount());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds of main-looper time advance the slideshow once, from 0 to 1.
        assertEquals(1, slides.getCurrentItem());
        // a slide out of the pager's reach leaves it
        slides.setCurrentItem(2, false);
        // At page 2 of 0 to 2, only pages 1 and 2 lie within the default off-screen limit of one,
        // so page 0's view is removed.
        assertEquals(2, slides.getChildCount());

        // news (theme1 list), gallery (theme3 images), tips (theme2 card); the fourth holder stays empty
        assertEquals("Star News", text(home.findViewById(R.id.featured_section_holder), R.id.featured_section_title));
        // Holder 1 shows the news list with five items and holder 2 the gallery with four images;
        // holder 3 is a single card, so its text is read instead of a count.
        assertEquals(5, itemCount(home.findViewById(R.id.featured_section_holder)));
        assertEquals(4, itemCount(home.findViewById(R.id.featured_section_holder2)));
        assertEquals("Lucky number for Taurus: 6", text(home.findViewById(R.id.featured_section_holder3), R.id.featured_content_theme2));
        assertEquals(View.GONE, home.findViewById(R.id.featured_section_holder4).getVisibility());

        RecyclerView menu = home.findViewById(R.id.home_menu_list);
        // Seven menu entries in a two-column grid; index 2, the third cell, is the Alerts entry.
        assertEquals(7, menu.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) menu.getLayoutManager()).getSpanCount());
        View alerts = menu.getChildAt(2);
        assertEquals("Alerts", text(alerts, R.id.menuText));
        assertTrue(alerts instanceof CardView);
        // The themed card shows a text image, "A" for the "Alerts" entry.
        assertEquals("A", text(alerts, R.id.imageText));
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        // The update dialog shows the release note from the sample app data.
        assertEquals("New: weekly forecasts and a lucky colour for every sign.",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        // The screen view is expected in the log under the FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("screen: Home")));

        // A view made anew (as on a return from the back stack) goes on from the kept slide; the old view stops
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer);
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The detached pager keeps slide 2 through three more seconds of idling, while the rebuilt
        // pager reports 0.
        assertEquals(2, slides.getCurrentItem());
        assertEquals(0, ((ViewPager) fragment.getView().findViewById(R.id.featuredImageSlideshow)).getCurrentItem());
    }

    @Test
    public void updateDialogShowsForAHigherVersionOnceAndRateDialogOnEveryFifthStartUntilRated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PreferenceManager preferences = new PreferenceManager(app);
        // Counting the dialogs already shown makes later checks measure only those these calls
        // add.
        int shown = ShadowDialog.getShownDialogs().size();

        // The test treats "4" as the installed version. "4" shows nothing, "5" shows one dialog,
        // and "6" adds none because the update dialog appears once.
        activity.showUpdate("4", "same version");
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        activity.showUpdate("5", "newer");
        activity.showUpdate("6", "newer still");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // Of the counts 0, 5, 6 and 11, exactly one brings a rate dialog. Each call raises the
        // stored count by one, so 11 becomes 12.
        for (int count : new int[]{0, 5, 6, 11}) {
            preferences.setRateNowShowCount(count);
            activity.showRateNow();
        }
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
        assertEquals(12, preferences.getRateNowShowCount());
        // Tapping rateNow marks the app as rated.
        ShadowDialog.getLatestDialog().findViewById(R.id.rateNow).performClick();
        AppTestSupport.freshProcess();
        // Even after a process reset, a count of 16 brings no dialog, so the rated mark outlives
        // the reset in preferences.
        preferences.setRateNowShowCount(16);
        activity.showRateNow();
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void deniedStorageStillLoadsAndALoadEndingWhilePausedShowsOnResume() {
        server = AppTestSupport.startServer();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity is paused before its load can finish, so the load ends while nothing is on
        // screen.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup().pause();
        int denied = PackageManager.PERMISSION_DENIED;
        // Both storage permissions come back denied; the load must still run.
        controller.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{denied, denied});
        AppTestSupport.waitForHomeToLoad();
        // Only on resume are the drawer and HomeFragment expected in place.
        controller.resume();
        assertTrue(((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().size() > 0);
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer) instanceof HomeFragment);
    }

    @Test
    public void homeDataWithTabShowsTheTabScreensInAPager() throws Exception {
        // Setting "tab" true switches home to a tab pager: eight tabs, with Astro Videos at index
        // 6.
        HomeActivity activity = startedWithHome("tab", true);
        ViewPager pager = activity.findViewById(R.id.viewPagerContainer);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.homeFragmentContainer).getVisibility());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(8, tabs.getTabCount());
        assertEquals("Astro Videos", tabs.getTabAt(6).getText().toString());
        HomePagerAdapter adapter = (HomePagerAdapter) pager.getAdapter();
        // Each tab's fragment type follows its screen: home, web view, notification list and image
        // list.
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof WebViewFragment);
        assertTrue(adapter.getItem(2) instanceof NotificationListFragment);
        assertTrue(adapter.getItem(4) instanceof ImageListFragment);
    }

    @Test
    public void homeDataWithADirectHomeScreenShowsThatWebScreenInsteadOfTheHomeScreen() throws Exception {
        // directHomeScreen names the web screen whose html is loaded in place of the home
        // fragment.
        HomeActivity activity = startedWithHome("directHomeScreen", "horoscope");
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer);
        assertTrue(fragment instanceof WebViewFragment);
        WebView web = fragment.getView().findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Your parrot reading"));
    }

    /** Serves a copy of the sample data whose home data has key = value, and starts HomeActivity. */
    private HomeActivity startedWithHome(String key, Object value) throws Exception {
        // The stub data is copied so edits never touch the shared files. home.json is read as a
        // plain map, one key is set, and the file is written back.
        File data = temp.newFolder();
        FileUtils.copyDirectory(new File("stubs/server-data"), data);
        File file = new File(data, "parrot/data/home.json");
        Map<String, Object> home = new Gson().fromJson(FileUtils.readFileToString(file, "UTF-8"), Map.class);
        home.put(key, value);
        FileUtils.writeStringToFile(file, new Gson().toJson(home), "UTF-8");
        server = AppTestSupport.startServer(data);
        return started();
    }

    /** Starts HomeActivity and waits until its load is done (the drawer is filled then). */
    private static HomeActivity started() {
        // setup runs create, start and resume. The drawer is waited for because addScreensToMenu
        // fills it only once the screens have loaded.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        AppTestSupport.idleUntil(() -> drawer.getMenu().size() > 0);
        return activity;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Every featured section holder has its own recycler under the same id, so the lookup is
     * scoped to the holder given.
     */
    private static int itemCount(View featuredSection) {
        return ((RecyclerView) featuredSection.findViewById(R.id.featured_list_card_recycler)).getAdapter().getItemCount();
    }
}
