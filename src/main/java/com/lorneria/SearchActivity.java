/*
 * Searches the cached app content for the "query" extra and lists the hits in a RecyclerView
 * through SearchResultAdapter. search() walks ApplicationCache.screensList in order, matching each
 * screen's display name and then its cached data. compareText() grades each comparison as
 * NOT_MATCHED, EXACTLY_MATCHED or PARTIALLY_MATCHED. Only matched versus not matched changes what
 * search() adds; the two match grades are not told apart there.
 */
package com.lorneria;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lorneria.Adapter.SearchResultAdapter;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.VO.SearchResultVO;
import com.valrorex.app.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchActivity extends AppCompatActivity {

    /**
     * These are the result codes of compareText. NOT_MATCHED is 0, and the keyword counter is also
     * compared against it.
     */
    public static final int NOT_MATCHED = 0;
    public static final int EXACTLY_MATCHED  = 1;
    public static final int PARTIALLY_MATCHED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        String query = getIntent().getStringExtra("query");
        List<SearchResultVO> searchResultVOS = search(query);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.searchResultList);
        SearchResultAdapter adapter = new SearchResultAdapter(searchResultVOS,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public List<SearchResultVO> search(String query){
        List<SearchResultVO> searchResultVOS = new ArrayList<SearchResultVO>();
        // Until both the data map and the screen list are loaded, the result is an empty list
        // rather than null.
        if(ApplicationCache.dataMap == null || ApplicationCache.screensList == null)
            return searchResultVOS;
        List<ScreensVO> screensVOS = ApplicationCache.screensList;
        for(ScreensVO screensVO : screensVOS){
            boolean screenMatched = false;
            int searchResult = compareText(query,screensVO.getScreenDisplayName());
            // A display-name hit adds a SCREEN result. The flag then stops a second SCREEN result
            // for the same screen from its page content.
            if(searchResult != NOT_MATCHED){        //screen search
                SearchResultVO searchResultVO = new SearchResultVO();
                searchResultVO.setResultType(SearchResultVO.SCREEN);
                searchResultVO.setScreensVO(screensVO);
                searchResultVOS.add(searchResultVO);
                screenMatched = true;
            }

            Object object = AppUtil.getScreenDataFromApplicationCache(screensVO.getScreenName());
            // Screens with no cached data contribute only their display-name match.
            if(object == null)
                continue;
            // A notifications screen can yield its own SCREEN result plus one NOTIFICATION_TYPE
            // result per matching item, even when its name already matched.
            if(screensVO.getScreenType().equalsIgnoreCase("notifications")){
                NotificationVO notificationVO = (NotificationVO) object;
                for(NotificationItemVO notificationItemVO : notificationVO.getNotifications()){
                    boolean matched = false;
                    String notificationTitle = notificationItemVO.getTitle();
                    // Content is checked only when the title misses, so each item is added at most
                    // once.
                    int result = compareText(query,notificationTitle);
                    if(result != NOT_MATCHED){
                        matched = true;
                    }else{
                        result = compareText(query,notificationItemVO.getContent());
                        if(result != NOT_MATCHED){
                            matched = true;
                        }
                    }
                    if(matched){
                        SearchResultVO searchResultVO = new SearchResultVO();
                        searchResultVO.setResultType(SearchResultVO.NOTIFICATION_TYPE);
                        searchResultVO.setNotificationItemVO(notificationItemVO);
                        searchResultVOS.add(searchResultVO);
                    }
                }
            }else{
                if(!screenMatched){
                    AppDataItemVO appDataItemVO = (AppDataItemVO) object;
                    // Screens whose list type is "photo" are skipped for content search. Other
                    // screens are searched in their html text.
                    if(!screensVO.getScreenListType().equalsIgnoreCase("photo")){
                        int result = compareText(query,appDataItemVO.getHtml());
                        if(result != NOT_MATCHED){
                            SearchResultVO searchResultVO = new SearchResultVO();
                            searchResultVO.setResultType(SearchResultVO.SCREEN);
                            searchResultVO.setScreensVO(screensVO);
                            searchResultVOS.add(searchResultVO);
                        }
                    }
                }

            }
        }
        return searchResultVOS;
    }

    /**
     * Both strings are trimmed and lowercased first. A null or empty side gives NOT_MATCHED.
     */
    public int compareText(String searchQuery, String contentToSearch){
        int searchResult = NOT_MATCHED;
        if(StringUtils.isNotEmpty(searchQuery)
                && StringUtils.isNotEmpty(contentToSearch)){
            searchQuery = searchQuery.trim().toLowerCase();
            contentToSearch = contentToSearch.trim().toLowerCase();
            /*Step 1 : Check the query to have exact match*/
            if(searchQuery.equalsIgnoreCase(contentToSearch) || contentToSearch.contains(searchQuery)){
                searchResult = EXACTLY_MATCHED;
            }else{      //Step 2 : Split the query items and match the keywords with available phrase
                String[] splitedSearchQuery = searchQuery.split("\\s+");
                // Only multi-word queries get the keyword step. For example, "red bike" against "a
                // red car" finds "red" once, so splittedFound is 1 and the result is
                // PARTIALLY_MATCHED. A one-word query that is not contained stays NOT_MATCHED.
                if(splitedSearchQuery.length > 1){      //considering that the query doesn't match exactly
                    int splittedFound = 0;
                    for(String searchItem : splitedSearchQuery){
                        if(contentToSearch.contains(searchItem)){
                            splittedFound++;
                        }
                    }
                    // Any one keyword found is enough, since the count is only compared against
                    // zero.
                    if(splittedFound != NOT_MATCHED)
                        searchResult = PARTIALLY_MATCHED;
                }
            }
        }
        return searchResult;
    }
}
