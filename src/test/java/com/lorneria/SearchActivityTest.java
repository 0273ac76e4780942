/*
 * Exercises search from the action bar SearchView through the ACTION_SEARCH intent into
 * SearchActivity, then the matching of screens and items, row rebinding in SearchResultAdapter,
 * and compareText's three outcomes. Robolectric offers no search service, so the first test gives
 * the SearchView the searchable metadata declared in the manifest itself. titles turns results
 * into display strings: the display name for a screen result and the item title otherwise.
 */
package com.lorneria;

import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorneria.Adapter.SearchResultAdapter;
import com.lorneria.testing.AppTest;
import com.lorneria.testing.AppTestSupport;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.SearchResultVO;
import com.valrorex.app.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void queryFromTheActionBarListsMatchingScreensAndItemsAndATapOpensThem() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The menu object is filled only once home has loaded, so the search item can't be read
        // before this.
        AppTestSupport.waitForHomeToLoad();
        SearchView searchView = (SearchView) HomeActivity.menuObject.findItem(R.id.search).getActionView();
        // The search service's part: the searchable activity of the manifest's SEARCH filter and meta-data
        List<ResolveInfo> searchables = app.getPackageManager().queryIntentActivities(
                new Intent(Intent.ACTION_SEARCH).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        // The first activity answering ACTION_SEARCH in this package supplies the searchable info.
        searchView.setSearchableInfo(SearchableInfo.getActivityMetaData(app, searchables.get(0).activityInfo, 0));
        // Submitting the query makes the SearchView start the search intent, which is then read
        // back from the application shadow.
        searchView.setQuery("moon", true);
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        // Results are shown after posted work runs, so the main looper is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.searchResultList);
        List<String> shown = new ArrayList<>();
        // Only rows that were laid out are children, so all five results must fit on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.searchResultTitle)).getText().toString());
        }
        assertEquals(Arrays.asList("Full moon in Virgo", "New moon tonight", "Full moon rituals", "Moon Secrets",
                "The moon's secret"), shown);

        list.getChildAt(3).performClick();
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationListActivity.class.getName(), screen.getComponent().getClassName());
        // Row 3 is a screen result and opens the list activity with that screen's name.
        assertEquals("hidden", screen.getStringExtra("screenName"));
        list.getChildAt(1).performClick();
        Intent item = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationViewActivity.class.getName(), item.getComponent().getClassName());
        // Row 1 is an item result and passes the item id under the notification key.
        assertEquals("a3", item.getStringExtra(AppConstants.NOTIFICATION_INTENT_KEY));
    }

    @Test
    public void screensMatchByHtmlOrSomeWordsAndAnEmptyQueryListsNothing() {
        AppTestSupport.loadData();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "")).setup().get();
        // An empty query lists nothing.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.searchResultList)).getAdapter().getItemCount());
        // only the horoscope screen's HTML holds the word; a screen matched by name is listed once
        assertEquals(Arrays.asList("Daily Horoscope"), titles(activity.search("Reading")));
        // A screen that matches both by name and by its HTML is still listed once.
        assertEquals(Arrays.asList("Daily Horoscope"), titles(activity.search("horoscope reading")));
        // one word of two, in an item's title or in its content
        assertEquals(Arrays.asList("Saturn and patience", "Wear green on Wednesday"), titles(activity.search("saturn calm")));
    }

    @Test
    public void aRecycledResultRowShowsTheImageOfItsNewResult() {
        List<SearchResultVO> results = new ArrayList<>();
        // The first result has an empty image and the second a file image.
        for (String image : new String[]{"", "file:///a.png"}) {
            NotificationItemVO item = new NotificationItemVO();
            item.setThumbnailImage(image);
            SearchResultVO result = new SearchResultVO();
            result.setResultType(SearchResultVO.NOTIFICATION_TYPE);
            result.setNotificationItemVO(item);
            results.add(result);
        }
        // The activity is built but not taken through its lifecycle; the adapter only gets it as a
        // reference.
        SearchResultAdapter adapter = new SearchResultAdapter(results, Robolectric.buildActivity(SearchActivity.class).get());
        SearchResultAdapter.SearchResultHolder row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        // Binding the second result after the first must show the image again, so each bind has to
        // set the visibility.
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.searchResultImage).getVisibility());
    }

    @Test
    public void compareTextTellsExactFromPartialMatches() {
        // compareText is called on a bare instance, so it needs no activity lifecycle.
        SearchActivity activity = new SearchActivity();
        // Surrounding spaces and letter case are ignored when the whole text equals the query.
        assertEquals(SearchActivity.EXACTLY_MATCHED, activity.compareText(" Star NEWS ", "star news"));
        // A single-word query that is a whole word of the text also counts as exact.
        assertEquals(SearchActivity.EXACTLY_MATCHED, activity.compareText("news", "Star News today"));
        // Only one of the two query words is found, which gives a partial match.
        assertEquals(SearchActivity.PARTIALLY_MATCHED, activity.compareText("news weather", "Star News"));
        // "newsy" is not a whole word of the text, so it doesn't match.
        assertEquals(SearchActivity.NOT_MATCHED, activity.compareText("newsy", "Star News"));
        assertEquals(SearchActivity.NOT_MATCHED, activity.compareText("sun rain", "Star News"));
        // Two spaces between words still give no match.
        assertEquals(SearchActivity.NOT_MATCHED, activity.compareText("sun  rain", "Star News"));
        assertEquals(SearchActivity.NOT_MATCHED, activity.compareText(null, "Star News"));
        // A null query or empty text never matches.
        assertEquals(SearchActivity.NOT_MATCHED, activity.compareText("news", ""));
    }

    private static List<String> titles(List<SearchResultVO> results) {
        List<String> titles = new ArrayList<>();
        for (SearchResultVO result : results) {
            // Screen results show the screen's display name; every other result shows its item's
            // title.
            titles.add(result.getResultType() == SearchResultVO.SCREEN ? result.getScreensVO().getScreenDisplayName()
                    : result.getNotificationItemVO().getTitle());
        }
        return titles;
    }
}
