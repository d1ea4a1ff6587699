/*
 * Holds one page of the store's orders plus the paging data for loading the next page. Each order
 * row carries ids, state, buyer identity, contact, a summary of goods, the total and the creation
 * time, all read-only.
 */
package com.calverex.ordermodule.data.bean;

import com.calverex.common.bean.PageBean;

import java.util.List;

/**
 * A page of the store's orders.
 */
public class StoreOrderBean {

    /**
     * Paging data for the list; its fields decide whether another page can be loaded.
     */
    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        private String sn;
        /**
         * State code plus display text; the code is what screens compare, the text is what they
         * show.
         */
        private StatusBean status;
        /**
         * Only a display text about the buyer's identity.
         */
        private IdentityBean identity;
        private String contactName;
        /**
         * Per-item image and count only, enough for a thumbnail row; full goods data comes from
         * the detail answer.
         */
        private List<OrderItemBean> orderItem;
        /**
         * Total as text; parse before any arithmetic.
         */
        private String totalFee;
        /**
         * Creation time kept as text as sent, not parsed into a date.
         */
        private String created;
        /**
         * Distributor store text; may be null when the order has none.
         */
        private String distributorStore;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public StatusBean getStatus() {
            return status;
        }

        public IdentityBean getIdentity() {
            return identity;
        }

        public String getContactName() {
            return contactName;
        }

        public List<OrderItemBean> getOrderItem() {
            return orderItem;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public String getCreated() {
            return created;
        }

        public String getDistributorStore() {
            return distributorStore;
        }

        public static class StatusBean {

            private String status;
            private String txt;

            public String getStatus() {
                return status;
            }

            public String getTxt() {
                return txt;
            }
        }

        public static class IdentityBean {

            private String txt;

            public String getTxt() {
                return txt;
            }
        }

        public static class OrderItemBean {

            private String img;
            private int amount;

            public String getImg() {
                return img;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
