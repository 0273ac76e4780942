/*
 * Wraps the private SharedPreferences file "applicationPreferences" for app settings such as
 * board, language, year, registration and rating prompts. Each getter reads straight from the
 * preferences with a default, and each setter writes one key with apply(). Apply makes the value
 * visible to later reads at once and writes to disk asynchronously. The defaults are 0 for the
 * counts and version code, false for rated and registered, "" for the strings, and true for
 * first-time load.
 */
package com.valrorex.app;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    private boolean rated;
    private int rateNowShowCount = 0;
    private SharedPreferences sharedPreferences;
    /**
     * The key names are public so other code can address the same preference entries;
     * "versionCode", "rateNow" and "rated" are written as literals instead.
     */
    public final static String APPLICATION_PREFERENCES = "applicationPreferences";
    public final static String IS_REGISTERED_KEY = "registered";
    public final static String BOARD_NAME_KEY = "boardName";
    public final static String APP_NAME_KEY = "appName";
    public final static String APP_LANGUAGE_KEY = "applanguage";
    public final static String YEAR_KEY = "year";
    public final static String FIRST_TIME_LOAD = "firstTimeLoad";
    private boolean isRegistered;
    private String boardName;
    private String year;
    private boolean firstTimeLoad;
    private int versionCode;

    public int getVersionCode() {
        // Returns 0 until a version code has been stored.
        return sharedPreferences.getInt("versionCode",0);
    }

    public void setVersionCode(int versionCode) {
        sharedPreferences.edit().putInt("versionCode", versionCode).apply();
    }

    public PreferenceManager (Context context) {
        // Every instance opens the same named file, so values set through one instance are read by
        // all others.
        sharedPreferences = context.getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getRateNowShowCount() {
        // Returns 0 until a count has been stored.
        return sharedPreferences.getInt("rateNow",0);
    }

    public void setRateNowShowCount(int rateNowShowCount) {
        sharedPreferences.edit().putInt("rateNow", rateNowShowCount).apply();
    }

    public boolean getRated() {
        return sharedPreferences.getBoolean("rated",false);
    }

    public void setRated(boolean rated) {
        sharedPreferences.edit().putBoolean("rated", rated).apply();
    }

    public String getAppName() {
        // An app name that was never set reads as "", not null.
        return sharedPreferences.getString(APP_NAME_KEY,"");
    }

    public void setAppName(String appName) {
        sharedPreferences.edit().putString(APP_NAME_KEY, appName).apply();
    }

    public boolean isRegistered() {
        return sharedPreferences.getBoolean(IS_REGISTERED_KEY,false);
    }

    public void setRegistered(boolean isRegistered) {
        sharedPreferences.edit().putBoolean(IS_REGISTERED_KEY, isRegistered).apply();
    }

    public String getBoardName() {
        return sharedPreferences.getString(BOARD_NAME_KEY,"");
    }

    public void setBoardName(String boardName) {
        sharedPreferences.edit().putString(BOARD_NAME_KEY, boardName).apply();
    }

    public String getLanguage() {
        return sharedPreferences.getString(APP_LANGUAGE_KEY,"");
    }

    public void setLanguage(String language) {
        sharedPreferences.edit().putString(APP_LANGUAGE_KEY, language).apply();
    }

    public String getYear() {
        return sharedPreferences.getString(YEAR_KEY,"");
    }

    public void setYear(String year) {
        sharedPreferences.edit().putString(YEAR_KEY, year).apply();
    }

    public boolean isFirstTimeLoad(){
        // Defaults to true, so this reads true until setFirstTimeLoad(false) has been stored.
        return sharedPreferences.getBoolean(FIRST_TIME_LOAD, true);
    }

    public void setFirstTimeLoad(boolean firstTimeLoad) {
        sharedPreferences.edit().putBoolean(FIRST_TIME_LOAD,firstTimeLoad).apply();
    }
}
