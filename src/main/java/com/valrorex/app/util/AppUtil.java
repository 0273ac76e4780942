/*
 * Static helpers for an Android app whose screens are described by ScreensVO entries and whose
 * per-screen data lives in ApplicationCache. RSS feeds, YouTube playlists and FeedVO lists are
 * converted into NotificationVO / NotificationItemVO lists, and the click handlers route those
 * items to the notification, PDF, web view or image activities. Screen lists are filtered by their
 * visibility strings. Read/unread marks per screen are kept in
 * ApplicationCache.getScreenOpenedCount() and saved to a private file, and every tracking method
 * loads that map first. Shared state is ApplicationCache.dataMap, ApplicationCache.screensList and
 * the once-only load flag below.
 */
package com.valrorex.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lorneria.ImageViewerActivity;
import com.lorneria.MyWebViewClient;
import com.lorneria.NotificationViewActivity;
import com.lorneria.PdfActivity;
import com.lorneria.R;
import com.lorneria.WebViewActivity;
import com.lorneria.helper.AdLoader;
import com.lorneria.rss.RssFeed;
import com.lorneria.rss.RssItem;
import com.lorneria.rss.RssReader;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.valrorex.app.ApplicationCache;
import com.valrorex.app.PreferenceManager;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.FeaturedImage;
import com.valrorex.app.VO.FeedVO;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.interfaces.CustomAdListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class AppUtil {

    /**
     * Only isNetworkAvailable uses this context; every other method is static and takes its
     * context as an argument.
     */
    Context context;

    /**
     * Set on the first call to initializeScreenOpenedCount so the saved read-state file is read at
     * most once per process, even if that read fails.
     */
    private static boolean screenOpenedInitialized = false;

    public AppUtil(Context context) {
        this.context = context;
    }

    /**
     * Reads the whole file through convertStreamToString, so line endings come back as "\n".
     */
    public static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();
        return ret;
    }

    /**
     * Uses the platform default charset and appends "\n" after every line, so the result always
     * ends with a newline when the input has any text, even if the source did not. "a\r\nb"
     * becomes "a\nb\n". The reader close also closes the passed stream.
     */
    public static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Total row count once ad rows are mixed in: one ad per adPosition - 1 content items, plus the
     * items themselves. With adPosition 5 and 10 items, 10 / 4 = 2 ads, giving 12 rows. Integer
     * division drops a partial group. adPosition must be above 1, since it divides by adPosition -
     * 1.
     */
    public static int getListSizeWithAd(int originalListSize){
        return originalListSize/(AppConstants.adPosition - 1) + originalListSize;
    }

    /**
     * Maps a row index in the ad-mixed list back to an index in the content list by subtracting
     * the ad rows seen so far. With adPosition 5, rows 0–3 map to 0–3, row 4 also maps to 3 (the
     * ad slot), row 5 maps to 4, and row 9 maps to 7.
     */
    public static int calculatePosition(int currentPosition) {
        return currentPosition - (currentPosition + 1) / AppConstants.adPosition;
    }
    /**
     * True only when an active network exists and reports itself connected; a network that is only
     * connecting yields false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Serializes the object with Java serialization into the app-private file named by key,
     * replacing earlier contents. The object graph must be Serializable.
     */
    public static void writeObject(Context context,
                                   String key, Object object) throws IOException {
        FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
        ObjectOutputStream oos = new ObjectOutputStream(fos);
        oos.writeObject(object);
        oos.close();
        fos.close();
    }

    /**
     * Any failure, including a missing file or a class mismatch, is swallowed and gives null. So
     * callers get null both for "never written" and for "unreadable".
     */
    public static Object readObject(Context context,
                                    String key) throws IOException,
            ClassNotFoundException {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object object = null;
        try {
            fis = context.openFileInput(key);
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch(Exception e) {
            //Do nothing
        } finally {
            IOUtils.closeQuietly(ois);
            IOUtils.closeQuietly(fis);
        }
        return object;
    }

    /**
     * Local time in the default locale, with day, abbreviated month, hours and minutes but no
     * year.
     */
    public static String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM HH:mm");
        return simpleDateFormat.format(date);
    }

    /**
     * Takes the "rendered" entry of each item's content, title and excerpt maps; null list entries
     * are skipped. The list itself must not be null. Ids and links are copied as they are.
     */
    public static NotificationVO getNotificationObjectFromFeed(List<FeedVO> feedVOList) {
        NotificationVO notificationVO = new NotificationVO();
        List<NotificationItemVO> notificationItemVOs = new ArrayList<NotificationItemVO>();
        for (FeedVO feedVO : feedVOList
                ) {
            if (feedVO != null) {
                NotificationItemVO notificationItemVO = new NotificationItemVO();
                notificationItemVO.setDate(feedVO.getDate());
                notificationItemVO.setContent((String) feedVO.getContent().get("rendered"));
                notificationItemVO.setTitle((String) feedVO.getTitle().get("rendered"));
                notificationItemVO.setId(feedVO.getId());
                notificationItemVO.setUrl(feedVO.getLink());
                notificationItemVO.setDescription((String) feedVO.getExcerpt().get("rendered"));
                notificationItemVOs.add(notificationItemVO);
            }
        }
        notificationVO.setNotifications(notificationItemVOs);
        return notificationVO;
    }

    /**
     * Keeps every screen whose visibility is not "hidden" or "bellhidden", case-insensitively.
     * Every screen's visibility must be non-null because it is compared without a check. A null
     * list gives an empty list.
     */
    public static List<ScreensVO> getVisibleScreens(List<ScreensVO> allScreens) {
        List<ScreensVO> visibleScreens = new ArrayList<ScreensVO>();
        if (allScreens != null) {
            for (ScreensVO screensVO : allScreens
                    ) {
                if (!screensVO.getScreenVisibility().equalsIgnoreCase("hidden")
                        && !screensVO.getScreenVisibility().equalsIgnoreCase("bellhidden")) {
                    visibleScreens.add(screensVO);
                }
            }
        }
        return visibleScreens;
    }

    /**
     * Screens marked "main", "tabs" or "bell". "main" and "bell" screens also appear in
     * getScreensInHome.
     */
    public static List<ScreensVO> getScreensInTabs(List<ScreensVO> allScreens) {
        List<ScreensVO> visibleScreens = new ArrayList<ScreensVO>();
        if (allScreens != null) {
            for (ScreensVO screensVO : allScreens
                    ) {
                if (screensVO.getScreenVisibility().equalsIgnoreCase("main")
                        || screensVO.getScreenVisibility().equalsIgnoreCase("tabs")
                        || screensVO.getScreenVisibility().equalsIgnoreCase("bell")) {
                    visibleScreens.add(screensVO);
                }
            }
        }
        return visibleScreens;
    }

    /**
     * Returns at most one screen, the first whose visibility is "bell" or "bellhidden"; the loop
     * stops at that match.
     */
    public static List<ScreensVO> getScreensInBell(List<ScreensVO> allScreens) {
        List<ScreensVO> visibleScreens = new ArrayList<ScreensVO>();
        if (allScreens != null) {
            for (ScreensVO screensVO : allScreens
                    ) {
                if (screensVO.getScreenVisibility().equalsIgnoreCase("bell")
                       || screensVO.getScreenVisibility().equalsIgnoreCase("bellhidden")) {
                    visibleScreens.add(screensVO);
                    break;
                }
            }
        }
        return visibleScreens;
    }

    /**
     * The name has to resolve to a cached screen. getScreenFromName returns null otherwise, and
     * its visibility is read directly.
     */
    public static boolean isBellScreen(String screenName){
        boolean isBell = false;
        ScreensVO screensVO = AppUtil.getScreenFromName(screenName);
        if(screensVO.getScreenVisibility().equalsIgnoreCase("bell")
                || screensVO.getScreenVisibility().equalsIgnoreCase("bellhidden")){
            isBell = true;
        }
        return isBell;
    }

    /**
     * Screens marked "main", "home" or "bell", in their original order.
     */
    public static List<ScreensVO> getScreensInHome(List<ScreensVO> allScreens) {
        List<ScreensVO> visibleScreens = new ArrayList<ScreensVO>();
        if (allScreens != null) {
            for (ScreensVO screensVO : allScreens
                    ) {
                if (screensVO.getScreenVisibility().equalsIgnoreCase("main")
                        || screensVO.getScreenVisibility().equalsIgnoreCase("home")
                        || screensVO.getScreenVisibility().equalsIgnoreCase("bell")) {
                    visibleScreens.add(screensVO);
                }
            }
        }
        return visibleScreens;
    }

    /**
     * Returns null when the asset cannot be opened or decoded. The exception is dropped, so a
     * missing file and a bad image look the same.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            // handle exception
        }

        return bitmap;
    }

    /**
     * Blocking network download; on Android this has to run off the main thread. I/O errors give
     * null, and the connection is always disconnected in finally.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Featured screens are those whose isFeatured value is "theme1", "theme2" or "theme3",
     * ignoring case. A null value is allowed and is treated as not featured.
     */
    public static List<ScreensVO> getFeaturedScreens(List<ScreensVO> allScreens) {
        List<ScreensVO> featuredScreens = new ArrayList<ScreensVO>();
        if (allScreens != null) {
            for (ScreensVO screensVO : allScreens
                    ) {
                if (screensVO.getIsFeatured() != null && (screensVO.getIsFeatured().equalsIgnoreCase("theme1") || screensVO.getIsFeatured().equalsIgnoreCase("theme2") || screensVO.getIsFeatured().equalsIgnoreCase("theme3"))) {
                    featuredScreens.add(screensVO);
                }
            }
        }
        return featuredScreens;
    }

    /**
     * The item is stored in ApplicationCache before anything else so the opened activity can read
     * it. Navigation is deferred into the ad listener and happens only when AdLoader invokes
     * navigate().
     */
    public static void handleNotificationClick(final NotificationItemVO notificationItemVO, final Activity activity){
       final Context context = activity;
        ApplicationCache.setNotificationItemVO(notificationItemVO);
        final String notificationId = notificationItemVO.getId();
        final boolean direct = notificationItemVO.isDirect();
        final CustomAdListener adListener = new CustomAdListener(){
            @Override
            public void navigate() {
                AppUtil.navigateOnNotificationClick(notificationItemVO, activity, context, notificationId, direct);
            }
        };
        AdLoader.loadAd(adListener);

    }

    private static void navigateOnNotificationClick(NotificationItemVO notificationItemVO, Activity activity, Context context, String notificationId, boolean direct){
        if (direct == false) {
            Intent intent = new Intent(context, NotificationViewActivity.class);
            String screenName = activity.getIntent().getStringExtra("screenName");
            String screenDisplayName = activity.getIntent().getStringExtra("screenDisplayName");
            intent.putExtra(AppConstants.NOTIFICATION_INTENT_KEY, notificationId);
            intent.putExtra("screenName", screenName);
            intent.putExtra("screenDisplayName", screenDisplayName);
            activity.startActivity(intent);
        } else {
            String url = notificationItemVO.getUrl();
            if(isDocument(url)){
                Intent intent = new Intent(context, PdfActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }else{
                MyWebViewClient myWebViewClient = new MyWebViewClient(activity);
                if (myWebViewClient.checkOverrideUrl(url, notificationItemVO.getTitle(), notificationItemVO.getContent()) == false) {
                    Intent intent = new Intent(activity,WebViewActivity.class);
                    intent.putExtra("url", url);
                    activity.startActivity(intent);
                }
            }

        }
    }

    /**
     * Same routing as the direct branch of navigateOnNotificationClick, but uses the
     * single-argument checkOverrideUrl and starts immediately without an ad.
     */
    public static void handleFeaturedImageClick(final FeaturedImage featuredImage, final Activity activity){
        final Context context = activity;
        String url = featuredImage.getFeaturedImageUrl();
        if(isDocument(url)){
            Intent intent = new Intent(context, PdfActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }else{
            MyWebViewClient myWebViewClient = new MyWebViewClient(activity);
            if (myWebViewClient.checkOverrideUrl(url) == false) {
                Intent intent = new Intent(activity,WebViewActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Case-insensitive suffix check, so "FILE.Pdf" counts as a document. The url must be non-null,
     * and query strings defeat the match: "a.pdf?x=1" is not a document.
     */
    public static boolean isDocument(String url){
        return (url.toUpperCase().endsWith(".PDF") || url.toUpperCase().endsWith(".TXT") || url.toUpperCase().endsWith(".DOC"));
    }

    /**
     * Only the screen name and the index are passed; ImageViewerActivity has to find the image
     * list itself.
     */
    public static void handleImageClick(int position, String screenName,final Activity activity){
        final Context context = activity;

        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("screenName", screenName);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }

    /**
     * Splits on commas without trimming, so "a.jpg, b.jpg" gives "a.jpg" and " b.jpg". An empty
     * string gives one empty entry. A null input is caught and gives an empty list. On success the
     * list comes from Arrays.asList, so it is fixed-size and cannot be added to.
     */
    public static List<String> getImageList(String imageList){
        List<String> imagesList = new ArrayList<String>();

        try{
            imagesList = Arrays.asList(imageList.split(","));
        }catch (Exception e){

        }
        return imagesList;
    }

    /**
     * Fetches only the first page of up to 50 playlist items, since no page token is followed.
     * Private items are dropped later, so fewer may come back. Any failure, network or API, is
     * logged and yields an empty list.
     */
    public static List<NotificationItemVO> getVideosFromPlaylist(String playlistId, boolean showYoutubeDescription){
         List<NotificationItemVO> notificationItemVOs= new ArrayList<NotificationItemVO>();
        try{
            YouTube youtube = getYouTubeService();
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("part", "snippet,contentDetails,status");
            parameters.put("playlistId", playlistId);
            parameters.put("maxResults", "50");
            parameters.put("fields", "items(contentDetails/videoId,snippet(description,thumbnails,title),status)");
            // The parameter map is only a staging area; each value is copied onto the request by
            // its own setter below.
            YouTube.PlaylistItems.List playListItems = youtube.playlistItems().list(parameters.get("part"));

            if (parameters.containsKey("maxResults")) {
                playListItems.setMaxResults(Long.parseLong(parameters.get("maxResults")));
            }

            if (parameters.containsKey("playlistId") && parameters.get("playlistId") != "") {
                playListItems.setPlaylistId(parameters.get("playlistId"));
            }

            // The fields mask limits the response to the video id, the snippet parts and the
            // status, which is all getNotificationItemFromYoutubeResponse reads.
            if (parameters.containsKey("fields") && parameters.get("fields") != "") {
                playListItems.setFields(parameters.get("fields"));
            }

            // The request is authorised by this API key alone; the service's request initializer
            // adds nothing.
            playListItems.setKey(AppConstants.YOUTUBE_DEVELOPER_KEY);
            PlaylistItemListResponse response = playListItems.execute();
            notificationItemVOs = getNotificationItemFromYoutubeResponse(response, showYoutubeDescription);
        }catch(Exception e){
            Log.d("error", String.valueOf(e.getLocalizedMessage()));
        }
        return notificationItemVOs;
    }

    /**
     * Conditional refresh: when a previous result carries an updatedTime, it is sent URL-encoded
     * as feedVersion. The parameter is joined with "&", so feedUrl must already contain a query
     * string. On any failure the previous result is returned if given. Otherwise the caller gets a
     * fresh NotificationVO whose notification list was never set.
     */
    public static NotificationVO getNotificationItemFromFeed(String feedUrl, NotificationVO convertedNotification){
        NotificationVO notificationVO = new NotificationVO();
        List<NotificationItemVO> notificationItemVOs = new ArrayList<NotificationItemVO>();
        try {
            if(convertedNotification != null && convertedNotification.getUpdatedTime() != null){
                String feedVersion = convertedNotification.getUpdatedTime();
                feedUrl = feedUrl + "&feedVersion=" + URLEncoder.encode(feedVersion, "UTF-8");
            }
            RssFeed feed = RssReader.read(new URL(feedUrl));
            List<RssItem> rssItems = feed.getRssItems();
            // The feed's lastBuildDate becomes the updatedTime sent as feedVersion on the next
            // call.
            notificationVO.setUpdatedTime(feed.getLastBuildDate());
            if (rssItems.size() > 0) {
                int index = 0;
                for (RssItem rssItem : rssItems
                        ) {
                    // Ids are 1-based positions in the feed, so read marks stored by
                    // setScreenOpened follow the position, not the entry. The third item is always
                    // "3".
                    index++;
                    NotificationItemVO notificationItemVO = new NotificationItemVO();
                    String title = "";
                    String content = "";
                    String thumbnail = "";
                    String url = null;
                    boolean isDirect=false;

                    if (rssItem.getTitle() != null) {
                        title = rssItem.getTitle();
                    }

                    // Prefers full content and falls back to the description. An item with neither
                    // gets "" as content and therefore no thumbnail.
                    if (StringUtils.isNotEmpty(rssItem.getContent())) {
                        content = rssItem.getContent();
                    } else if (StringUtils.isNotEmpty(rssItem.getDescription())) {
                        content = rssItem.getDescription();
                    }

                    if (!StringUtils.isEmpty(rssItem.getLink())) {
                        url = rssItem.getLink();
                    }

                    // The thumbnail is the src of the first matching img tag in the content, or ""
                    // when there is none.
                    String imageUrl = AppUtil.getImageUrlFromHtml(content);
                    if(StringUtils.isNotEmpty(imageUrl)){
                        thumbnail = imageUrl;
                    }

                    notificationItemVO.setThumbnailImage(thumbnail);

                    notificationItemVO.setTitle(title);
                    notificationItemVO.setContent(content);
                    // RSS items are always non-direct, so a click shows them in
                    // NotificationViewActivity rather than opening the link.
                    notificationItemVO.setDirect(isDirect);
                    notificationItemVO.setUrl(url);
                    notificationItemVO.setId(String.valueOf(index));
                    notificationItemVOs.add(notificationItemVO);
                }
            }
            notificationVO.setNotifications(notificationItemVOs);
        } catch (Exception e) {
            if(convertedNotification != null){
                notificationVO = convertedNotification;
            }
        }

        return notificationVO;
    }

    /**
     * False when the screen is not cached. A cached screen must have a non-null screen type.
     */
    public static boolean isNotificationTypeScreen(String screenName){
        ScreensVO screensVO = getScreenFromName(screenName);
        return (screensVO !=null && screensVO.getScreenType().equalsIgnoreCase("notifications"));
    }

    /**
     * Casts whatever is cached under the screen name. The entry must be an AppDataItemVO, or a
     * ClassCastException follows.
     */
    public static AppDataItemVO getWebViewScreenDataFromApplicationCache(String screenName){
        AppDataItemVO appDataItemVO = null;
        Object object = getScreenDataFromApplicationCache(screenName);
        if(object != null){
            appDataItemVO = (AppDataItemVO)object;
        }
        return appDataItemVO;
    }

    /**
     * The same lookup cast to NotificationVO. It returns null when nothing is cached and fails on
     * an entry of another type.
     */
    public static NotificationVO getNotificationScreenDataFromApplicationCache(String screenName){
        NotificationVO appDataItemVO = null;
        Object object = getScreenDataFromApplicationCache(screenName);
        if(object != null){
            appDataItemVO = (NotificationVO) object;
        }
        return appDataItemVO;
    }

    /**
     * Null when the map is unset or has no entry for the name. A key stored with a null value also
     * gives null.
     */
    public static Object getScreenDataFromApplicationCache(String screenName){
        Object object = null;

        if(ApplicationCache.dataMap !=null && ApplicationCache.dataMap.containsKey(screenName)){
            object = ApplicationCache.dataMap.get(screenName);
        }

        return object;
    }

    public static List<NotificationItemVO> getNotificationItemFromYoutubeResponse(PlaylistItemListResponse response, boolean showYoutubeDescription) {
        List<NotificationItemVO> notificationList = new ArrayList<NotificationItemVO>();
        if (response != null && response.containsKey("items")) {
            List<PlaylistItem> playlistItemList = (List<PlaylistItem>) response.get("items");
            int index= 0;
            for (PlaylistItem playlistItem : playlistItemList
                    ) {
                if(playlistItem.getStatus() != null && playlistItem.getStatus().getPrivacyStatus() != null && playlistItem.getStatus().getPrivacyStatus().equalsIgnoreCase("private")){
                    continue;
                }
                index++;
                String videoId = playlistItem.getContentDetails().getVideoId();
                String thumbnail = "";
                String title = playlistItem.getSnippet().getTitle();
                if (playlistItem.getSnippet().getThumbnails() != null) {
                    // Only the medium thumbnail is used; the thumbnails object must contain it
                    // when present.
                    thumbnail = playlistItem.getSnippet().getThumbnails().getMedium().getUrl();
                }

                NotificationItemVO notificationItemVO = new NotificationItemVO();
                notificationItemVO.setId(String.valueOf(index));
                notificationItemVO.setUrl("video://" + videoId);
                notificationItemVO.setShowYoutubeDescription(showYoutubeDescription);
                notificationItemVO.setTitle(title);
                if(showYoutubeDescription) {
                    notificationItemVO.setContent(playlistItem.getSnippet().getDescription());
                }else{
                    notificationItemVO.setContent("");
                }
                notificationItemVO.setThumbnailImage(thumbnail);
                notificationItemVO.setDirect(true);
                notificationList.add(notificationItemVO);
            }
        }
        return notificationList;
    }

    /**
     * Builds a client against AppConstants.YOUTUBE_ROOT_URL with a no-op request initializer;
     * authentication comes from the per-request key.
     */
    public static YouTube getYouTubeService() throws IOException, GeneralSecurityException {
        return new YouTube.Builder(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(),
                new HttpRequestInitializer() {
                    @Override
                    public void initialize(HttpRequest request) throws IOException {
                    }
                }).setRootUrl(AppConstants.YOUTUBE_ROOT_URL).setApplicationName("Sample application").build();
    }

    /**
     * Finds the cached notification with this id under the screen and makes it ApplicationCache's
     * current item; it returns whether one was found. The first id match wins, and a match is
     * compared with equals, so the case must agree. The screen's cached entry must be a
     * NotificationVO.
     */
    public static boolean setNotificationInCache(String screenName, String notificationId){
        boolean notificationFound = false;
        if(ApplicationCache.screensList != null && ApplicationCache.dataMap != null && ApplicationCache.dataMap.containsKey(screenName)){
            NotificationVO notificationVO = (NotificationVO) ApplicationCache.dataMap.get(screenName);
            if(notificationVO != null && notificationVO.getNotifications() != null && notificationVO.getNotifications().size() > 0){
                for (NotificationItemVO notificationItemVO: notificationVO.getNotifications()) {
                    if(notificationItemVO.getId().equals(notificationId)){
                        ApplicationCache.setNotificationItemVO(notificationItemVO);
                        notificationFound = true;
                        break;
                    }
                }

            }
        }
        return notificationFound;
    }

    /**
     * Rebuilds the item's featured image list from its five numbered slots in order. Empty slots
     * are skipped, so images in slots 1 and 3 give a two-element list. The old list is replaced,
     * not appended to.
     */
    public static void getFeaturedImageListFromAppDataItem(AppDataItemVO appDataItemVO){
       List<FeaturedImage> featuredImageList = new ArrayList<FeaturedImage>();
        setFeaturedImageToList(appDataItemVO.getFeaturedImage_1(), appDataItemVO.getFeaturedImageUrl_1(), featuredImageList);
        setFeaturedImageToList(appDataItemVO.getFeaturedImage_2(), appDataItemVO.getFeaturedImageUrl_2(), featuredImageList);
        setFeaturedImageToList(appDataItemVO.getFeaturedImage_3(), appDataItemVO.getFeaturedImageUrl_3(), featuredImageList);
        setFeaturedImageToList(appDataItemVO.getFeaturedImage_4(), appDataItemVO.getFeaturedImageUrl_4(), featuredImageList);
        setFeaturedImageToList(appDataItemVO.getFeaturedImage_5(), appDataItemVO.getFeaturedImageUrl_5(), featuredImageList);

        appDataItemVO.setFeaturedImageList(featuredImageList);
    }

    /**
     * An entry is added only when the image is non-empty. Its link is set only when non-empty and
     * is otherwise left at the FeaturedImage default.
     */
    public static void setFeaturedImageToList(String featuredImage,String featuredImageUrl, List<FeaturedImage> featuredImageList){
        if(StringUtils.isNotEmpty(featuredImage)){
            FeaturedImage featuredImageItem = new FeaturedImage();
            featuredImageItem.setFeaturedImage(featuredImage);
            if(StringUtils.isNotEmpty(featuredImageUrl)){
                featuredImageItem.setFeaturedImageUrl(featuredImageUrl);
            }
            featuredImageList.add(featuredImageItem);
        }
    }

    public static boolean isVideoUrl(String url){
        boolean isVideo = false;
        if(url != null && (url.toUpperCase().contains("VIDEO://") || url.toUpperCase().contains("YOUTUBE.COM"))) {
            isVideo = true;
        }
        return isVideo;
    }

    /**
     * Case-insensitive exact match on screen name; the first match wins. Null comes back when the
     * cache is unset, the name is empty, or nothing matches.
     */
    public static ScreensVO getScreenFromName(String screenName){
        ScreensVO screensVO = null;
        if(ApplicationCache.screensList != null && StringUtils.isNotEmpty(screenName)) {
            for (ScreensVO screensVO1 : ApplicationCache.screensList) {
                if (StringUtils.isNotEmpty(screensVO1.getScreenName()) && screenName.equalsIgnoreCase(screensVO1.getScreenName())) {
                    screensVO = screensVO1;
                    break;
                }
            }
        }
        return screensVO;
    }

    /**
     * Returns "" rather than null when no screen has this display name, ignoring case. The first
     * match wins.
     */
    public static String getScreenNameFromDisplayName(String screenDisplayName){
        String screenName = "";

        if(ApplicationCache.screensList != null && StringUtils.isNotEmpty(screenDisplayName)) {
            for (ScreensVO screensVO1 : ApplicationCache.screensList) {
                if (StringUtils.isNotEmpty(screensVO1.getScreenDisplayName()) && screenDisplayName.equalsIgnoreCase(screensVO1.getScreenDisplayName())) {
                    screenName = screensVO1.getScreenName();
                    break;
                }
            }
        }
        return screenName;
    }

    /**
     * Group 1 captures the src value of the first img tag that matches, up to the next double
     * quote. For the tag to match, the text right before ">" must be a double quote, optionally
     * followed by one whitespace and a slash. So `<img src="a.jpg">` and `<img src="a.jpg" />`
     * give "a.jpg". Empty input, no match or an exception gives "".
     */
    public static String getImageUrlFromHtml(String html){
        String imageUrl = "";
        String regex = null;
        try{
            regex = "<img\\b(?=\\s)(?=(?:[^>=]|='[^']*'|=\"[^\"]*\"|=[^'\"][^\\s>]*)*?\\ssrc=['\"]([^\"]*)['\"]?)(?:[^>=]|='[^']*'|=\"[^\"]*\"|=[^'\"\\s]*)*\"\\s?\\/?>";
            if(StringUtils.isNotEmpty(html)){
                Pattern pattern = Pattern.compile(regex);
                Matcher m = pattern.matcher(html);
                if(m.find()){
                    imageUrl = m.group(1);
                }
            }
        } catch (Exception e) {

        }
        return imageUrl;
    }

    /**
     * Unopened count means the screen's cached notifications minus those marked opened for that
     * screen. With 5 items and ids "1" and "3" marked, it returns 3. It returns 0 when the screen
     * has no cached NotificationVO or no items. Marks for ids no longer in the list are ignored.
     */
    public static int getScreenUnopenedCount(String screenName, Context context){
        int screenUnopenedCount =  0;
        initializeScreenOpenedCount(context);
        if(ApplicationCache.getScreenOpenedCount() != null){
            Map<String, Object> screenOpenedCount = ApplicationCache.getScreenOpenedCount();
            NotificationVO notificationVO = null;
            if(ApplicationCache.dataMap != null && ApplicationCache.dataMap.containsKey(screenName)){
                notificationVO = (NotificationVO)ApplicationCache.dataMap.get(screenName);
            }
            if(notificationVO != null && notificationVO.getNotifications() != null && notificationVO.getNotifications().size() > 0){
                List<NotificationItemVO> notifications = notificationVO.getNotifications();
                screenUnopenedCount  = notifications.size();
                if(screenOpenedCount.containsKey(screenName)){
                    Map<String, Boolean> screenStat = (Map<String, Boolean>)screenOpenedCount.get(screenName);
                    for (NotificationItemVO notificationItemVO: notifications) {
                        if(screenStat.containsKey(notificationItemVO.getId()) && screenStat.get(notificationItemVO.getId()) ){
                            screenUnopenedCount--;
                        }
                    }
                }

            }
        }
        return screenUnopenedCount;
    }

    /**
     * Marks one item as opened, creating the screen's inner map on first use. The whole read-state
     * map is then saved to disk on every call.
     */
    public static void setScreenOpened(String screenName, String id, Context context){
        initializeScreenOpenedCount(context);
        if(ApplicationCache.getScreenOpenedCount() != null){
            Map<String, Object> screenOpenedCount = ApplicationCache.getScreenOpenedCount();
            if(!screenOpenedCount.containsKey(screenName)){
                screenOpenedCount.put(screenName, new HashMap<String, Boolean>());
            }
            Map<String, Boolean> screenStat = (Map<String, Boolean>)screenOpenedCount.get(screenName);
            screenStat.put(id, true);
            writeScreenOpenedCount(context);
        }
    }

    /**
     * Also creates an empty inner map for an unknown screen, but unlike setScreenOpened it does
     * not save anything. A missing id counts as not opened.
     */
    public static boolean getScreenOpened(String screenName, String id, Context context){
        initializeScreenOpenedCount(context);
        boolean screenOpened = false;
        if(ApplicationCache.getScreenOpenedCount() != null){
            Map<String, Object> screenOpenedCount = ApplicationCache.getScreenOpenedCount();
            if(!screenOpenedCount.containsKey(screenName)){
                screenOpenedCount.put(screenName, new HashMap<String, Boolean>());
            }
            Map<String, Boolean> screenStat = (Map<String, Boolean>)screenOpenedCount.get(screenName);
            if(screenStat.containsKey(id) && screenStat.get(id)){
                screenOpened = true;
            }
        }
        return screenOpened;
    }

    /**
     * The flag is set before reading, so only the first call in a process ever loads the file.
     * readObject returns null on any failure, so a missing or unreadable file leaves an empty map,
     * and the catch blocks are only a formality. Later changes live only in ApplicationCache until
     * writeScreenOpenedCount saves them.
     */
    public static void initializeScreenOpenedCount(Context context){
        if(AppUtil.screenOpenedInitialized == false) {
            AppUtil.screenOpenedInitialized = true;
            try {
                Object object = readObject(context, "screenOpenedCount");
                if(object != null) {
                    ApplicationCache.setScreenOpenedCount((Map<String, Object>) object);
                }else{
                    ApplicationCache.setScreenOpenedCount(new HashMap<String,Object>());
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Overwrites the "screenOpenedCount" file with the current map. Write errors are printed and
     * the in-memory map stays as it is.
     */
    public static void writeScreenOpenedCount(Context context){
        if(ApplicationCache.getScreenOpenedCount() != null) {
            try {
                writeObject(context, "screenOpenedCount", ApplicationCache.getScreenOpenedCount());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the installed versionCode of this app's own package.
     */
    public static int getVersionCode(Context context){
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionCode;
    }

    /**
     * Decides whether the currentCount-th event shows an ad: when the count leaves remainder 1
     * against adCount, or on every event when adCount is 1. With adCount 3, counts 1, 4 and 7 show
     * ads. The second clause is needed because x % 1 is always 0.
     */
    public static boolean shouldShowAd(int currentCount, int adCount){
        return (currentCount % adCount == 1 || adCount == 1);
    }

    /**
     * The language is chosen in this order: the argument, then the saved preference, then the
     * defaultLanguage resource, the last only when the multipleLanguages flag is set. If none is
     * found, nothing changes. Otherwise the resources' locale is updated and the choice saved.
     */
    public static void setAppLanguage(Context context, String appLanguage){
        PreferenceManager preferenceManager = new PreferenceManager(context);
        if(StringUtils.isEmpty(appLanguage) && StringUtils.isNotEmpty(preferenceManager.getLanguage())){
            appLanguage = preferenceManager.getLanguage();
        }
        if(context.getResources().getBoolean(R.bool.multipleLanguages) == true && StringUtils.isEmpty(appLanguage) && StringUtils.isEmpty(preferenceManager.getLanguage()) && StringUtils.isNotEmpty(context.getResources().getString(R.string.defaultLanguage))){
            appLanguage = context.getResources().getString(R.string.defaultLanguage);
        }
        if(StringUtils.isNotEmpty(appLanguage)){
            Locale myLocale = new Locale(appLanguage);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            res.updateConfiguration(conf, dm);
            preferenceManager.setLanguage(appLanguage);
            // Read after the configuration update, so the server app name comes from the newly
            // selected language's resources. A non-empty value is stored in preferences and in
            // AppConstants.APP_NAME.
            String appName = context.getResources().getString(R.string.appNameInServer);
            if(StringUtils.isNotEmpty(appName)){
                preferenceManager.setAppName(appName);
                AppConstants.APP_NAME = appName;
            }
        }
    }
}
