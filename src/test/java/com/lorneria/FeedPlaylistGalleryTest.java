/*
 * Robolectric tests that load the sample content, then open the feed, playlist and gallery screens
 * through MenuManager.navigate. They check the rows, the cached items and the activity a tap
 * starts. setUp runs the data load before every test, and the server field used to check requests
 * comes from AppTest. open turns the intent that navigate starts into a built activity, so extras
 * reach the screen as they would on a real launch.
 */
package com.lorneria;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneria.helper.AdLoader;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.util.MenuManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RSS feed and YouTube playlist screens and the photo gallery, opened as the menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class FeedPlaylistGalleryTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        AdLoader.initialize(RuntimeEnvironment.getApplication());
        // Fills ApplicationCache from the content server. navigate needs its screens, and the
        // assertions read its dataMap.
        AppTestSupport.loadData();
    }

    @Test
    public void feedScreenListsTheRssItemsAndALaterLoadSendsFeedVersion() {
        Activity list = open("feed");
        RecyclerView rows = list.findViewById(R.id.notificationList);
        // Three rows for the three items of the cached feed list checked below.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Saturn and patience", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.notificationTitle)).getText().toString());
        // The cached item, not the row, carries the thumbnail and the full content that the view
        // screen shows.
        NotificationItemVO second = ((NotificationVO) ApplicationCache.dataMap.get("feed")).getNotifications().get(1);
        assertEquals(server.getBaseUrl() + "/files/images/b.png", second.getThumbnailImage());
        assertTrue(second.getContent().contains("Saturn rewards steady work"));

        // Row 1 is the second item. Its id "2" must arrive as the notificationId extra of
        // NotificationViewActivity.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent item = shadowOf(list).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("2", item.getStringExtra("notificationId"));

        // Clearing the log leaves only the second load's requests. That load must send the first
        // feed's lastBuildDate back as feedVersion, with spaces encoded as plus signs, and the
        // list must still hold three items.
        server.clearRequests();
        AppTestSupport.loadData();
        assertTrue(server.requests().toString(), server.requests()
                .contains("/files/feed.xml?app=parrot&feedVersion=Mon,+04+Mar+2024+08:00:00++0000"));
        assertEquals(3, ((NotificationVO) ApplicationCache.dataMap.get("feed")).getNotifications().size());
    }

    @Test
    public void playlistScreenListsPublicVideosOnlyAndATapPlaysOne() {
        // The startup load already asked the YouTube API, which the test server stands in for, for
        // the playlist's items; the last query value is the playlist id.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/youtube/v3/playlistItems?") && r.endsWith("=PLparrot")));
        Activity list = open("videos");
        RecyclerView rows = list.findViewById(R.id.notificationList);
        List<NotificationItemVO> videos = ((NotificationVO) ApplicationCache.dataMap.get("videos")).getNotifications();
        // As the test's name says, only public videos reach the list, so two rows remain.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("2", videos.get(1).getId());
        assertEquals("video://def456", videos.get(1).getUrl());
        assertEquals("Simple things to do on a full moon night.", videos.get(1).getContent());

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("def456", play.getStringExtra("videoId"));
        assertEquals("Full moon rituals", play.getStringExtra("title"));
    }

    @Test
    public void galleryShowsItsImagesInThreeColumnsAndATapOpensThatPicture() {
        Activity gallery = open("gallery");
        assertTrue(gallery instanceof ImageListActivity);
        RecyclerView grid = gallery.findViewById(R.id.imageList);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing position extra fail rather than pass as 0.
        assertEquals(1, intent.getIntExtra("position", -1));
        // The viewer is built from the same intent. It must title itself with the gallery's
        // display name and end with a Picasso-loaded drawable.
        Activity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        assertEquals("Zodiac Gallery", viewer.getTitle().toString());
        ImageView image = viewer.findViewById(R.id.imageViewerImage);
        AppTestSupport.idleUntil(() -> image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
    }

    /** Opens a screen as the drawer and the menu grid do (MenuManager.navigate). */
    private static Activity open(String screenName) {
        // A throwaway activity hosts the MenuManager; the started intent is then read from the
        // application's record of started activities.
        new MenuManager(Robolectric.buildActivity(Activity.class).setup().get()).navigate(screenName);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            AppTestSupport.idleUntil(() -> true);
            return activity;
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded fails the test as an assertion error instead of a
            // checked exception.
            throw new AssertionError(e);
        }
    }
}
