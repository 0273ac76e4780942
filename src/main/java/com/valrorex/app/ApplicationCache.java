/*
 * Holds the loaded app data in static fields so any component can read it without passing it
 * around, plus lookup maps for single notification and feed items keyed by item id. Creating an
 * instance resets the collections to empty ones, while notificationVO, feedVO, screen and
 * notificationId are left untouched.
 */
package com.valrorex.app;

import com.valrorex.app.VO.AppDataVO;
import com.valrorex.app.VO.NotificationItemVO;
import com.valrorex.app.VO.NotificationVO;
import com.valrorex.app.VO.ScheduleVO;
import com.valrorex.app.VO.ScreensVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/*This class is used for storing app data into local memory so that it can be used easily by different components
* without any issue */
public class ApplicationCache {
    private static Map<String, NotificationItemVO> notificationMap;
    private static Map<String, NotificationItemVO> feedMap;

    public static Map<String, Object> dataMap;
    public static Map<String, Object> overallDataMap;

    public static Map<String, Object> screenOpenedCount;

    public static List<ScreensVO> screensList;
    public static List<ScheduleVO> scheduleJobs;
    private static NotificationVO notificationVO;
    private static NotificationVO feedVO;
    public static AppDataVO appDataVO;
    public static String screen;

    public static String notificationId;


    public static Map<String, Object> getScreenOpenedCount() {
        return screenOpenedCount;
    }

    public static void setScreenOpenedCount(Map<String, Object> screenOpenedCount) {
        ApplicationCache.screenOpenedCount = screenOpenedCount;
    }

    /**
     * Although the fields are static, each construction replaces them, discarding anything
     * AppDataLoadTask stored earlier.
     */
    public ApplicationCache(){

        notificationMap = new HashMap<>();
        feedMap = new HashMap<>();
        appDataVO = new AppDataVO();
        screensList = new ArrayList<>();
        scheduleJobs = new ArrayList<>();
        dataMap = new HashMap<>();
        overallDataMap = new HashMap<>();
        screenOpenedCount = new HashMap<>();
    }

    public static NotificationVO getNotificationVO() {
        return notificationVO;
    }

    public static void setNotificationVO(NotificationVO notificationVO) {
        ApplicationCache.notificationVO = notificationVO;
    }

    /**
     * Returns a new empty item when the map was never created or the id is null or empty;
     * otherwise the map's value, which is null for an unknown id.
     */
    public static NotificationItemVO getNotificationItemVO(String id) {
        NotificationItemVO notificationItemVO = new NotificationItemVO();
        if (notificationMap != null && StringUtils.isNotEmpty(id)) {
            notificationItemVO = notificationMap.get(id);
        }
        return notificationItemVO;
    }

    public static void setNotificationItemVO(NotificationItemVO notificationItemVO) {
        if (notificationMap == null) {
            notificationMap = new HashMap<>();
        }
        // Items are keyed by their id, so a second item with the same id replaces the first.
        notificationMap.put(notificationItemVO.getId(), notificationItemVO);
    }


    public static NotificationVO getFeedVO() {
        return feedVO;
    }

    public static void setFeedVO(NotificationVO notificationVO) {
        ApplicationCache.feedVO = notificationVO;
    }

    public static void setFeedItemVO(NotificationItemVO notificationItemVO) {
        if (feedMap == null) {
            feedMap = new HashMap<>();
        }
        feedMap.put(notificationItemVO.getId(), notificationItemVO);
    }

    public static NotificationItemVO getFeedItemVO(String id) {
        // Unlike getNotificationItemVO there is no null check, so feedMap must first be created by
        // the constructor or setFeedItemVO; an unknown id yields null.
        NotificationItemVO notificationItemVO = feedMap.get(id);
        return notificationItemVO;
    }
}
