/*
 * Describes one screen of the app: its internal name, display name, type, visibility, icon as a
 * text value and as a File, list type, featured marker, notification view style and version
 * number. Accessors only store and return values, and the four constants are plain strings that
 * this class never compares with its own fields.
 */
package com.valrorex.app.VO;

import java.io.File;
import java.io.Serializable;

public class ScreensVO implements Serializable {
    /**
     * Stored values are not normalised, so a field holding "Home" is not equal to HOME_SCREEN_NAME
     * under String.equals.
     */
    public static final String HOME_SCREEN_NAME = "home";
    public static final String NOTIFICATION_SCREEN_TYPE = "notifications";
    public static final String PHOTO_SCREEN_LIST_TYPE = "photo";
    public static final String VIDEO_SCREEN_LIST_TYPE = "video";

   private String screenName;
   private String screenDisplayName;
   private String screenType;
   private String screenVisibility;
   private String screenIcon;
   /**
    * screenIconImage is a java.io.File, which is Serializable, so it travels with the object. Only
    * the path is kept, not the image bytes.
    */
   private File screenIconImage;
   private String screenListType;
   /**
    * isFeatured is a String, not a boolean, so its accessors are getIsFeatured and setIsFeatured,
    * and no conversion to a boolean happens here.
    */
   private String isFeatured;
   private String screenNotificationViewStyle;
   /**
    * screenVersion is a primitive int, so an unset version reads as 0.
    */
   private int screenVersion;

    public int getScreenVersion() {
        return screenVersion;
    }

    public void setScreenVersion(int screenVersion) {
        this.screenVersion = screenVersion;
    }

    public String getScreenNotificationViewStyle() {
        return screenNotificationViewStyle;
    }

    public void setScreenNotificationViewStyle(String screenNotificationViewStyle) {
        this.screenNotificationViewStyle = screenNotificationViewStyle;
    }

    public String getIsFeatured() {
        return isFeatured;
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public String getScreenListType() {
        return screenListType;
    }

    public void setScreenListType(String screenListType) {
        this.screenListType = screenListType;
    }

    public File getScreenIconImage() {
        return screenIconImage;
    }

    public void setScreenIconImage(File screenIconImage) {
        this.screenIconImage = screenIconImage;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenDisplayName() {
        return screenDisplayName;
    }

    public void setScreenDisplayName(String screenDisplayName) {
        this.screenDisplayName = screenDisplayName;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getScreenVisibility() {
        return screenVisibility;
    }

    public void setScreenVisibility(String screenVisibility) {
        this.screenVisibility = screenVisibility;
    }

    public String getScreenIcon() {
        return screenIcon;
    }

    public void setScreenIcon(String screenIcon) {
        this.screenIcon = screenIcon;
    }


}
