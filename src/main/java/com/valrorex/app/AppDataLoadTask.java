/*
 * Loads the app's screen list, schedule jobs and per-screen content off the main thread and
 * publishes them through ApplicationCache, serialized storage and a BackgroundTaskListener.
 * onPreExecute restores what an earlier run left in memory or storage and hands it to the listener
 * early. doInBackground then picks bundled data or the network, and getDataOptimized fetches the
 * screen list, reloads only changed screens, converts each entry and writes everything back, after
 * which the stored copies are re-read into the cache. Errors are logged and become a message to
 * the listener only on a first-time load.
 */
package com.valrorex.app;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.lorneria.R;
import com.lorneria.helper.AppDataFile;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valrorex.app.VO.AppDataItemVO;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.VO.ScreensVO;
import com.valrorex.app.interfaces.BackgroundTaskListener;
import com.valrorex.app.util.AppConstants;
import com.valrorex.app.util.AppUtil;
import com.valrorex.app.util.ScheduleUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AppDataLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
    /**
     * Current screen configuration; filled from the cache or storage before a fetch and replaced
     * by the parsed screens list after one.
     */
    List<ScreensVO> screensList;
    List<ScheduleVO> scheduleJobs;
    /**
     * Per-screen content keyed by screen name; after a fetch each value is either an AppDataItemVO
     * or a NotificationVO, depending on how the screen is shown.
     */
    Map<String, Object> dataList;
    Context context;
    AppUtil appUtil;
    /**
     * Assigned only in loadPreviousData, so that method must run before anything reads the
     * first-time-load flag.
     */
    PreferenceManager preferenceManager;
    /**
     * Set on the background thread when a first-time load fails and read in onPostExecute, where
     * it takes precedence over delivering data; message holds the text shown.
     */
    boolean displayMessage;
    String message;
    /**
     * The whole parsed response with its data entry replaced by dataList; also the value
     * doInBackground hands to onPostExecute.
     */
    Map<String, Object> overallDataMap;
    BackgroundTaskListener backgroundTaskListener;


    /**
     * Uses the context itself as the listener, so the context must implement
     * BackgroundTaskListener or the cast throws ClassCastException.
     */
    public AppDataLoadTask(Context context) {
        this.context = context;
        appUtil = new AppUtil(context);
        backgroundTaskListener = (BackgroundTaskListener) context;
    }

    /**
     * Lets a caller supply a listener other than the context; this listener is also passed to each
     * FileSaveTask created for screen icons.
     */
    public AppDataLoadTask(Context context, BackgroundTaskListener backgroundTaskListener) {
        this.context = context;
        appUtil = new AppUtil(context);
        this.backgroundTaskListener = backgroundTaskListener;
    }


    // Async Task Worker Method
    @Override
    protected Map<String, Object> doInBackground(Void... o) {
        String url = AppConstants.APP_GENERAL_LOAD + AppConstants.APP_NAME;
        url = url + "&version=" + AppUtil.getVersionCode(context);
        try {
            // Must come first: it creates preferenceManager, which the branch below reads, and
            // fills screensList and dataList so getDataOptimized has an old screen list to compare
            // versions with.
            loadPreviousData();
            // Bundled content for this app, used as the whole response when loading offline.
            String appData = AppDataFile.getAppData(context.getResources().getString(R.string.appNameInServer));

            boolean isOffline = AppDataFile.allowOfflineLoad(context.getResources().getString(R.string.appNameInServer));
            // Three cases: offline loading is allowed and this is the first load, so bundled data
            // is used even when a network exists; otherwise a fetch whenever the network is
            // available; otherwise, only on a first load, bundled data or, if there is none, a
            // no-connection message. A later load with no network fetches nothing and keeps what
            // was stored.
            if (isOffline && preferenceManager.isFirstTimeLoad()) {
                if(StringUtils.isNotEmpty(appData)){
                    getDataOptimized(url, appData, true);
                }
            } else if (appUtil.isNetworkAvailable()) {
                getDataOptimized(url, appData, false);
            } else if (preferenceManager.isFirstTimeLoad()) {
                if(StringUtils.isNotEmpty(appData)){
                    getDataOptimized(url, appData, true);
                }else {
                    displayMessage = true;
                    message = "No Internet Connection. Please connect to internet.";
                }

            }

            // Re-reads the four stored objects, so the cache ends up holding the copies
            // getDataOptimized just wrote, or those of an earlier run when nothing was fetched or
            // the fetch failed before writing.
            overallDataMap = (Map<String, Object>) AppUtil.readObject(context, AppConstants.OVERALL_DATA_MAP_KEY);
            dataList = (Map<String, Object>) AppUtil.readObject(context, AppConstants.DATA_MAP_KEY);
            screensList = (List<ScreensVO>) AppUtil.readObject(context, AppConstants.SCREENS_LIST_KEY);
            scheduleJobs = (List<ScheduleVO>) AppUtil.readObject(context, AppConstants.SCHEDULE_KEY);

            ApplicationCache.screensList = screensList;
            ApplicationCache.scheduleJobs = scheduleJobs;
            ApplicationCache.dataMap = dataList;
            ApplicationCache.overallDataMap = overallDataMap;
            // Runs manageSchedules once per app upgrade: with stored code 4 and installed code 5
            // it reschedules, then stores 5 so the next run skips it. An exception earlier in the
            // try skips this as well.
            if (preferenceManager.getVersionCode() < AppUtil.getVersionCode(context)) {
                ScheduleUtil.manageSchedules(scheduleJobs, context);
                preferenceManager.setVersionCode(AppUtil.getVersionCode(context));
            }
        } catch (Exception ee) {
            // Failures are only logged; the fields keep whatever was assigned before the
            // exception, and overallDataMap may be null when returned.
            Log.e("Exception: ", String.valueOf(ee.getLocalizedMessage()));
        }
        return overallDataMap;

    }

    /*Old implementation : Loads all the app data. This is not good when app is having lots of contents to load*/
    private void getData(String url, String appData, boolean isOffline) {
        try {
            // Single-request variant: one response carries the screens, schedule jobs and every
            // screen's data, and each screen is converted without keeping its original item,
            // unlike getDataOptimized.
            String json =null;
            if(isOffline){
                json =appData;
            }else {
                URL urlLink = new URL(url);

                URLConnection conexion = urlLink.openConnection();
                conexion.connect();

                // download the file
                InputStream input = new BufferedInputStream(urlLink.openStream(), 8192);

                try {
                    json = AppUtil.convertStreamToString(input);
                } finally {
                    input.close();
                }

            }
            Gson gson = new Gson();
            String updatedDate = AppUtil.getCurrentDate();

            Type stringObjectMap = new TypeToken<Map<Object, Object>>() {
            }.getType();
            overallDataMap = gson.fromJson(json, stringObjectMap);

            Type refType = new TypeToken<List<ScreensVO>>() {
            }.getType();
            JsonElement jobject = new Gson().toJsonTree(overallDataMap.get("screens"));
            screensList = (List<ScreensVO>) new Gson().fromJson(jobject, refType);

            Type scheduleRef = new TypeToken<List<ScheduleVO>>() {
            }.getType();
            jobject = new Gson().toJsonTree(overallDataMap.get("scheduleJobs"));
            scheduleJobs = (List<ScheduleVO>) new Gson().fromJson(jobject, scheduleRef);

            dataList = (Map<String, Object>) overallDataMap.get("data");
            for (ScreensVO screen : screensList) {

                if (screen.getScreenVisibility().equalsIgnoreCase("main") && screen.getScreenIcon() != null && !screen.getScreenIcon().equalsIgnoreCase("")) {
                    //Network download the file
                    FileSaveTask fileSaveTask = new FileSaveTask(context, backgroundTaskListener);

                    File file = fileSaveTask.saveFile(screen.getScreenIcon());
                    if (file != null) {
                        screen.setScreenIconImage(file);
                    }
                }
                if (screen.getScreenType().equalsIgnoreCase("notifications")) {
                    jobject = new Gson().toJsonTree(dataList.get(screen.getScreenName()));
                    NotificationVO notificationVO = new Gson().fromJson(jobject, NotificationVO.class);
                    if (notificationVO == null) {
                        notificationVO = new NotificationVO();
                    }
                    dataList.put(screen.getScreenName(), notificationVO);
                    notificationVO.setUpdatedTime("Updated on " + updatedDate);

                } else {

                    jobject = new Gson().toJsonTree(dataList.get(screen.getScreenName()));
                    AppDataItemVO appDataItemVO = new Gson().fromJson(jobject, AppDataItemVO.class);
                    if(screen.getScreenName().equalsIgnoreCase("home")){
                        initializeHomeScreenSettings(appDataItemVO);
                    }

                    if(screen.getScreenListType().contains("video")){
                        if(appDataItemVO !=null && appDataItemVO.getPlaylist() !=null && !appDataItemVO.getPlaylist().equalsIgnoreCase("")){
                            List<NotificationItemVO> notificationItemVOList =AppUtil.getVideosFromPlaylist(appDataItemVO.getPlaylist(),appDataItemVO.isShowYoutubeDescription());
                            screen.setScreenType("notifications");
                            NotificationVO notificationVO =new NotificationVO();
                            notificationVO.setNotifications(notificationItemVOList);
                            dataList.put(screen.getScreenName(), notificationVO);
                        }
                    }else if (appDataItemVO != null && appDataItemVO.isFeed() && !StringUtils.isEmpty(appDataItemVO.getFeedUrl())) {
                        NotificationVO notificationVO = AppUtil.getNotificationItemFromFeed(appDataItemVO.getFeedUrl(), null);
                        screen.setScreenType("notifications");
                        dataList.put(screen.getScreenName(), notificationVO);
                    }else {
                        dataList.put(screen.getScreenName(), appDataItemVO);
                    }
                }
            }

            ApplicationCache.screensList = screensList;
            ApplicationCache.dataMap = dataList;
            ApplicationCache.overallDataMap = overallDataMap;
            ApplicationCache.scheduleJobs = scheduleJobs;

            AppUtil.writeObject(context, AppConstants.SCREENS_LIST_KEY, screensList);
            AppUtil.writeObject(context, AppConstants.SCHEDULE_KEY, scheduleJobs);
            AppUtil.writeObject(context, AppConstants.DATA_MAP_KEY, dataList);
            AppUtil.writeObject(context, AppConstants.OVERALL_DATA_MAP_KEY, overallDataMap);

            preferenceManager.setFirstTimeLoad(false);
        } catch (Exception e) {
            if (preferenceManager.isFirstTimeLoad()) {
                displayMessage = true;
                message = "Error getting data. Please check your network connection";
            }
            Log.e("Exception: ", String.valueOf(e.getLocalizedMessage()));
        }

    }

    private void loadPreviousData() throws IOException, ClassNotFoundException {
        // Prefers what is already in memory; scheduleJobs is not taken from the cache here and is
        // set only when storage is read below.
        overallDataMap = ApplicationCache.overallDataMap;
        dataList = ApplicationCache.dataMap;
        screensList = ApplicationCache.screensList;

        preferenceManager =new PreferenceManager(context);


        // Storage is read only when memory is empty and an earlier load completed, since this
        // class clears the first-time flag only after writing all stored objects.
        if (overallDataMap == null && !preferenceManager.isFirstTimeLoad()) {
            overallDataMap = (Map<String, Object>) AppUtil.readObject(context, AppConstants.OVERALL_DATA_MAP_KEY);
            dataList = (Map<String, Object>) AppUtil.readObject(context, AppConstants.DATA_MAP_KEY);
            screensList = (List<ScreensVO>) AppUtil.readObject(context, AppConstants.SCREENS_LIST_KEY);
            scheduleJobs = (List<ScheduleVO>) AppUtil.readObject(context, AppConstants.SCHEDULE_KEY);

            ApplicationCache.screensList = screensList;
            ApplicationCache.scheduleJobs = scheduleJobs;
            ApplicationCache.dataMap = dataList;
            // Restores the home-screen settings from the stored home entry; the cast requires that
            // entry to be an AppDataItemVO rather than a NotificationVO.
            if(dataList!=null && dataList.containsKey("home")){
                AppDataItemVO appDataItemVO =(AppDataItemVO)dataList.get("home");
                initializeHomeScreenSettings(appDataItemVO);
            }
            ApplicationCache.overallDataMap = overallDataMap;
        }

    }

    private void initializeHomeScreenSettings(AppDataItemVO appDataItemVO) {
        // Each setting falls back to a default when the item or its value is missing or empty:
        // columns 1, ad count 3, display type theme2. Numbers are parsed with Integer.valueOf, so
        // "3" gives 3 columns and a non-numeric string throws NumberFormatException.
        if (appDataItemVO != null && appDataItemVO.getColumns() != null && !appDataItemVO.getColumns().equalsIgnoreCase("")) {
            AppConstants.homeScreenColumns = Integer.valueOf(appDataItemVO.getColumns());
        } else {
            AppConstants.homeScreenColumns = 1;
        }

        if (appDataItemVO != null && appDataItemVO.getAdCount() != null && !appDataItemVO.getAdCount().equalsIgnoreCase("")) {
            AppConstants.adCount = Integer.valueOf(appDataItemVO.getAdCount());
        } else {
            AppConstants.adCount = 3;
        }

        if (appDataItemVO != null && appDataItemVO.getDisplayType() != null && !appDataItemVO.getDisplayType().equalsIgnoreCase("")) {
            AppConstants.homeDisplayType = appDataItemVO.getDisplayType();
        } else {
            AppConstants.homeDisplayType = "theme2";
        }

        // Amounts to copying isRandomColor, with false for a null item.
        if (appDataItemVO != null && appDataItemVO.isRandomColor()) {
            AppConstants.homeDisplayRandomColors = appDataItemVO.isRandomColor();
        } else {
            AppConstants.homeDisplayRandomColors =  false;
        }

        // With a null item these give not tabbed, home screens shown, no home-page ads and search
        // enabled.
        AppConstants.isTabbed = appDataItemVO !=null && appDataItemVO.isTab();
        AppConstants.showHomeScreens = !(appDataItemVO !=null && appDataItemVO.isHideHomeScreens());
        AppConstants.displayAdOnHomePage = appDataItemVO !=null && appDataItemVO.isAllowAds();
        AppConstants.enableSearch = !(appDataItemVO !=null && appDataItemVO.isHideSearch());
        if (appDataItemVO != null) {
            AppUtil.getFeaturedImageListFromAppDataItem(appDataItemVO);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        try {
            // Runs on the main thread before doInBackground, so cached or stored data can reach
            // the listener before any network fetch; the repeat in doInBackground then finds that
            // data in ApplicationCache when storage was read here.
            loadPreviousData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The listener is told a load is starting only when ApplicationCache already holds a data
        // map, and the home settings are applied first so that early display uses them.
        if(ApplicationCache.dataMap != null){
            if(ApplicationCache.dataMap.containsKey("home")) {
                AppDataItemVO appDataItemVO = (AppDataItemVO) ApplicationCache.dataMap.get("home");
               if(appDataItemVO !=null )
                   initializeHomeScreenSettings(appDataItemVO);
            }
            backgroundTaskListener.onTaskStart(overallDataMap);
        }
    }


    @Override
    protected void onPostExecute(Map<String, Object> overallDataMap) {
        super.onPostExecute(overallDataMap);
        // Exactly one callback per run: the message after a first-load failure, otherwise the map
        // returned by doInBackground, which is null if that method failed before any map was
        // assigned.
        if(displayMessage) {
            backgroundTaskListener.displayMessage(message);
        }else{
            backgroundTaskListener.onTaskCompleted(overallDataMap);
        }
    }


    /*This the new optimized implementation
    * 1. On first time load, get the configuration list of the screens so that we can update it when incremental load is initialized
    * 2. Check if there is an update in the screens configuration list
    * 3. On finding the screen having updates, get the data and merge with the other screens existing data */
    private void getDataOptimized(String url, String appData, boolean isOffline) {
        try {
            String json =null;
            // Offline, the bundled appData serves as both the screen-list response and, below,
            // every per-screen response; online, one endpoint gives the screen list and another is
            // called once per changed screen.
            if(isOffline){
                json =appData;
            }else {
                Uri builtUri = Uri.parse(AppConstants.APP_GENERAL_LOAD_SCREENS).buildUpon()
                        .appendQueryParameter("appName", AppConstants.APP_NAME)
                        .appendQueryParameter("version", String.valueOf(AppUtil.getVersionCode(context)))
                        .build();

                URL urlLink = new URL(builtUri.toString());

                URLConnection conexion = urlLink.openConnection();
                conexion.connect();

                // download the file
                InputStream input = new BufferedInputStream(urlLink.openStream(), 8192);

                try {
                    json = AppUtil.convertStreamToString(input);
                } finally {
                    input.close();
                }

            }
            Gson gson = new Gson();
            String updatedDate = AppUtil.getCurrentDate();

            Type stringObjectMap = new TypeToken<Map<Object, Object>>() {
            }.getType();
            overallDataMap = gson.fromJson(json, stringObjectMap);

            // Copy of the previous screens taken before screensList is replaced below, since
            // otherwise nothing would remain to compare versions against. It is null on a first
            // run, which makes every screen count as changed.
            List<ScreensVO> screensVOListOld = null;
            if (screensList != null) {
                screensVOListOld = new ArrayList<>(screensList);
            }

            Type refType = new TypeToken<List<ScreensVO>>() {
            }.getType();
            JsonElement jobject = new Gson().toJsonTree(overallDataMap.get("screens"));
            screensList = (List<ScreensVO>) new Gson().fromJson(jobject, refType);

            Type scheduleRef = new TypeToken<List<ScheduleVO>>() {
            }.getType();
            jobject = new Gson().toJsonTree(overallDataMap.get("scheduleJobs"));
            scheduleJobs = (List<ScheduleVO>) new Gson().fromJson(jobject, scheduleRef);

            // Screens that are new or whose version changed need their data reloaded
            List<String> screenDataToLoad = new ArrayList<>();
            // A screen is reloaded when it is new or its version differs from the old entry of the
            // same name, compared case-insensitively. For example old {home v1, news v2} and new
            // {home v1, news v3, about v1} load only news and about. Screens dropped from the new
            // list keep their entries in dataList.
            if(screensList !=null) {

                for (ScreensVO screensVO : screensList) {
                    boolean sameVersion = false;
                    if (screensVOListOld != null) {
                        for (ScreensVO obj : screensVOListOld) {
                            if (screensVO.getScreenName().equalsIgnoreCase(obj.getScreenName())) {
                                sameVersion = screensVO.getScreenVersion() == obj.getScreenVersion();
                                break;
                            }

                        }
                    }
                    if (!sameVersion) {
                        screenDataToLoad.add(screensVO.getScreenName());
                    }

                }
            }

            // Kept from the previous run so unchanged screens reuse their stored entries; a new
            // map is started only when nothing was restored.
            if (dataList==null){
                dataList = new HashMap<>();
            }
            if (screenDataToLoad.size() > 0) {
                for (String screenName : screenDataToLoad) {
                    String screenLoadJson =null;
                    if(isOffline){
                        screenLoadJson =appData;
                    }else {
                        Uri builtUri = Uri.parse(AppConstants.APP_GENERAL_LOAD_DATA_FOR_SCREENS).buildUpon()
                                .appendQueryParameter("appName", AppConstants.APP_NAME)
                                .appendQueryParameter("screenName", screenName)
                                .appendQueryParameter("version", String.valueOf(AppUtil.getVersionCode(context)))
                                .build();

                        URL urlLink = new URL(builtUri.toString());

                        URLConnection conexion = urlLink.openConnection();
                        conexion.connect();

                        // download the file
                        InputStream input = new BufferedInputStream(urlLink.openStream(), 8192);

                        try {
                            screenLoadJson = AppUtil.convertStreamToString(input);
                        } finally {
                            input.close();
                        }

                    }
                    Gson gsonScreenData = new Gson();
                    // Each response must carry a data object keyed by screen name; a missing one
                    // throws NullPointerException, which abandons the whole load through the catch
                    // below.
                    Map<String, Object> screenDataMap = gsonScreenData.fromJson(screenLoadJson, stringObjectMap);

                    /*Merging new screen data to old data*/
                    dataList.put(screenName, ((Map<String, Object>) screenDataMap.get("data")).get(screenName));

                }
            }
            // The merged map replaces the response's data entry, so the saved overall map carries
            // old and new screen data together.
            overallDataMap.put("data", dataList);


            for (ScreensVO screen : screensList) {

                // Icons are downloaded only for screens shown in the main area that name an icon;
                // a null file leaves the screen without an icon image.
                if (screen.getScreenVisibility().equalsIgnoreCase("main") && screen.getScreenIcon() != null && !screen.getScreenIcon().equalsIgnoreCase("")) {
                    //Network download the file
                    FileSaveTask fileSaveTask = new FileSaveTask(context, backgroundTaskListener);

                    File file = fileSaveTask.saveFile(screen.getScreenIcon());
                    if (file != null) {
                        screen.setScreenIconImage(file);
                    }
                }
                // Notification screens are normalized to a NotificationVO, an empty one when there
                // is no data, and stamped with the current date; the stamp lands in the map
                // because it is the same instance just put.
                if (screen.getScreenType().equalsIgnoreCase("notifications")) {
                    jobject = new Gson().toJsonTree(dataList.get(screen.getScreenName()));
                    NotificationVO notificationVO = new Gson().fromJson(jobject, NotificationVO.class);
                    if (notificationVO == null) {
                        notificationVO = new NotificationVO();
                    }
                    dataList.put(screen.getScreenName(), notificationVO);
                    notificationVO.setUpdatedTime("Updated on " + updatedDate);

                } else {

                    jobject = new Gson().toJsonTree(dataList.get(screen.getScreenName()));
                    AppDataItemVO appDataItemVO = new Gson().fromJson(jobject, AppDataItemVO.class);
                    NotificationVO notificationVO = null;
                    // Unchanged screens may hold a NotificationVO saved by an earlier run for a
                    // video or feed screen; its originalContent recovers the AppDataItemVO so the
                    // playlist or feed is fetched again below. Freshly loaded screens are raw
                    // items and skip this.
                    if (!screenDataToLoad.contains(screen.getScreenName())) {
                        notificationVO = new Gson().fromJson(jobject, NotificationVO.class);
                        if (notificationVO != null && notificationVO.getOriginalContent() != null) {
                            appDataItemVO = notificationVO.getOriginalContent();
                        }

                    }
                    if(screen.getScreenName().equalsIgnoreCase("home")){
                        initializeHomeScreenSettings(appDataItemVO);
                    }

                    // Video screens with a playlist become notification screens holding the
                    // fetched videos plus the original item for the next run; a video screen
                    // without a playlist keeps its existing dataList entry as it is.
                    if(screen.getScreenListType().contains("video")){
                        if(appDataItemVO !=null && appDataItemVO.getPlaylist() !=null && !appDataItemVO.getPlaylist().equalsIgnoreCase("")){
                            List<NotificationItemVO> notificationItemVOList =AppUtil.getVideosFromPlaylist(appDataItemVO.getPlaylist(),appDataItemVO.isShowYoutubeDescription());
                            screen.setScreenType("notifications");
                            notificationVO =new NotificationVO();
                            notificationVO.setOriginalContent(appDataItemVO);
                            notificationVO.setNotifications(notificationItemVOList);
                            dataList.put(screen.getScreenName(), notificationVO);
                        }
                    }else if (appDataItemVO != null && appDataItemVO.isFeed() && !StringUtils.isEmpty(appDataItemVO.getFeedUrl())) {
                        // The earlier NotificationVO, if any, is passed in with the feed URL; the
                        // result keeps the original item so the next run can rebuild it, and the
                        // screen is switched to a notification screen.
                        notificationVO = AppUtil.getNotificationItemFromFeed(appDataItemVO.getFeedUrl(), notificationVO);
                        notificationVO.setOriginalContent(appDataItemVO);
                        screen.setScreenType("notifications");
                        dataList.put(screen.getScreenName(), notificationVO);
                    }else {
                        dataList.put(screen.getScreenName(), appDataItemVO);
                    }
                }
            }

            // Memory and storage are updated together, and the first-load flag is cleared only
            // after all four writes succeed, so a failed first load is treated as a first load
            // again next time.
            ApplicationCache.screensList = screensList;
            ApplicationCache.dataMap = dataList;
            ApplicationCache.overallDataMap = overallDataMap;
            ApplicationCache.scheduleJobs = scheduleJobs;

            AppUtil.writeObject(context, AppConstants.SCREENS_LIST_KEY, screensList);
            AppUtil.writeObject(context, AppConstants.SCHEDULE_KEY, scheduleJobs);
            AppUtil.writeObject(context, AppConstants.DATA_MAP_KEY, dataList);
            AppUtil.writeObject(context, AppConstants.OVERALL_DATA_MAP_KEY, overallDataMap);

            preferenceManager.setFirstTimeLoad(false);
        } catch (Exception e) {
            // On a later load the failure is only logged, and doInBackground then re-reads the
            // data stored by the last successful run.
            if (preferenceManager.isFirstTimeLoad()) {
                displayMessage = true;
                message = "Error getting data. Please check your network connection";
            }
            Log.e("Exception: ", String.valueOf(e.getLocalizedMessage()));
        }

    }


}
