/*
 * Plain data holder: the setters are package-private, so only code in com.lorneria.rss fills an
 * item, and every field reads null until it has been set.
 */
package com.lorneria.rss;

/**
 * One item of an RSS feed; content is the item's content:encoded text.
 */
public class RssItem {
    private String title;
    private String description;
    private String content;
    private String link;

    public String getTitle() {
        return title;
    }

    /**
     * Each setter stores the value as given, null included, with no trimming.
     */
    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    void setLink(String link) {
        this.link = link;
    }
}
