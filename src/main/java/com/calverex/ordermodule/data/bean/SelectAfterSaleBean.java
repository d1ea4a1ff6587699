/*
 * Lists the items of an order, each with its after-sale state, so one can be picked for a refund
 * or return request. The status and the return order id can be changed in code, so the list can
 * show a new state without reloading.
 */
package com.calverex.ordermodule.data.bean;

import java.util.List;

/**
 * The items of an order with each one's after-sale state.
 */
public class SelectAfterSaleBean {

    private List<OrderItemBean> orderItem;

    public List<OrderItemBean> getOrderItem() {
        return orderItem;
    }

    public static class OrderItemBean {

        private String img;
        private String title;
        private String spec;
        /**
         * Amount is an int here while price stays text, so totals need the price parsed first.
         */
        private int amount;
        private String price;
        /**
         * State code plus its display text; both have setters so a row can be marked as claimed in
         * place.
         */
        private StatusBean status;
        /**
         * Read-only; identifies the item within the order for an after-sale request.
         */
        private String ordersItemId;
        /**
         * Has a setter, so once a return is made the new return order id can be stored on the row.
         */
        private String returnOrdersId;

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSpec() {
            return spec;
        }

        public int getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }

        public StatusBean getStatus() {
            return status;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public String getOrdersItemId() {
            return ordersItemId;
        }

        public String getReturnOrdersId() {
            return returnOrdersId;
        }

        public void setReturnOrdersId(String returnOrdersId) {
            this.returnOrdersId = returnOrdersId;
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
    }
}
