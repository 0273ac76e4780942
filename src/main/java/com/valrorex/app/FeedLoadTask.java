/*
 * Fetches one feed item by id on a background thread, merges it into the stored feed, persists it
 * and returns it. doInBackground starts from ApplicationCache's feed, falling back to the object
 * stored under FEED_INTENT_KEY. When the network is up, it downloads the JSON at FEED_ITEM_URL
 * plus the id, converts it with AppUtil.getNotificationObjectFromFeed, replaces any stored entries
 * with that id, and writes the feed back. It then rereads the stored feed into the cache, whatever
 * happened before. onPostExecute runs on the UI thread and reports any message, then the result,
 * to the context.
 */
package com.valrorex.app;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.valrorex.app.VO.FeedVO;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.interfaces.BackgroundTaskListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedLoadTask extends AsyncTask<Void, Void, NotificationVO>{

    AppUtil appUtil;
    BackgroundTaskListener backgroundTaskListener;
    Boolean isNetworkAvailable;
    Context context;
    String message;
    boolean displayMessage;
    String id;
    boolean isFeed;


    public FeedLoadTask(Context pContext, String pId) {
        context = pContext;
        appUtil = new AppUtil(context);
        // The context must implement BackgroundTaskListener, or construction fails with
        // ClassCastException.
        backgroundTaskListener = (BackgroundTaskListener) context;
        this.id = pId;
    }

    @Override
    protected NotificationVO doInBackground(Void... params) {
        String serverUrl = AppConstants.FEED_ITEM_URL + id;
        NotificationVO feedVO = ApplicationCache.getFeedVO();
        try{
            // The stored copy is used only when the in-memory cache is empty, and the cache is
            // refilled from it.
            if(feedVO==null && AppUtil.readObject(context, AppConstants.FEED_INTENT_KEY)!=null){
                feedVO = (NotificationVO) AppUtil.readObject(context, AppConstants.FEED_INTENT_KEY);
                ApplicationCache.setFeedVO(feedVO);
            }

            List<FeedVO> feedList = new ArrayList<>();
            NotificationVO temp;
            Gson gson = new Gson();

            if(appUtil.isNetworkAvailable()) {
                try {
                    URL url = new URL(serverUrl);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    InputStream input = new BufferedInputStream(url.openStream(), 8192);

                    String notificationString;
                    try {
                        notificationString = AppUtil.convertStreamToString(input);
                    } finally {
                        input.close();
                    }
                    FeedVO feedVO1 = gson.fromJson(notificationString, FeedVO.class);
                    feedList.add(feedVO1);
                    // The downloaded FeedVO is wrapped in a one-element list because the converter
                    // works on a list of feeds.
                    temp = AppUtil.getNotificationObjectFromFeed(feedList);
                    if (temp != null) {
                        // The first converted item becomes the current feed item in the cache.
                        ApplicationCache.setFeedItemVO(temp.getNotifications().get(0));
                    }
                    // New items are appended after any stored item with the same id is removed, so
                    // loading the same id twice keeps it once.
                    if (feedVO == null) {
                        feedVO = temp;
                    } else {
                        // Removal goes through the iterator so the list can shrink while it is
                        // being walked without a ConcurrentModificationException.
                        for (Iterator<NotificationItemVO> iterator = feedVO.getNotifications().iterator(); iterator.hasNext(); ) {
                            if (id.equals(iterator.next().getId())) {
                                iterator.remove();
                            }
                        }
                        // If the conversion gave null, this throws, and the catch below turns it
                        // into the server-error message.
                        feedVO.getNotifications().addAll(temp.getNotifications());
                    }
                    AppUtil.writeObject(context, AppConstants.FEED_INTENT_KEY, feedVO);

                } catch (Exception exception) {
                    // Any failure while downloading, parsing, merging or writing lands here; the
                    // stored feed is still reread below.
                    displayMessage = true;
                    message = "Error retrieving data from server. Please try after some time";
                }
            } else {
                displayMessage = true;
                message = "No Internet connection available";
            }
            // The returned feed is always the stored copy. For example, when offline, the
            // previously saved feed comes back along with the no-connection message.
            feedVO = (NotificationVO) AppUtil.readObject(context, AppConstants.FEED_INTENT_KEY);
            ApplicationCache.setFeedVO(feedVO);
        }catch(Exception ex){
            // Failures of the cache lookup or the read are only logged, and whatever feedVO held
            // at that point is returned.
            Log.e("Exception: ",String.valueOf(ex.getLocalizedMessage()));
        }
        return feedVO;
    }

    @Override
    protected void onPostExecute(NotificationVO result) {
        super.onPostExecute(result);
        // The message is shown first, and onTaskCompleted is still called, so the listener gets
        // the result in both cases.
        if(displayMessage) {
            backgroundTaskListener.displayMessage(message);
        }
        backgroundTaskListener.onTaskCompleted(result);
    }
}
