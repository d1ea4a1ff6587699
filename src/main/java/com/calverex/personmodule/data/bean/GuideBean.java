/*
 * Holds one page of shopping guides: paging data plus rows of id, contact name and mobile.
 */
package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of shopping guides.
 */
public class GuideBean {

    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * An int here, where the other list beans in this package use text ids.
         */
        private int id;
        private String contactName;
        private String mobile;

        public int getId() {
            return id;
        }

        public String getContactName() {
            return contactName;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
