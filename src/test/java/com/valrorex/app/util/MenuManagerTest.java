/*
 * Checks where each kind of navigation leads: drawer items, the home grid, the featured section
 * and its slides, and MenuManager.navigate by name. Each started activity is read from a
 * Robolectric shadow through next(), which asserts its class before the extras are checked. The
 * first test drives a full HomeActivity and taps its views; the second loads data with no UI and
 * calls navigate on the application context, including a pending item set through
 * ApplicationCache.notificationId.
 */
package com.valrorex.app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.lorneria.HomeActivity;
import com.lorneria.ImageListActivity;
import com.lorneria.NotificationListActivity;
import com.lorneria.NotificationViewActivity;
import com.lorneria.R;
import com.lorneria.WebViewActivity;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.ApplicationCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuManagerTest extends AppTest {

    @Test
    public void drawerMenuGridFeaturedSectionsAndScreenLinksOpenScreensByType() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The drawer is filled only after the load, so the test waits for items.
        AppTestSupport.idleUntil(() -> drawer.size() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < drawer.size(); i++) {
            titles.add(drawer.getItem(i).getTitle().toString());
        }
        assertEquals(Arrays.asList("Daily Horoscope", "Star News", "Alerts", "Zodiac Gallery", "Astro Blog",
                "Astro Videos", "Lucky Tips", "About"), titles);

        ((MenuBuilder) drawer).performItemAction(drawer.getItem(1), 0);
        // performItemAction ran the selection handler for item 1, Star News, as a tap would.
        Intent news = next(activity, NotificationListActivity.class);
        assertEquals("news", news.getStringExtra("screenName"));
        assertEquals("card", news.getStringExtra("screenListType"));

        // The home fragment's view is the root for the lookups below.
        View home = activity.getSupportFragmentManager().findFragmentById(R.id.homeFragmentContainer).getView();
        ((RecyclerView) home.findViewById(R.id.home_menu_list)).getChildAt(3).performClick();
        // Child 3 of the home grid is expected to open the image list.
        next(activity, ImageListActivity.class);

        home.findViewById(R.id.featured_section_holder).findViewById(R.id.featuredMoreTop).performClick();
        // The section's top More link opens the news list.
        assertEquals("news", shadowOf(activity).getNextStartedActivity().getStringExtra("screenName"));

        // the third slide links screen://horoscope, a web screen; the first interstitial is shown before it opens
        ViewPager slides = home.findViewById(R.id.featuredImageSlideshow);
        // Idling after the page change lets the pager add that page's view, and the last child is
        // clicked as the shown slide.
        slides.setCurrentItem(2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        slides.getChildAt(slides.getChildCount() - 1).findViewById(R.id.featuredImageItem).performClick();
        assertTrue(next(activity, WebViewActivity.class).getStringExtra("content").contains("Your parrot reading"));

        // a featured news item opens the item, whose screen is logged by its title
        RecyclerView newsItems = home.findViewById(R.id.featured_section_holder).findViewById(R.id.featured_list_card_recycler);
        newsItems.getChildAt(0).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals("n1", item.getStringExtra(AppConstants.NOTIFICATION_INTENT_KEY));
        Robolectric.buildActivity(NotificationViewActivity.class, item).setup();
        // Building the item activity logs a screen view named by the item's title, not by its id
        // n1.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("screen: Mercury turns direct")));
    }

    @Test
    public void navigateGoesHomeForAnUnknownNameAndOpensEachTypeOrAPendingItem() {
        AppTestSupport.loadData();
        Application app = RuntimeEnvironment.getApplication();
        MenuManager menuManager = new MenuManager(app);

        menuManager.navigate("nosuchscreen");
        // An unknown name goes home; CLEAR_TOP with SINGLE_TOP reuses a running Home, and NEW_TASK
        // is required to start from an application context.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                next(app, HomeActivity.class).getFlags());

        // Upper case GALLERY still finds the gallery screen.
        menuManager.navigate("GALLERY");   // a webview screen with the photo list type
        assertEquals("gallery", next(app, ImageListActivity.class).getStringExtra("screenName"));

        menuManager.navigate("about");
        // The url is built on the server base that pointAt set.
        assertEquals(server.getBaseUrl() + "/files/pages/about.html", next(app, WebViewActivity.class).getStringExtra("url"));

        ApplicationCache.notificationId = "a2";
        menuManager.navigate("alerts");
        // A pending id whose item exists opens that item and is cleared afterwards.
        assertEquals("a2", next(app, NotificationViewActivity.class).getStringExtra(AppConstants.NOTIFICATION_INTENT_KEY));
        assertEquals("Venus enters Pisces", ApplicationCache.getNotificationItemVO("a2").getTitle());
        assertNull(ApplicationCache.notificationId);

        ApplicationCache.notificationId = "gone";
        menuManager.navigate("alerts");
        // An id not found in alerts gives the alerts list instead, with its list type list2.
        assertEquals("list2", next(app, NotificationListActivity.class).getStringExtra("screenListType"));
    }

    /** The activity the app started last, which must be of the given class. */
    private static Intent next(Context context, Class<?> expected) {
        // Starts from the Application are recorded on its shadow and those from an activity on
        // that activity's; getNextStartedActivity removes the intent it returns, so each is read
        // once.
        Intent intent = context instanceof Application ? shadowOf((Application) context).getNextStartedActivity()
                : shadowOf((Activity) context).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
