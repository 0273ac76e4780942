/*
 * Wraps one search hit, which may carry a NotificationItemVO, an AppDataItemVO or a ScreensVO, and
 * tags it with an int resultType using the three constants below.
 */
package com.valrorex.app.VO;

import java.io.Serializable;

public class SearchResultVO implements Serializable {
    public static final int NOTIFICATION_TYPE = 1;
    public static final int NORMAL_TYPE = 2;
    public static final int SCREEN = 3;
    private NotificationItemVO notificationItemVO;
    private AppDataItemVO appDataItemVO;
    private ScreensVO screensVO;

    /**
     * A new instance has resultType 0, which matches none of the constants. The setter accepts any
     * int, and nothing here checks it against which reference is set.
     */
    private int resultType;

    public int getResultType() {
        return resultType;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public NotificationItemVO getNotificationItemVO() {
        return notificationItemVO;
    }

    public void setNotificationItemVO(NotificationItemVO notificationItemVO) {
        this.notificationItemVO = notificationItemVO;
    }

    public AppDataItemVO getAppDataItemVO() {
        return appDataItemVO;
    }

    public void setAppDataItemVO(AppDataItemVO appDataItemVO) {
        this.appDataItemVO = appDataItemVO;
    }

    public ScreensVO getScreensVO() {
        return screensVO;
    }

    public void setScreensVO(ScreensVO screensVO) {
        this.screensVO = screensVO;
    }
}
