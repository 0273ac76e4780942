/*
 * Tests AppUtil's screen filters, AdLoader's interstitial pacing and the per-screen unopened
 * counts. The filter test builds ScreensVO rows in memory. The ad test relies on an interstitial
 * whose show reports opened and closed at once. The count test loads data from the content server
 * and checks the counts survive a process reset.
 */
package com.valrorex.app.util;

import android.app.Application;

import com.lorneria.helper.AdLoader;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.VO.ScreensVO;

import contentserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Only process state is reset here; just the count test sets up a server, which is why
        // tearDown checks for null.
        AppTestSupport.freshProcess();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void screenFiltersPickScreensByVisibilityAndFeaturedTheme() {
        List<ScreensVO> screens = new ArrayList<>();
        // Each row is name, visibility, featured theme; THEME3 differs in case and bh has no
        // theme.
        String[][] rows = {{"m", "main", "theme1"}, {"t", "Tabs", "theme4"}, {"h", "home", "THEME3"},
                {"bh", "bellhidden", null}, {"b", "bell", "theme2"}, {"x", "hidden", "theme1"}};
        for (String[] row : rows) {
            ScreensVO screen = new ScreensVO();
            screen.setScreenName(row[0]);
            screen.setScreenVisibility(row[1]);
            screen.setIsFeatured(row[2]);
            screens.add(screen);
        }
        assertEquals(Arrays.asList("m", "t", "h", "b"), names(AppUtil.getVisibleScreens(screens)));
        assertEquals(Arrays.asList("m", "t", "b"), names(AppUtil.getScreensInTabs(screens)));
        assertEquals(Arrays.asList("m", "h", "b"), names(AppUtil.getScreensInHome(screens)));
        assertEquals(Arrays.asList("bh"), names(AppUtil.getScreensInBell(screens)));
        // Featured goes by theme, not visibility: hidden x is in, bh with no theme is out, THEME3
        // counts despite its case and theme4 does not.
        assertEquals(Arrays.asList("m", "h", "b", "x"), names(AppUtil.getFeaturedScreens(screens)));
        assertTrue(AppUtil.getVisibleScreens(null).isEmpty());
    }

    @Test
    public void interstitialShowsOnTheFirstAndEveryAdCountthNavigationWhichGoesOnAfterItCloses() {
        AdLoader.initialize(RuntimeEnvironment.getApplication());
        List<Boolean> afterAd = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            // Each callback records whether it runs inside onAdClosed by scanning its own stack,
            // telling a navigation held by an ad from one that goes on at once.
            AdLoader.loadAd(() -> afterAd.add(Arrays.stream(new Throwable().getStackTrace())
                    .anyMatch(frame -> frame.getMethodName().equals("onAdClosed"))), 3);
        }
        // With a count of 3, the ad shows on calls 1, 4 and 7.
        assertEquals(Arrays.asList(true, false, false, true, false, false, true), afterAd);
        assertTrue(AppUtil.shouldShowAd(8, 1));
    }

    @Test
    public void unopenedCountFallsAsItemsAreOpenedAndIsKeptForTheNextStart() throws Exception {
        AppTestSupport.setupDone();
        server = AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.loadData();
        assertEquals(3, AppUtil.getScreenUnopenedCount("alerts", app));
        AppUtil.setScreenOpened("alerts", "a1", app);
        // a1 twice, an id not in alerts and an item of another screen should lower alerts only
        // once, from 3 to 2.
        AppUtil.setScreenOpened("alerts", "a1", app);
        AppUtil.setScreenOpened("alerts", "gone", app);
        AppUtil.setScreenOpened("news", "a2", app);
        assertEquals(2, AppUtil.getScreenUnopenedCount("alerts", app));
        assertEquals(0, AppUtil.getScreenUnopenedCount("nosuchscreen", app));

        // The reset clears the in-memory state, so a count of 2 after reloading shows it was
        // stored.
        AppTestSupport.freshProcess();
        AppTestSupport.loadData();
        assertEquals(2, AppUtil.getScreenUnopenedCount("alerts", app));
        assertTrue(AppUtil.getScreenOpened("alerts", "a1", app));
    }

    private static List<String> names(List<ScreensVO> screens) {
        List<String> names = new ArrayList<>();
        for (ScreensVO screen : screens) {
            names.add(screen.getScreenName());
        }
        return names;
    }
}
