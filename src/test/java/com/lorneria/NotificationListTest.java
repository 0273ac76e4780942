/*
 * Drives the notification screens from HomeActivity: opening a screen from the drawer, tapping
 * rows to open items, direct items that open PDF, video or web activities, the bell's unopened
 * count, and an item screen rebuilt by the system. Robolectric records started activities without
 * launching them, so next takes the next started intent from the application shadow, and start and
 * started build that activity from its component class name. Each call uses up one intent, so
 * clicks and reads must alternate in order. home waits until the drawer menu and
 * HomeActivity.menuObject are filled before a test goes on.
 */
package com.lorneria;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A notifications screen's list, one item and the bell, from HomeActivity on. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListTest extends AppTest {

    @Test
    public void drawerOpensNewsAsCardGridAndATapShowsTheItemWithImageBarAndShare() {
        // The "Star News" entry opens the screen named "news", as the opened check further down
        // shows.
        NotificationListActivity list = (NotificationListActivity) drawerTap(home(build()), "Star News");
        assertEquals("Star News", list.getTitle().toString());
        RecyclerView rows = list.findViewById(R.id.notificationList);
        assertEquals(2, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
        assertEquals(4, rows.getAdapter().getItemCount());
        // Adapter positions can be read directly because setup has already laid out the list.
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(first instanceof CardView);
        assertEquals("Mercury turns direct", ((TextView) first.findViewById(R.id.notificationTitle)).getText().toString());

        first.performClick();
        // The click only records an intent; started builds the item activity from it.
        NotificationViewActivity view = (NotificationViewActivity) started();
        // The web view is added later, so the test idles until it exists before reading it.
        AppTestSupport.idleUntil(() -> view.findViewById(R.id.webView) != null);
        assertEquals("Mercury turns direct", view.getTitle().toString());
        // The item text reaches the web view as loaded data, not as a URL.
        assertTrue(shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data
                .contains("Sign the papers you put off."));
        // theme1: the fragment's own title is hidden and the thumbnail fills the app bar
        assertEquals(View.GONE, view.findViewById(R.id.notificationViewTitle).getVisibility());
        ImageView bar = view.findViewById(R.id.appBarImage);
        // The app bar image loads asynchronously, so the test waits for a drawable.
        AppTestSupport.idleUntil(() -> bar.getDrawable() != null);
        // Opening the item marks n1 as opened on the news screen.
        assertTrue(AppUtil.getScreenOpened("news", "n1", view));

        shadowOf(view).clickMenuItem(R.id.action_share);
        // The share action starts a chooser, so the intent that carries the text is inside
        // EXTRA_INTENT.
        Intent share = next(null).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the title, a newline, then the content.
        assertEquals("Mercury turns direct\nMercury turns direct on Friday. Sign the papers you put off.",
                share.getStringExtra(Intent.EXTRA_TEXT).trim());
    }

    @Test
    public void anItemWithoutThumbnailShowsTheScreenIconAndDirectItemsOpenTheirPdfVideoOrWebPage() {
        // The cached items are changed before the screen opens so its list shows the changes.
        HomeActivity home = home(build());
        NotificationVO news = (NotificationVO) ApplicationCache.dataMap.get("news");
        news.getNotifications().get(0).setThumbnailImage("");
        news.getNotifications().get(1).setDirect(true);
        news.getNotifications().get(1).setUrl(server.getBaseUrl() + "/files/pages/about.html");
        RecyclerView rows = drawerTap(home, "Star News").findViewById(R.id.notificationList);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The screen has an icon image, which the app bar is expected to show when the item has no
        // thumbnail.
        assertNotNull(AppUtil.getScreenFromName("news").getScreenIconImage());
        ImageView bar = started().findViewById(R.id.appBarImage);
        AppTestSupport.idleUntil(() -> bar.getDrawable() != null);

        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Rows 2 and 3 are direct items in the test data, one pointing at a PDF and one at a video
        // with id xyz.
        assertEquals(server.getBaseUrl() + "/files/docs/guide.pdf", next(PdfActivity.class).getStringExtra("url"));
        rows.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("xyz", next(YoutubeActivity.class).getStringExtra("videoId"));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1, made direct above, opens its web page URL.
        assertEquals(server.getBaseUrl() + "/files/pages/about.html", next(WebViewActivity.class).getStringExtra("url"));
    }

    /**
     * Native graphics mode draws real bitmaps, so the bell icon drawn for three unopened items can
     * be told apart from a later one.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bellShowsUnopenedCountOpensAlertsAndOpeningAnItemLowersIt() {
        ActivityController<HomeActivity> controller = build();
        HomeActivity home = home(controller);
        MenuItem bell = HomeActivity.menuObject.findItem(R.id.action_notifications);
        // The bell shows up only after loading, so the test waits for it.
        AppTestSupport.idleUntil(bell::isVisible);
        assertEquals(3, AppUtil.getScreenUnopenedCount("alerts", home));
        Bitmap three = ((BitmapDrawable) bell.getIcon()).getBitmap();

        // True means the menu handled the bell action.
        assertTrue(HomeActivity.menuObject.performIdentifierAction(R.id.action_notifications, 0));
        // The controller is kept so the list can be paused and resumed later.
        ActivityController<? extends Activity> listController = start();
        Activity list = listController.get();
        assertEquals("Alerts", list.getTitle().toString());
        RecyclerView rows = list.findViewById(R.id.notificationList);
        assertEquals(1, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
        int unopened = list.getResources().getColor(R.color.notificationUnopenedColor);
        assertEquals(unopened, color(rows, 1));
        // The letter badge shows "V", the first letter of "Venus enters Pisces", the title this
        // row opens below.
        assertEquals("V", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageText)).getText().toString());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Venus enters Pisces", started().getTitle().toString());
        assertEquals(2, AppUtil.getScreenUnopenedCount("alerts", home));
        // Pausing and resuming home redraws the bell, which must now show a different count.
        controller.pause().resume();
        assertFalse(three.sameAs(((BitmapDrawable) bell.getIcon()).getBitmap()));
        // Back on the list, the opened item loses its highlight; the others keep it
        listController.pause().resume();
        AppTestSupport.idleUntil(() -> true);
        assertFalse(unopened == color(rows, 1));
        assertEquals(unopened, color(rows, 2));
    }

    @Test
    public void anItemScreenThatTheSystemRecreatesShowsItsItemOnceWithItsTitle() {
        RecyclerView rows = drawerTap(home(build()), "Alerts").findViewById(R.id.notificationList);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ActivityController<? extends Activity> item = start();
        item.recreate();
        // After recreation the web view comes back asynchronously, so the test waits for it.
        AppTestSupport.idleUntil(() -> item.get().findViewById(R.id.webView) != null);
        List<Fragment> shown = ((FragmentActivity) item.get()).getSupportFragmentManager().getFragments();
        // Exactly one fragment, and one child inside it, shows the restored item is not added
        // twice.
        assertEquals(1, shown.size());
        assertEquals(1, shown.get(0).getChildFragmentManager().getFragments().size());
        // On the alerts screen the item's own title stays visible, unlike the news screen above.
        assertEquals(View.VISIBLE, item.get().findViewById(R.id.notificationViewTitle).getVisibility());
    }

    private static ActivityController<HomeActivity> build() {
        return Robolectric.buildActivity(HomeActivity.class).setup();
    }

    private static HomeActivity home(ActivityController<HomeActivity> controller) {
        Menu drawer = ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu();
        // The drawer menu and the menu object are filled after setup, so callers wait here first.
        AppTestSupport.idleUntil(() -> drawer.size() > 0 && HomeActivity.menuObject != null);
        return controller.get();
    }

    /**
     * Selects every drawer entry whose title matches; if none matches, started fails because no
     * intent was recorded.
     */
    private static Activity drawerTap(HomeActivity home, String title) {
        Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            if (title.contentEquals(drawer.getItem(i).getTitle())) {
                home.onNavigationItemSelected(drawer.getItem(i));
            }
        }
        return started();
    }

    private static int color(RecyclerView rows, int row) {
        // Only works for rows whose item view is a CardView.
        return ((CardView) rows.findViewHolderForAdapterPosition(row).itemView).getCardBackgroundColor().getDefaultColor();
    }

    /** The next activity the app started; of the given class unless null. */
    private static Intent next(Class<?> type) {
        // Each call takes an intent out of the recorded queue, so one intent is never read twice.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        if (type != null) {
            assertEquals(type.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    private static Activity started() {
        return start().get();
    }

    private static ActivityController<? extends Activity> start() {
        Intent intent = next(null);
        try {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            // Lets posted work finish before the caller looks at the new activity.
            AppTestSupport.idleUntil(() -> true);
            return controller;
        } catch (ClassNotFoundException e) {
            // A component class that can't be found fails the test instead of throwing a checked
            // exception.
            throw new AssertionError(e);
        }
    }
}
