/*
 * Wraps one page of logistics companies. page holds the shared paging values and list holds the
 * rows, each with a String id, a company name and a contact name and phone.
 */
package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of logistics companies; ListBean is also the answer for one company.
 */
public class LogisticsBean {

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
         * This id is a String, unlike the int ids in some other beans, so compare it with equals
         * and not ==.
         */
        private String id;
        private String company_name;
        private String contact_name;
        /**
         * The phone is kept as text, which keeps any leading zeros or symbols exactly as received.
         */
        private String contact_phone;

        public String getId() {
            return id;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getContact_name() {
            return contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }
    }
}
