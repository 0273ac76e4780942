/*
 * Checks the rules behind the notification list screens with Robolectric: which row layout each
 * list type inflates, where ad rows fall, how the grid spans its columns, how a feed XML becomes
 * items, and how per-screen opened marks are counted and kept. The helpers build numbered items
 * (items), adapters for the "alerts" screen (adapter), a full list activity for the tips screen
 * (list), and a structural fingerprint of a view tree (shape). The fingerprint lets an
 * adapter-made row be compared with a directly inflated layout.
 */
package com.lorneria;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorneria.Adapter.NotificationListAdapter;
import com.lorneria.fragments.NotificationListFragment;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules under the list screens: layouts per list type, ad rows, feed parsing, opened counts. */
@RunWith(RobolectricTestRunner.class)
public class ListRulesTest extends AppTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so each one starts from the same loaded data; the opened-count
        // test expects the alerts screen to hold three unopened items here.
        AppTestSupport.loadData();
    }

    @Test
    public void eachListTypeInflatesItsLayoutAndAdRowsComeEveryAdPosition() {
        // Each inner array groups the list types that must share one layout, and index i pairs
        // with layouts[i], so the two arrays must keep the same length and order.
        String[][] types = {{"grid", "videoGrid", "gridTwoColumn"}, {"list"}, {"listWithSpace"}, {"list2"},
                {"grid2", "videoGrid2"}, {"card", "videoCard"}, {"card2", "videoCard2", "card2SingleColumn"}, {"none"}};
        int[] layouts = {R.layout.notification_list_item_image_grid, R.layout.notification_list_item_image_list,
                R.layout.notification_list_item_image_list_card, R.layout.notification_list_item_image_list_round,
                R.layout.notification_list_item_image_grid_2, R.layout.notification_list_item_image_card_grid,
                R.layout.notification_list_item_image_card_grid_2, R.layout.notification_list_item};
        // A detached FrameLayout is enough as a parent: inflating against it gives rows layout
        // params, which shape reads, without attaching them.
        ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < types.length; i++) {
            // The expected fingerprint comes from inflating the layout directly with attachToRoot
            // false, the same way an adapter row is created.
            String expected = shape(LayoutInflater.from(parent.getContext()).inflate(layouts[i], parent, false));
            for (String type : types[i]) {
                NotificationListAdapter adapter = adapter(type, items(3));
                // Both view types 1 and 2 must give the same row for a type, and the type name is
                // the assertion message, so a failure names the type that broke.
                assertEquals(type, expected, shape(adapter.onCreateViewHolder(parent, 1).itemView));
                assertEquals(type, expected, shape(adapter.onCreateViewHolder(parent, 2).itemView));
            }
        }

        // adPosition 5: rows 4 and 9 are ads, the others show items 0..8 in order
        NotificationListAdapter adapter = adapter("list2", items(9));
        // Nine items plus the two ad rows make 11.
        assertEquals(11, adapter.getItemCount());
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < adapter.getItemCount(); row++) {
            // Creating each holder with getItemViewType(row) gives ad rows their own holder, as a
            // recycler would.
            NotificationListAdapter.NotificationListViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(row));
            adapter.bindViewHolder(holder, row);
            // A non-null adView marks an ad row; otherwise the bound title, equal to the item id,
            // shows which item landed in the row.
            rows.add(holder.adView != null ? "ad" : holder.title.getText().toString());
        }
        assertEquals("[t0, t1, t2, t3, ad, t4, t5, t6, t7, ad, t8]", rows.toString());
    }

    @Test
    public void aRecycledRowShowsOnlyTheVideoPartsOfItsNewItem() {
        // Item 0 has an image and a video URL, item 1 only an image, and item 2 is a direct video
        // item.
        NotificationVO vo = items(3);
        vo.getNotifications().get(0).setThumbnailImage("file:///a.png");
        vo.getNotifications().get(0).setUrl("video://a");
        vo.getNotifications().get(1).setThumbnailImage("file:///b.png");
        vo.getNotifications().get(2).setDirect(true);
        vo.getNotifications().get(2).setUrl("video://c");
        NotificationListAdapter adapter = adapter("grid", vo);
        // One holder is rebound to different positions to act like a recycled row.
        NotificationListAdapter.NotificationListViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.videoOverlay.getVisibility());
        adapter.bindViewHolder(row, 1);
        // Rebinding item 1 must hide the overlay that item 0 showed, so each bind has to set the
        // visibility and not only turn it on.
        assertEquals(View.GONE, row.videoOverlay.getVisibility());
        adapter.bindViewHolder(row, 2);
        assertEquals(View.VISIBLE, row.youTubeThumbnailView.getVisibility());
        adapter.bindViewHolder(row, 1);
        // Going back to item 1 after the direct video item hides the video thumbnail again and
        // shows the plain image view.
        assertEquals(View.GONE, row.youTubeThumbnailView.getVisibility());
        assertEquals(View.VISIBLE, row.thumbnail.getVisibility());
    }

    @Test
    public void aListAskedForTheFeedShowsTheFeedItems() {
        // Feed items are placed through setFeedVO; with isFeed true the fragment is expected to
        // list them.
        ApplicationCache.setFeedVO(items(2));
        Bundle args = new Bundle();
        args.putString("screenListType", "list");
        args.putBoolean("isFeed", true);
        NotificationListFragment fragment = new NotificationListFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Two items stay below adPosition, so no ad row is added.
        assertEquals(2, ((RecyclerView) fragment.getView().findViewById(R.id.notificationList)).getAdapter().getItemCount());
    }

    @Test
    public void twoColumnTypesSpanAdRowsAndOthersUseOneColumn() {
        ApplicationCache.dataMap.put("tips", items(14));
        assertEquals(1, ((GridLayoutManager) list("list").getLayoutManager()).getSpanCount());
        assertEquals(1, ((GridLayoutManager) list("card2SingleColumn").getLayoutManager()).getSpanCount());
        // Pins the ad spacing constant; the span and count checks below are worked out from this
        // value.
        assertEquals(5, AppConstants.adPosition);
        for (String type : new String[]{"cardList", "gridTwoColumn"}) {
            GridLayoutManager grid = (GridLayoutManager) list(type).getLayoutManager();
            assertEquals(2, grid.getSpanCount());
            // two-column lists put an ad row after every 12 items, spanning both columns
            assertEquals(1, grid.getSpanSizeLookup().getSpanSize(11));
            assertEquals(2, grid.getSpanSizeLookup().getSpanSize(12));
            // Fourteen items plus one full-width ad row at position 12 make 15.
            assertEquals(15, grid.getItemCount());
        }
    }

    @Test
    public void feedItemsTakeContentOrDescriptionTheFirstImageAndKeepTheOldListOnFailure() throws Exception {
        // A temporary file lets the parser read a feed through a file URI without the test server.
        File feed = File.createTempFile("feed", ".xml");
        // The first item has only a title and a plain description; the second has a link,
        // content:encoded holding two images, and a description.
        Files.write(feed.toPath(), ("<rss><channel><lastBuildDate>v2</lastBuildDate><item><title>A</title><description>plain"
                + "</description></item><item><link>http://x/b</link><content:encoded><![CDATA[<img class=\"c\" src=\"http://x/1.png\" />"
                + "<img src=\"http://x/2.png\" />]]></content:encoded><description>d</description></item></channel></rss>").getBytes("UTF-8"));
        NotificationVO vo = AppUtil.getNotificationItemFromFeed(feed.toURI().toString(), null);
        assertEquals("v2", vo.getUpdatedTime());
        NotificationItemVO a = vo.getNotifications().get(0);
        NotificationItemVO b = vo.getNotifications().get(1);
        // Ids are the 1-based positions; an item with no image gets an empty thumbnail, and with
        // no link the null URL prints as "null".
        assertEquals("1|A|plain||null", a.getId() + "|" + a.getTitle() + "|" + a.getContent() + "|" + a.getThumbnailImage() + "|" + a.getUrl());
        // With content:encoded present the second item uses it, takes the first img src as
        // thumbnail even with other attributes before src, and has an empty title.
        assertEquals("2||http://x/1.png|http://x/b", b.getId() + "|" + b.getTitle() + "|" + b.getThumbnailImage() + "|" + b.getUrl());

        String missing = server.getBaseUrl() + "/files/none.xml?app=parrot";
        // When the download fails, the previous list passed in comes back.
        assertEquals(vo, AppUtil.getNotificationItemFromFeed(missing, vo));
        // With no previous list, a failure still returns an object, but its notifications are
        // null.
        assertNull(AppUtil.getNotificationItemFromFeed(missing, null).getNotifications());
        feed.delete();
    }

    @Test
    public void openedMarksCountPerScreenOnlyForListedItemsAndOutliveTheProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(3, AppUtil.getScreenUnopenedCount("alerts", app));
        // "gone" is not an item of alerts and a1 is marked on tips, so only a2 lowers the alerts
        // count, from 3 to 2.
        AppUtil.setScreenOpened("alerts", "a2", app);
        AppUtil.setScreenOpened("alerts", "gone", app);
        AppUtil.setScreenOpened("tips", "a1", app);
        assertEquals(2, AppUtil.getScreenUnopenedCount("alerts", app));

        // Clearing process state and reloading shows the marks are kept outside memory: the count
        // stays 2.
        AppTestSupport.freshProcess();
        AppTestSupport.loadData();
        assertEquals(2, AppUtil.getScreenUnopenedCount("alerts", app));
        // A screen the data doesn't have counts zero instead of failing.
        assertEquals(0, AppUtil.getScreenUnopenedCount("unknown", app));
    }

    /**
     * Id and title are both "t" plus the index, so a bound row's title tells which item it shows.
     */
    private static NotificationVO items(int count) {
        List<NotificationItemVO> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            NotificationItemVO item = new NotificationItemVO();
            item.setId("t" + i);
            item.setTitle("t" + i);
            list.add(item);
        }
        NotificationVO vo = new NotificationVO();
        vo.setNotifications(list);
        return vo;
    }

    /**
     * Each adapter gets its own fully set up activity, a null second argument and the alerts
     * screen name.
     */
    private static NotificationListAdapter adapter(String type, NotificationVO items) {
        return new NotificationListAdapter(items, null, type, RuntimeEnvironment.getApplication(),
                Robolectric.buildActivity(FragmentActivity.class).setup().get(), "alerts");
    }

    /** The tips screen's list opened with the given list type, as MenuManager opens a notifications screen. */
    private static RecyclerView list(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationListActivity.class)
                .putExtra("screenName", "tips").putExtra("screenDisplayName", "Lucky Tips").putExtra("screenListType", type);
        // setup runs the full lifecycle, so the list has its layout manager and adapter when
        // returned.
        return Robolectric.buildActivity(NotificationListActivity.class, intent).setup().get().findViewById(R.id.notificationList);
    }

    /**
     * Fingerprints a view tree by class name, id, layout width and height, and left padding, with
     * each child nested in parentheses; a TextView with no id, match_parent width, wrap_content
     * height and no padding gives "TextView-1-1-20". Every view needs layout params, which
     * inflating against a parent supplies.
     */
    private static String shape(View view) {
        StringBuilder out = new StringBuilder(view.getClass().getSimpleName()).append(view.getId())
                .append(view.getLayoutParams().width).append(view.getLayoutParams().height).append(view.getPaddingLeft());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append('(').append(shape(((ViewGroup) view).getChildAt(i))).append(')');
            }
        }
        return out.toString();
    }
}
