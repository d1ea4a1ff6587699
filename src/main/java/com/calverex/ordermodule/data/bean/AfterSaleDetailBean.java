/*
 * Read-only parse target for one after-sale application. It holds the application's own id and sn,
 * plus an OrderItemBean. That bean carries the returned item, the request, the audit result, the
 * timestamps of each step and two shipping records. No field has a renaming annotation, so each
 * JSON key must match the field name exactly. Its nested status and shipping types belong to this
 * class and are not shared with the other after-sale beans.
 */
package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * One after-sale application with its order item, as api/service/detail answers it.
 */
public class AfterSaleDetailBean {

    private String id;
    private String sn;
    private OrderItemBean orderItem;

    public String getId() {
        return id;
    }

    public String getSn() {
        return sn;
    }

    public OrderItemBean getOrderItem() {
        return orderItem;
    }

    public static class OrderItemBean {

        /**
         * Status here has a String code plus display text, while AfterSaleRecordBean's status code
         * is an int, so the two types cannot be swapped.
         */
        private StatusBean status;
        private String img;
        private String title;
        private String spec;
        private String price;
        /**
         * amount is an int here, but a String in the record list bean.
         */
        private int amount;
        private String returnOrdersSn;
        private String type;
        private String cause;
        private String buyExplain;
        /**
         * Evidence pictures arrive as plain strings, unlike the UploadBean list in
         * ApplyAfterSaleBean.
         */
        private List<String> evidenceImg;
        private String auditMessage;
        private String returnOrdersId;
        private String ordersItemId;
        /**
         * The five time fields are kept as the strings received, and any whose key is absent stays
         * null.
         */
        private String createdAt;
        private String dealerReturnAt;
        private String makerGetAt;
        private String makerSendAt;
        private String successAt;
        /**
         * backShipData and outShipData share one type, each holding a company and a number.
         */
        private BackShipDataBean backShipData;
        private BackShipDataBean outShipData;

        public StatusBean getStatus() {
            return status;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSpec() {
            return spec;
        }

        public String getPrice() {
            return price;
        }

        public int getAmount() {
            return amount;
        }

        public String getReturnOrdersSn() {
            return returnOrdersSn;
        }

        public String getType() {
            return type;
        }

        public String getCause() {
            return cause;
        }

        public String getBuyExplain() {
            return buyExplain;
        }

        public List<String> getEvidenceImg() {
            return evidenceImg;
        }

        public String getAuditMessage() {
            return auditMessage;
        }

        public String getReturnOrdersId() {
            return returnOrdersId;
        }

        public String getOrdersItemId() {
            return ordersItemId;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getDealerReturnAt() {
            return dealerReturnAt;
        }

        public String getMakerGetAt() {
            return makerGetAt;
        }

        public String getMakerSendAt() {
            return makerSendAt;
        }

        public String getSuccessAt() {
            return successAt;
        }

        public BackShipDataBean getBackShipData() {
            return backShipData;
        }

        public BackShipDataBean getOutShipData() {
            return outShipData;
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

        /**
         * The only nested type here with setters, so its company and number can be filled on the
         * client as well as parsed.
         */
        public static class BackShipDataBean {

            private String company;
            private String number;

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }
    }
}
