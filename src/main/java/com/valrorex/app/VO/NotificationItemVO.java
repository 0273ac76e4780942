/*
 * A mutable Serializable bean for one list entry. It holds text fields, a date, a url, a thumbnail
 * and two flags, each set through its setter and left null or false until then.
 */
package com.valrorex.app.VO;

import java.io.Serializable;

/**
 * One item of a notifications screen, a feed or a playlist. A direct item opens its url instead of
 * the item view.
 */
public class NotificationItemVO implements Serializable {
    /**
     * Kept as a string: a feed row tap sends it as the notificationId extra, for example "2" for
     * the second RSS item in the tests.
     */
    private String id;
    private String title;
    /**
     * For an RSS item this holds the item's text, and for a playlist video its description.
     */
    private String content;
    private String description;
    private String date;
    private String url;
    /**
     * The tests expect an absolute URL on the content server, such as the server base followed by
     * "/files/images/b.png".
     */
    private String thumbnailImage;
    /**
     * Defaults to false, so an item opens the item view unless this is set.
     */
    private boolean direct;
    private boolean showYoutubeDescription;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    public void setShowYoutubeDescription(boolean showYoutubeDescription) {
        this.showYoutubeDescription = showYoutubeDescription;
    }
}
