/*
 * Holds the detail of one store order: buyer identity, state, delivery and collection contacts,
 * goods, fees, log, distributor and settlement. All fields are read-only and filled from the
 * answer. The nested types mirror the JSON objects, and consignee and collection share one type.
 */
package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * One store order, as api/manage/detail answers it.
 */
public class StoreOrderDetailBean {

    private IdentityBean identity;
    private StatusBean status;
    /**
     * Delivery contact; same shape as collection, so one view can show either.
     */
    private ConsigneeBean consignee;
    /**
     * Collection contact, parsed into ConsigneeBean; may be null when the answer has no such
     * object.
     */
    private ConsigneeBean collection;
    /**
     * Goods lines of the order; amount here is text, unlike the int amount in the store order
     * list.
     */
    private List<OrderItemBean> orderItem;
    /**
     * Fees are text; parse before summing, for example goodsTotalFee plus freightFee minus
     * promotionFee.
     */
    private String goodsTotalFee;
    private String freightFee;
    private String promotionFee;
    private String totalFee;
    /**
     * Ordered log entries of title and text, returned as the same list instance.
     */
    private List<LogBean> log;
    private String distributorStore;
    /**
     * Settlement data; only the distributor base fee is read.
     */
    private SettlementBean settlement;

    public IdentityBean getIdentity() {
        return identity;
    }

    public StatusBean getStatus() {
        return status;
    }

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public ConsigneeBean getCollection() {
        return collection;
    }

    public List<OrderItemBean> getOrderItem() {
        return orderItem;
    }

    public String getGoodsTotalFee() {
        return goodsTotalFee;
    }

    public String getFreightFee() {
        return freightFee;
    }

    public String getPromotionFee() {
        return promotionFee;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public List<LogBean> getLog() {
        return log;
    }

    public String getDistributorStore() {
        return distributorStore;
    }

    public SettlementBean getSettlement() {
        return settlement;
    }

    public static class IdentityBean {

        private String txt;

        public String getTxt() {
            return txt;
        }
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

    public static class OrderItemBean {

        private String img;
        private String title;
        private String spec;
        private String amount;
        private String price;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSpec() {
            return spec;
        }

        public String getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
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
     * Wraps the distributor's base fee as text; the whole object can be null, so check
     * getSettlement() first.
     */
    public static class SettlementBean {

        private String distributorBaseFee;

        public String getDistributorBaseFee() {
            return distributorBaseFee;
        }
    }
}
