/*
 * Parse target for one page of after-sale records. It holds paging data in a PageBean and a list
 * whose entries each wrap one OrderItemBean. Every row value is a string except the status code.
 * The shapes differ from AfterSaleDetailBean even where names match, so the classes stay separate.
 * Only status, its parts and returnOrdersId have setters, so code can change a row in place
 * without parsing again.
 */
package com.calverex.ordermodule.data.bean;

import com.calverex.common.bean.PageBean;

import java.util.List;

/**
 * A page of the buyer's after-sale applications.
 */
public class AfterSaleRecordBean {

    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Each entry adds one level, orderItem, around the row data, so readers go through
     * getOrderItem() first.
     */
    public static class ListBean {

        private OrderItemBean orderItem;

        public OrderItemBean getOrderItem() {
            return orderItem;
        }

        public static class OrderItemBean {

            private String returnOrdersSn;
            private StatusBean status;
            private String type;
            private String createdAt;
            private String img;
            private String price;
            private String title;
            private String spec;
            /**
             * amount is a String here, whereas the detail bean reads it as an int.
             */
            private String amount;
            private String returnOrdersId;
            private String ordersItemId;

            public String getReturnOrdersSn() {
                return returnOrdersSn;
            }

            public StatusBean getStatus() {
                return status;
            }

            /**
             * A row's status can be changed either by replacing the whole StatusBean or by editing
             * its code and text, since StatusBean has setters too.
             */
            public void setStatus(StatusBean status) {
                this.status = status;
            }

            public String getType() {
                return type;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getImg() {
                return img;
            }

            public String getPrice() {
                return price;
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

            public String getReturnOrdersId() {
                return returnOrdersId;
            }

            public void setReturnOrdersId(String returnOrdersId) {
                this.returnOrdersId = returnOrdersId;
            }

            public String getOrdersItemId() {
                return ordersItemId;
            }

            public static class StatusBean {

                /**
                 * The status code is an int in this list, but a String in AfterSaleDetailBean's
                 * StatusBean.
                 */
                private int status;
                private String txt;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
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
}
