/*
 * Holds one page of an order list as plain getters and setters with no logic: page carries the
 * paging position, list the orders on it, and each order nests its status and its line items.
 * Values are stored exactly as set, with no validation. Only the nested ListBean, StatusBean and
 * OrderItemBean implement Serializable, so single orders, not the page wrapper, are marked for
 * Java serialization.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of orders.
 */
public class OrderListBean {

    /**
     * Paging position of this page; null until set, so readers must check it before asking for the
     * current or last page.
     */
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

    /**
     * One order. Money fields stay strings exactly as set, so any sum or comparison needs parsing
     * first.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String sn;
        private String created;
        /**
         * Status is split into a code and a display text, so a check can compare the code while
         * getTxt() supplies what is shown.
         */
        private StatusBean status;
        /**
         * Order total kept apart from tradeTotalFee, which belongs to the trade named by tradeId;
         * the two are separate fields and nothing here keeps them equal.
         */
        private String totalFee;
        private String tradeId;
        private String tradeTotalFee;
        /**
         * Raw ext string, left unparsed; this bean gives no typed view of it.
         */
        private String ext;
        /**
         * Line items of the order; null until set.
         */
        private List<OrderItemBean> orderItem;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public StatusBean getStatus() {
            return status;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getTradeId() {
            return tradeId;
        }

        public void setTradeId(String tradeId) {
            this.tradeId = tradeId;
        }

        public String getTradeTotalFee() {
            return tradeTotalFee;
        }

        public void setTradeTotalFee(String tradeTotalFee) {
            this.tradeTotalFee = tradeTotalFee;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public List<OrderItemBean> getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(List<OrderItemBean> orderItem) {
            this.orderItem = orderItem;
        }

        public static class StatusBean implements Serializable {

            private String status;
            private String txt;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTxt() {
                return txt;
            }

            public void setTxt(String txt) {
                this.txt = txt;
            }
        }

        public static class OrderItemBean implements Serializable {

            private String id;
            private String title;
            private String img;
            /**
             * Item count as a primitive int, so an item built without a value reads 0 rather than
             * null.
             */
            private int amount;
            /**
             * Sale type kept as a string code; the bean does not check it against any fixed set.
             */
            private String saleType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getSaleType() {
                return saleType;
            }

            public void setSaleType(String saleType) {
                this.saleType = saleType;
            }
        }
    }
}
