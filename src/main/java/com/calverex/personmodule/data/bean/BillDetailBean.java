/*
 * Holds one bill for display: a title, then rows kept in the order the server sends them.
 */
package com.calverex.personmodule.data.bean;

import java.util.List;

/**
 * One bill: a title line and label/value rows.
 */
public class BillDetailBean {

    private String title;
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One row: getTxt gives the label and getVal the value, both as text.
     */
    public static class ListBean {

        private String txt;
        private String val;

        public String getTxt() {
            return txt;
        }

        public String getVal() {
            return val;
        }
    }
}
