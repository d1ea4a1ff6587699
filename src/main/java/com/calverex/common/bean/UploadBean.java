package com.calverex.common.bean;

/**
 * An uploaded image: path is the server-side path to send back, url the full address to show.
 */
public class UploadBean {

    /**
     * Both are null when the answer omits them.
     */
    private String path;
    private String url;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
