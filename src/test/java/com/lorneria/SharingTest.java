/*
 * Checks the two share paths: the home toolbar's share item and the share item of an opened
 * notification item. sharedText unwraps the chooser that each path starts, checks that it wraps an
 * ACTION_SEND, and returns the shared text, so each test compares one string. The second test
 * walks list to item through real navigation: MenuManager starts the alerts list from the
 * application, a tap on the first row starts the item view, and the item's web view must carry the
 * form script in front of the item's HTML.
 */
package com.lorneria;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.lorneria.helper.AdLoader;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.util.MenuManager;

import common.AppSpecificConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingTest extends AppTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // shareMessage is static on NotificationViewActivity, so it is cleared before each test to
        // keep a value from an earlier test out of the share text.
        NotificationViewActivity.shareMessage = null;
    }

    /**
     * Fails unless the intent is a chooser wrapping a send intent, then returns that inner
     * intent's EXTRA_TEXT.
     */
    private static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        return share.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void homeMenuSharesTheApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home shows a dialog while it loads; the menu is checked only once that dialog has
        // closed.
        AppTestSupport.idleUntil(() -> !home.dialog.isShowing());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_share).isVisible());
        home.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_share));
        assertEquals("Parrot Astrology\nhttps://play.google.com/store/apps/details?id=com.galterix.parrotastrology",
                sharedText(shadowOf(home).getNextStartedActivity()));
    }

    @Test
    public void anOpenedItemSharesItsTitleAndTextAndShowsItsContentBehindTheFormScript() {
        // The app data is loaded and AdLoader is initialized before any screen is built.
        AppTestSupport.loadData();
        AdLoader.initialize(app);
        // navigate starts from the application context, so the list's intent is read from the
        // application's shadow.
        new MenuManager(app).navigate("alerts");
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView items = list.findViewById(R.id.notificationList);
        // Tapping row 0 starts NotificationViewActivity for the first item; that intent is read
        // from the list's shadow, not the application's.
        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        NotificationViewActivity item = Robolectric.buildActivity(NotificationViewActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The web view may not exist right after setup, so the main looper is idled until it does.
        AppTestSupport.idleUntil(() -> item.findViewById(R.id.webView) != null);
        WebView content = item.findViewById(R.id.webView);
        assertEquals(new AppSpecificConstants().getParrotNewFormJS() + "<p>A bright day for Leo and Aries.</p>",
                shadowOf(content).getLastLoadDataWithBaseURL().data);
        shadowOf(item).clickMenuItem(R.id.action_share);
        assertEquals("Your card for today: the Sun\nA bright day for Leo and Aries.",
                sharedText(shadowOf(item).getNextStartedActivity()).trim());
    }
}
