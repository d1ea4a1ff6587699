/*
 * Holds one page of traditional purchase or sales orders with paging data. Each row carries ids,
 * the trade id, contact, total, creation time, a state code and a short goods summary.
 */
package com.calverex.ordermodule.data.bean;

import com.calverex.common.bean.PageBean;

import java.util.List;

/**
 * A page of traditional purchase or sales orders.
 */
public class TraditionOrderBean {

    /**
     * Paging data deciding whether more pages can be loaded.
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
         * Trade id, kept apart from id and sn; it is what ties the order to a payment.
         */
        private String tradeId;
        private String contactName;
        /**
         * Total as text; parse before arithmetic.
         */
        private String tradeTotalFee;
        private String created;
        /**
         * Just a state code here, with no display text, unlike the store order list.
         */
        private StatusBean status;
        /**
         * Per-item image, title and count for a compact row.
         */
        private List<OrderItemBean> orderItem;

        public String getId() {
            return id;
        }

        public String getSn() {
            return sn;
        }

        public String getTradeId() {
            return tradeId;
        }

        public String getContactName() {
            return contactName;
        }

        public String getTradeTotalFee() {
            return tradeTotalFee;
        }

        public String getCreated() {
            return created;
        }

        public StatusBean getStatus() {
            return status;
        }

        public List<OrderItemBean> getOrderItem() {
            return orderItem;
        }

        public static class StatusBean {

            private String status;

            public String getStatus() {
                return status;
            }
        }

        public static class OrderItemBean {

            private String img;
            private String title;
            /**
             * Count as int; 0 if the answer omits it.
             */
            private int amount;

            public String getImg() {
                return img;
            }

            public String getTitle() {
                return title;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
