package com.lorneria.rss;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of an RSS channel in feed order, with the channel's lastBuildDate.
 */
public class RssFeed {
    private final List<RssItem> rssItems = new ArrayList<>();
    private String lastBuildDate;

    public List<RssItem> getRssItems() {
        return rssItems;
    }

    public String getLastBuildDate() {
        return lastBuildDate;
    }

    void setLastBuildDate(String lastBuildDate) {
        this.lastBuildDate = lastBuildDate;
    }
}
