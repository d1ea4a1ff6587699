/*
 * Holds the detail parameters of a goods item as three independent fields, with no logic beyond
 * getters and setters; AttrsBean rows are name and value pairs kept in list order.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods parameters: the detail HTML body, the detail video and the attribute rows.
 */
public class ParamsBean implements Serializable {

    /**
     * HTML kept as one raw string; rendering it is up to the caller.
     */
    private String body;
    private VideoBean detailVideo;
    private List<AttrsBean> attrs;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public VideoBean getDetailVideo() {
        return detailVideo;
    }

    public void setDetailVideo(VideoBean detailVideo) {
        this.detailVideo = detailVideo;
    }

    public List<AttrsBean> getAttrs() {
        return attrs;
    }

    public void setAttrs(List<AttrsBean> attrs) {
        this.attrs = attrs;
    }

    /**
     * Neither name nor val is checked, so duplicate names can sit side by side in attrs.
     */
    public static class AttrsBean implements Serializable {

        private String name;
        private String val;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
