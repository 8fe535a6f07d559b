/*
 * Mutable bean for one ad. It holds the click link, image and icon URL strings, width, height,
 * title, description and tracks, each filled through a setter.
 */
package com.pritatec.sdk.adnative;

/**
 * 广告服务返回的一条广告
 */
public class AdObject {
    private String clickUrl;
    /**
     * A single String, not a list; nothing in this class splits it into several URLs.
     */
    private String imageUrls;
    private String iconUrls;
    /**
     * Stored as given, with no unit or range check.
     */
    private int width;
    private int height;
    private String title;
    private String desc;
    private String tracks;

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(String iconUrls) {
        this.iconUrls = iconUrls;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTracks(String tracks) {
        this.tracks = tracks;
    }
}
