/*
 * One page of a user's delivery addresses: the outer bean pairs a PageBean with the rows. Each
 * ListBean row holds an id, the contact's name and phone, a region text and the default flag. All
 * fields have setters, so screens can change a row in place.
 */
package com.calverex.common.bean;

import java.util.List;

/**
 * A page of delivery addresses; is_default is 1 for the default one.
 */
public class AddressBean {

    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String id;
        private String contact_name;
        private String contact_phone;
        private String region;
        /**
         * An int, not a boolean: if the answer leaves it out and nothing sets it, it stays 0,
         * which does not mark the default.
         */
        private int is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }
    }
}
