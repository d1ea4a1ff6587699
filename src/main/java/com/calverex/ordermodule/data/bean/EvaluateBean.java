/*
 * One review form row. ordersItemId and img come from the server and have no setters. rank,
 * anonymous, content, paths and uploads are set as the form is filled. rank and anonymous are
 * strings, not numbers or booleans.
 */
package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * One order item to review; paths and uploads are filled on the client.
 */
public class EvaluateBean {

    private String ordersItemId;
    private String img;
    private String rank;
    private String anonymous;
    private String content;
    /**
     * paths and uploads are two separate lists; nothing here keeps their lengths or order in step.
     */
    private List<String> paths;
    private List<String> uploads;

    public String getOrdersItemId() {
        return ordersItemId;
    }

    public String getImg() {
        return img;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void setPaths(List<String> paths) {
        this.paths = paths;
    }

    public List<String> getUploads() {
        return uploads;
    }

    public void setUploads(List<String> uploads) {
        this.uploads = uploads;
    }
}
