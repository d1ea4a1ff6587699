package com.calverex.common.bean;

import java.io.Serializable;

/**
 * A goods video: url of the clip, img its cover, height in dp, length in seconds.
 */
public class VideoBean implements Serializable {

    /**
     * Serializable so it can travel in an Intent or Bundle; every field added must be serializable
     * too.
     */
    private String url;
    private String img;
    /**
     * Height is a String while seconds is an int; parse height before using it as a number.
     */
    private String height;
    private int seconds;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
