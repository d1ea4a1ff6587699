/*
 * Lists the goods of one sales order that are still waiting to be shipped, each row with its stock
 * and unshipped count. Only the selected flag and the number to send can be changed, so a shipping
 * screen can mark rows and set quantities on them. Rows are Serializable, so the chosen ones can
 * be passed between screens.
 */
package com.calverex.ordermodule.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The goods of a sales order that can still be shipped.
 */
public class OrderSendBean {

    private String id;
    private List<ListBean> list;

    public String getId() {
        return id;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable so rows can go into an Intent or Bundle; every field is a String, int or
     * boolean, which keeps that working.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String itemOrdersId;
        private String img;
        private String title;
        private String spec;
        private String sn;
        private String price;
        private String unit;
        /**
         * Units not yet shipped; a number chosen to send is only meaningful between 1 and this
         * count.
         */
        private int undeliverAmount;
        /**
         * Units in stock; together with undeliverAmount it limits how many units can be sent now.
         */
        private int stock;
        private String itemStatus;
        /**
         * Set by the picking screen, not by the answer; false until setSelected is called.
         */
        private boolean selected;
        /**
         * Quantity chosen to send; 0 until setNumber is called, so an unset row sends nothing.
         */
        private int number;

        public String getId() {
            return id;
        }

        public String getItemOrdersId() {
            return itemOrdersId;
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

        public String getSn() {
            return sn;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public int getUndeliverAmount() {
            return undeliverAmount;
        }

        public int getStock() {
            return stock;
        }

        public String getItemStatus() {
            return itemStatus;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}
