/*
 * Holds the sessions of a venue as a list of ListBean. Only the select flag can be changed in
 * code; all other fields come from outside.
 */
package com.calverex.goodsmodule.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Sessions (tabs) of a flash-sale or long-sale venue.
 */
public class FlashSaleTitleBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable, so a session can travel in an Intent or Bundle extra.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String title;
        private String time;
        /**
         * Primitive longs, so a missing value reads as 0 and not null.
         */
        private long startAt;
        private long endAt;
        private boolean select;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public long getStartAt() {
            return startAt;
        }

        public long getEndAt() {
            return endAt;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * The only setter, so a screen can mark which session is chosen on the item itself.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
