/*
 * Holds the settings for one content item as a plain serializable bean: text values such as URLs,
 * paths, titles and HTML, on/off flags for display and ads, and featured media kept both as five
 * numbered slots and as a list. It contains no logic. Each setter stores its argument unchanged
 * and each getter returns the stored value, so references start as null and flags as false until
 * set. Other value objects nest it, and one instance can be read and written through several
 * holders.
 */
package com.valrorex.app.VO;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets an item, with its nested featuredImageList, go through Java
 * object serialization. That succeeds only if the list instance and each FeaturedImage it holds
 * are serializable too.
 */
public class AppDataItemVO implements Serializable {
    private String displayType;
    private String offlineHtmlPath;
    /**
     * playlist, imageList and videoList are single Strings rather than collections, and this class
     * never splits or parses them, so any format inside is for the readers to handle.
     */
    private String playlist;
    private String featuredImageUrl;
    /**
     * columns, adCount and directHomeScreen are also kept as text with no parsing or range check,
     * so a value like "3" stays a String and null or empty input is stored as given.
     */
    private String columns;
    private String featuredImage;
    private String featuredVideo;
    private String seoTitle;
    /**
     * The flag isHtml and the content field html share one accessor name: isHtml() and
     * setHtml(boolean) reach the flag, while getHtml() and setHtml(String) reach the text.
     */
    private boolean isHtml;
    private String html;
    private String resultDescription;
    private boolean isPdf;
    /**
     * Every primitive boolean here, such as tab and offlineHtml, reads false until its setter is
     * called, so an unset flag and an explicit false look the same.
     */
    private boolean tab;
    private boolean offlineHtml;
    private String url;
    private String imageList;
    private String videoList;
    /**
     * isFeed, isPdf and isExpected follow the same pattern as isHtml: the field keeps the is
     * prefix but the accessors drop it, so the setters are setFeed, setPdf and setExpected.
     */
    private boolean isFeed;
    private String feedUrl;
    private boolean isExpected;
    private String date;
    private boolean allowAds;
    private String directHomeScreen;
    private boolean randomColor;
    /**
     * featuredImageList is null until set, and this class does not replace null with an empty
     * list.
     */
    private List<FeaturedImage> featuredImageList;
    private String adCount;
    /**
     * Five numbered image slots and five numbered URL slots, each with its own accessor pair. They
     * are independent of featuredImage, featuredImageUrl and featuredImageList, and no setter
     * copies values between them.
     */
    private String featuredImage_1;
    private String featuredImage_2;
    private String featuredImage_3;
    private String featuredImage_4;
    private String featuredImage_5;
    private String featuredImageUrl_1;
    private String featuredImageUrl_2;
    private String featuredImageUrl_3;
    private String featuredImageUrl_4;
    private String featuredImageUrl_5;
    private boolean showYoutubeDescription;
    private String folderPath;
    private boolean online;
    private boolean hideHomeScreens;
    private boolean hideFrame;
    private boolean hideSearch;
    private boolean offlineApp;
    private boolean hideLoading;
    private boolean hideWebviewAd;
    private boolean disableZoom;


    public boolean isHideFrame() {
        return hideFrame;
    }

    public void setHideFrame(boolean hideFrame) {
        this.hideFrame = hideFrame;
    }

    public boolean isHideSearch() {
        return hideSearch;
    }

    public void setHideSearch(boolean hideSearch) {
        this.hideSearch = hideSearch;
    }

    public boolean isOfflineApp() {
        return offlineApp;
    }

    public void setOfflineApp(boolean offlineApp) {
        this.offlineApp = offlineApp;
    }

    public boolean isHideLoading() {
        return hideLoading;
    }

    public void setHideLoading(boolean hideLoading) {
        this.hideLoading = hideLoading;
    }

    public boolean isHideWebviewAd() {
        return hideWebviewAd;
    }

    public void setHideWebviewAd(boolean hideWebviewAd) {
        this.hideWebviewAd = hideWebviewAd;
    }

    public boolean isDisableZoom() {
        return disableZoom;
    }

    public void setDisableZoom(boolean disableZoom) {
        this.disableZoom = disableZoom;
    }



    public String getDirectHomeScreen() {
        return directHomeScreen;
    }

    public void setDirectHomeScreen(String directHomeScreen) {
        this.directHomeScreen = directHomeScreen;
    }

    public String getAdCount() {
        return adCount;
    }

    public void setAdCount(String adCount) {
        this.adCount = adCount;
    }

    public boolean isShowYoutubeDescription() {
        return showYoutubeDescription;
    }

    public void setShowYoutubeDescription(boolean showYoutubeDescription) {
        this.showYoutubeDescription = showYoutubeDescription;
    }

    public String getFeaturedImage_1() {
        return featuredImage_1;
    }

    public void setFeaturedImage_1(String featuredImage_1) {
        this.featuredImage_1 = featuredImage_1;
    }

    public String getFeaturedImageUrl_1() {
        return featuredImageUrl_1;
    }

    public void setFeaturedImageUrl_1(String featuredImageUrl_1) {
        this.featuredImageUrl_1 = featuredImageUrl_1;
    }

