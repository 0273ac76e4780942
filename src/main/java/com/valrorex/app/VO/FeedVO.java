package com.valrorex.app.VO;

import java.io.Serializable;
import java.util.Map;

/**
 * One WordPress post as the posts API returns it; title, content and excerpt are maps holding the
 * text under "rendered".
 */
public class FeedVO implements Serializable {
    private String id;
    private String date;
    private String link;
    private Map<String, Object> title;
    private Map<String, Object> content;
    private Map<String, Object> excerpt;

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public Map<String, Object> getTitle() {
        return title;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public Map<String, Object> getExcerpt() {
        return excerpt;
    }
}
