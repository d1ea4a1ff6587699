/*
 * Holds the detail of one purchase or sales order: its ids, state, consignee, payment fields, a
 * log and its goods. The goods sit in an OrderItemBean that splits them into shipped parcels,
 * unshipped goods and received goods. Fields have getters only, apart from DeliveryBean, so an
 * instance is filled from outside, such as by reflective JSON parsing, and then only read.
 */
package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * One traditional purchase or sales order, with its goods grouped by parcel.
 */
public class OrderDetailsBean {

    private String id;
    private String tradeId;
    /**
     * A wrapper with one status string; it can be null if the answer lacks it, so check before
     * calling getStatus().
     */
    private StatusBean status;
    private ConsigneeBean consignee;
    private String paymentType;
    private String postscript;
    /**
     * All fees are text, not numbers, so they must be parsed before any sum or comparison; an
     * empty or malformed value fails parsing.
     */
    private String goodsTotalFee;
    private String promotionFee;
    private String subsidyFee;
    private String tradeTotalFee;
    private String installFee;
    /**
     * Ordered log entries, each a title and text; the getter hands back this same list, so
     * changing it changes the bean.
     */
    private List<LogBean> log;
    /**
     * Goods in three lists by shipping state; any of them may be null or empty when the order has
     * no goods in that state.
     */
    private OrderItemBean orderItem;

    public String getId() {
        return id;
    }

    public String getTradeId() {
        return tradeId;
    }

    public StatusBean getStatus() {
        return status;
    }

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getPostscript() {
        return postscript;
    }

    public String getGoodsTotalFee() {
        return goodsTotalFee;
    }

    public String getPromotionFee() {
        return promotionFee;
    }

    public String getSubsidyFee() {
        return subsidyFee;
    }

    public String getTradeTotalFee() {
        return tradeTotalFee;
    }

    public String getInstallFee() {
        return installFee;
    }

    public List<LogBean> getLog() {
        return log;
    }

    public OrderItemBean getOrderItem() {
        return orderItem;
    }

    public static class StatusBean {

        private String status;

        public String getStatus() {
            return status;
        }
    }

    public static class ConsigneeBean {

        private String contactName;
        private String contactPhone;
        private String address;

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class LogBean {

        private String title;
        private String txt;

        public String getTitle() {
            return title;
        }

        public String getTxt() {
            return txt;
        }
    }

    /**
     * Each goods row uses ParcelGoodsBean, so screens can draw shipped, unshipped and received
     * goods with one layout.
     */
    public static class OrderItemBean {

        /**
         * One entry per parcel sent, each with its own goods list.
         */
        private List<DeliveryBean> delivery;
        private List<ParcelGoodsBean> unShipped;
        private List<ParcelGoodsBean> receive;

        public List<DeliveryBean> getDelivery() {
            return delivery;
        }

        public List<ParcelGoodsBean> getUnShipped() {
            return unShipped;
        }

        public List<ParcelGoodsBean> getReceive() {
            return receive;
        }
    }

    /**
     * The only nested type here with setters, so a parcel can be built or changed in code as well
     * as read from the answer.
     */
    public static class DeliveryBean {

        private String id;
        private String name;
        private List<ParcelGoodsBean> list;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ParcelGoodsBean> getList() {
            return list;
        }

        public void setList(List<ParcelGoodsBean> list) {
            this.list = list;
        }
    }

    /**
     * Price and amount are text, so a line total such as "12.50" times "3" needs both parsed
     * first.
     */
    public static class ParcelGoodsBean {

        private String img;
        private String title;
        private String price;
        private String unit;
        private String amount;
        private String spec;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public String getAmount() {
            return amount;
        }

        public String getSpec() {
            return spec;
        }
    }
}