    public String getFeaturedImage_2() {
        return featuredImage_2;
    }

    public void setFeaturedImage_2(String featuredImage_2) {
        this.featuredImage_2 = featuredImage_2;
    }

    public String getFeaturedImageUrl_2() {
        return featuredImageUrl_2;
    }

    public void setFeaturedImageUrl_2(String featuredImageUrl_2) {
        this.featuredImageUrl_2 = featuredImageUrl_2;
    }

    public String getFeaturedImage_3() {
        return featuredImage_3;
    }

    public void setFeaturedImage_3(String featuredImage_3) {
        this.featuredImage_3 = featuredImage_3;
    }

    public String getFeaturedImageUrl_3() {
        return featuredImageUrl_3;
    }

    public void setFeaturedImageUrl_3(String featuredImageUrl_3) {
        this.featuredImageUrl_3 = featuredImageUrl_3;
    }

    public String getFeaturedImage_4() {
        return featuredImage_4;
    }

    public void setFeaturedImage_4(String featuredImage_4) {
        this.featuredImage_4 = featuredImage_4;
    }

    public String getFeaturedImageUrl_4() {
        return featuredImageUrl_4;
    }

    public void setFeaturedImageUrl_4(String featuredImageUrl_4) {
        this.featuredImageUrl_4 = featuredImageUrl_4;
    }

    public String getFeaturedImage_5() {
        return featuredImage_5;
    }

    public void setFeaturedImage_5(String featuredImage_5) {
        this.featuredImage_5 = featuredImage_5;
    }

    public String getFeaturedImageUrl_5() {
        return featuredImageUrl_5;
    }

    public void setFeaturedImageUrl_5(String featuredImageUrl_5) {
        this.featuredImageUrl_5 = featuredImageUrl_5;
    }

    public List<FeaturedImage> getFeaturedImageList() {
        return featuredImageList;
    }

    /**
     * Keeps the caller's list rather than copying it, so later changes the caller makes to that
     * list show up here as well.
     */
    public void setFeaturedImageList(List<FeaturedImage> featuredImageList) {
        this.featuredImageList = featuredImageList;
    }

    public boolean isAllowAds() {
        return allowAds;
    }

    public void setAllowAds(boolean allowAds) {
        this.allowAds = allowAds;
    }

    public boolean isFeed() {
        return isFeed;
    }

    /**
     * Assigns the field without this. because the parameter is named feed, not isFeed, so no
     * shadowing occurs.
     */
    public void setFeed(boolean feed) {
        isFeed = feed;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public boolean isOfflineHtml() {
        return offlineHtml;
    }

    public void setOfflineHtml(boolean offlineHtml) {
        this.offlineHtml = offlineHtml;
    }

    public String getOfflineHtmlPath() {
        return offlineHtmlPath;
    }

    public void setOfflineHtmlPath(String offlineHtmlPath) {
        this.offlineHtmlPath = offlineHtmlPath;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getVideoList() {
        return videoList;
    }

    public void setVideoList(String videoList) {
        this.videoList = videoList;
    }

    public String getPlaylist() {
        return playlist;
    }

    public void setPlaylist(String playlist) {
        this.playlist = playlist;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isHideHomeScreens() {
        return hideHomeScreens;
    }

    public void setHideHomeScreens(boolean hideHomeScreens) {
        this.hideHomeScreens = hideHomeScreens;
    }

    public boolean isTab() {
        return tab;
    }

    public void setTab(boolean tab) {
        this.tab = tab;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getFeaturedVideo() {
        return featuredVideo;
    }

    public void setFeaturedVideo(String featuredVideo) {
        this.featuredVideo = featuredVideo;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public void setFeaturedImageUrl(String featuredImageUrl) {
        this.featuredImageUrl = featuredImageUrl;
    }

    public String getColumns() {
        return columns;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public boolean isRandomColor() {
        return randomColor;
    }

    public void setRandomColor(boolean randomColor) {
        this.randomColor = randomColor;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    /**
     * Reads the boolean flag, not the html text; getHtml below returns the text.
     */
    public boolean isHtml() {
        return isHtml;
    }

    /**
     * setHtml is overloaded. Java picks this version for a boolean argument and the String version
     * for text, so setHtml(true) sets only the flag and leaves the html content untouched.
     */
    public void setHtml(boolean html) {
        isHtml = html;
    }

    public String getHtml() {
        return html;
    }

    /**
     * Stores the HTML text only and does not set the isHtml flag, so callers that need both make
     * two calls.
     */
    public void setHtml(String html) {
        this.html = html;
    }

    public String getResultDescription() {
        return resultDescription;
    }

    public void setResultDescription(String resultDescription) {
        this.resultDescription = resultDescription;
    }

    public boolean isPdf() {
        return isPdf;
    }

    public void setPdf(boolean pdf) {
        isPdf = pdf;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isExpected() {
        return isExpected;
    }

    public void setExpected(boolean expected) {
        isExpected = expected;
    }

    /**
     * date is stored as given with no parsing, so any format or time zone rules belong to the code
     * that writes and reads it.
     */
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
