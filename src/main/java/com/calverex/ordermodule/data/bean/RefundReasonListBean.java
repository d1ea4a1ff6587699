/*
 * Holds the list of refund causes, each with an id and the text shown.
 */
package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * The causes a refund can be asked for.
 */
public class RefundReasonListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * The id is what goes back with a request; cause is the text shown to the user.
         */
        private String id;
        private String cause;

        public String getId() {
            return id;
        }

        public String getCause() {
            return cause;
        }
    }
}
