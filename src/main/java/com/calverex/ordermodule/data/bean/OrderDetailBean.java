/*
 * Parse target for one buyer order. It holds ids, type and status, two long time values, the
 * consignee, the item list, seven fee strings and a log. Only the status can be changed after
 * parsing, either by replacing the StatusBean or by setting its code and text. A new state can
 * therefore be set without parsing the order again.
 */
package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * One buyer order, as api/orders/detail answers it.
 */
public class OrderDetailBean {

    private String id;
    private String sn;
    private String tradeId;
    private String type;
    /**
     * status holds a String code and its display text.
     */
    private StatusBean status;
    /**
     * time and payExpireAt are longs, so they can be compared or subtracted directly, unlike the
     * string fields.
     */
    private long time;
    private long payExpireAt;
    private String ext;
    private String updated;
    private ConsigneeBean consignee;
    /**
     * orderItem is a list despite its singular name, and each entry has its own id, count and sale
     * type.
     */
    private List<OrderItemBean> orderItem;
    /**
     * All seven fees stay as the Strings received. Any arithmetic on them needs them parsed first,
     * and a missing key leaves null.
     */
    private String totalFee;
    private String goodsTotalFee;
    private String freightFee;
    private String promotionFee;
    private String tradeTotalFee;
    private String installFee;
    private String subsidyFee;
    private List<LogBean> log;

    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getType() {
        return type;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public long getPayExpireAt() {
        return payExpireAt;
    }

    public String getExt() {
        return ext;
    }

    public String getUpdated() {
        return updated;
    }

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public List<OrderItemBean> getOrderItem() {
        return orderItem;
    }

    public String getTotalFee() {
        return totalFee;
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

    public String getTradeTotalFee() {
        return tradeTotalFee;
    }

    public String getInstallFee() {
        return installFee;
    }

    public String getSubsidyFee() {
        return subsidyFee;
    }

    public List<LogBean> getLog() {
        return log;
    }

    public static class StatusBean {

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

    /**
     * Has the same three fields as AuditOrderBean's consignee, but it is a separate class.
     */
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

        private String id;
        /**
         * The item count is an int, while price stays a String.
         */
        private int amount;
        private String saleType;
        private String img;
        private String title;
        private String price;
        private String spec;

        public String getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public String getSaleType() {
            return saleType;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getSpec() {
            return spec;
        }
    }

    /**
     * Each log entry is a title and text pair.
     */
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
}
