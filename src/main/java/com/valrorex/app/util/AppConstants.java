package com.valrorex.app.util;

/**
 * App-wide settings shared by every screen. The content server address is one setting; the load
 * URLs are built from it and are not final, so a run can point them at its own server.
 */
public class AppConstants {

    public static String SERVER = "http://127.0.0.1:8790";
    public static String APP_GENERAL_LOAD = SERVER + "/api/app?appName=";
    public static String APP_GENERAL_LOAD_SCREENS = SERVER + "/api/screens";
    public static String APP_GENERAL_LOAD_DATA_FOR_SCREENS = SERVER + "/api/screenData";
    public static String FEED_ITEM_URL = SERVER + "/api/posts/";
    /**
     * Root URL of the YouTube Data API client; the client appends its own "youtube/v3/" path.
     */
    public static String YOUTUBE_ROOT_URL = SERVER + "/";

    /**
     * Set at startup from appNameInServer or from the name the user types.
     */
    public static String APP_NAME = "";

    // Names of the files the loaded data is stored under
    public static final String SCREENS_LIST_KEY = "screensList";
    public static final String SCHEDULE_KEY = "scheduleJobs";
    public static final String DATA_MAP_KEY = "dataMap";
    public static final String OVERALL_DATA_MAP_KEY = "overallDataMap";
    public static final String FEED_INTENT_KEY = "feed";

    public static final String NOTIFICATION_INTENT_KEY = "notificationId";
    public static final String NOTIFICATION_ID = "notificationId";
    public static final String YOUTUBE_DEVELOPER_KEY = "local-developer-key";

    /**
     * Home screen settings; AppDataLoadTask resets them from the "home" screen's data.
     */
    public static int adCount = 3;
    /**
     * Every adPosition-th list row is an ad. Must not be 1.
     */
    public static int adPosition = 5;
    public static int homeScreenColumns = 1;
    public static String homeDisplayType = "theme2";
    public static boolean homeDisplayRandomColors = false;
    public static boolean isTabbed = false;
    public static boolean showHomeScreens = true;
    public static boolean displayAdOnHomePage = false;
    public static boolean enableSearch = true;
}
