/*
 * Maps an app name to its bundled app data string and to whether it may load offline, using a
 * switch on the name for each.
 */
package com.lorneria.helper;

import common.AppSpecificConstants;

public class AppDataFile{

    public static String getAppData(String appName) {
        String appData = "";
        AppSpecificConstants appSpecificConstants = new AppSpecificConstants();
        // "rasipalan2" and "praises" both read getPraisesAppData, and any other name returns the
        // empty string. A null name throws NullPointerException, as any switch on a string does.
        switch (appName) {
            case "rasipalan2":
                appData = appSpecificConstants.getPraisesAppData();
                break;
            case "praises":
                appData =  appSpecificConstants.getPraisesAppData();
                break;
            case "kolam":
                appData =  appSpecificConstants.getKollamAppData();
                break;
            case "kili":
                appData =  appSpecificConstants.getKiliJosiyamAppData();
                break;
        }
        return appData;
    }

    public static boolean allowOfflineLoad(String appName){
        boolean allowOfflineLoad =false;
        // Only "praises", "kolam" and "kili" allow offline loading; "rasipalan2" and unknown names
        // give false.
        switch (appName) {
            case "rasipalan2":
                allowOfflineLoad =  false;
                break;
            case "praises":
                allowOfflineLoad = true;
                break;
            case "kolam":
                allowOfflineLoad = true;
                break;
            case "kili":
                allowOfflineLoad = true;
                break;
        }
        return  allowOfflineLoad;
    }
}
