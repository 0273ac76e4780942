package com.valrorex.app.VO;

import java.io.Serializable;

/**
 * One picture of the home slideshow; the url, when set, is opened on a tap.
 */
public class FeaturedImage implements Serializable {
    private String featuredImage;
    private String featuredImageUrl;

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getFeaturedImageUrl() {
        return featuredImageUrl;
    }

    public void setFeaturedImageUrl(String featuredImageUrl) {
        this.featuredImageUrl = featuredImageUrl;
    }
}
