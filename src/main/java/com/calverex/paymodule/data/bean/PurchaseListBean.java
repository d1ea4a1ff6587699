/*
 * Holds the purchase list as groups of rows, each row with price, amount, limits, stock and
 * selection. Amount, max and selection can be changed in code, so the list screen can edit
 * quantities and picks in place. Each row can also keep its own ImageView for the selection mark.
 */
package com.calverex.paymodule.data.bean;

import android.widget.ImageView;

import java.util.List;

/**
 * The purchase list (the purchase cart), its rows in groups.
 */
public class PurchaseListBean {

    /**
     * Outer list is the groups, inner list the rows of one group; either level may be empty.
     */
    private List<List<UseBean>> use;

    public List<List<UseBean>> getUse() {
        return use;
    }

    public static class UseBean {

        private String id;
        private String price;
        /**
         * Current quantity; has a setter so the screen can change it. With max 0 only min bounds
         * it, for example min 2 allows 2 and more.
         */
        private int amount;
        private int min;
        private int max;
        /**
         * Stock is text; parse before comparing with amount.
         */
        private String stock;
        private String img;
        private String title;
        private String spec;
        private String sn;
        private String unit;
        private boolean sel;
        /**
         * A view reference held on the row; transient, so Java serialization and Gson's default
         * settings skip it, and it stays null after the row is parsed until setIvSel is called.
         */
        private transient ImageView ivSel;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * Changes only the local value; nothing here sends it anywhere.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getMin() {
            return min;
        }

        /**
         * 0 means no limit.
         */
        public int getMax() {
            return max;
        }

        /**
         * Lets the limit be changed locally, for example to cap a row at its stock.
         */
        public void setMax(int max) {
            this.max = max;
        }

        public String getStock() {
            return stock;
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

        public String getUnit() {
            return unit;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        public ImageView getIvSel() {
            return ivSel;
        }

        public void setIvSel(ImageView ivSel) {
            this.ivSel = ivSel;
        }
    }
}
