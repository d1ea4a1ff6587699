/*
 * Holds the version check result: an upgrade flag and an info block with content text, is_force
 * and a url, with no logic.
 */
package com.calverex.common.bean;

import java.io.Serializable;

/**
 * Version check answer; info.is_force equal to FORCE makes the update mandatory.
 */
public class UpdateBean implements Serializable {

    /**
     * A string, so compare with FORCE.equals(info.getIs_force()): "1" makes the update mandatory,
     * while "0", null or any other text does not.
     */
    public static final String FORCE = "1";

    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean upgrade;
    private InfoBean info;

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {

        private String content;
        private String is_force;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIs_force() {
            return is_force;
        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
