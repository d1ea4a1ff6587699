/*
 * Holds the withdrawal accounts as a flat list. Each row keeps only an id, a type and the ext
 * text; the holder and number live inside ext and are read by parsing it into an AccountBean.
 */
package com.calverex.personmodule.data.bean;

import java.util.List;

/**
 * The withdrawal accounts: type 1 Alipay, 2 bank card; ext holds an AccountBean as JSON.
 */
public class AccountListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private int type;
        /**
         * JSON text rather than an object; AccountBean.toString writes this form.
         */
        private String ext;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }
    }
}
