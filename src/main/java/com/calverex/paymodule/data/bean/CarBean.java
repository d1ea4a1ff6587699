/*
 * Holds a shopping cart as two lists of UseBean rows: use splits the rows into inner lists, and
 * invalid keeps its rows apart from them. Each row carries its id, amount, price, selection flag,
 * purchase bounds and brand. A row also holds a view reference and an original price that are
 * transient, so Java serialization leaves them out.
 */
package com.calverex.paymodule.data.bean;

import android.widget.ImageView;

import java.util.List;

/**
 * The mall cart: usable rows grouped by brand, and the rows that can no longer be bought.
 */
public class CarBean {

    /**
     * Each inner list is one group of rows. The getters return these lists themselves, so any
     * change a caller makes shows up here.
     */
    private List<List<UseBean>> use;
    private List<UseBean> invalid;

    public List<List<UseBean>> getUse() {
        return use;
    }

    public List<UseBean> getInvalid() {
        return invalid;
    }

    /**
     * One cart row; invalid is true for a usable row (the cart sets it on the usable groups).
     */
    public static class UseBean {

        private String id;
        private int amount;
        private String price;
        private boolean sel;
        private boolean invalid;
        private String img;
        private String title;
        private String spec;
        private String saleType;
        private String ext;
        private int min;
        private int max;
        private BrandBean brand;
        /**
         * The selection icon of the row's view, set by setImgSel and read by getmIvSel. It is
         * transient, so serialization skips the view.
         */
        private transient ImageView mIvSel;
        /**
         * Stays null until setPrice first runs. While it is null, getOriginalPrice falls back to
         * price.
         */
        private transient String originalPrice;

        public String getId() {
            return id;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getPrice() {
            return price;
        }

        /**
         * The first call keeps the server's price, which getOriginalPrice gives back after a sale
         * price replaced it.
         */
        public void setPrice(String price) {
            // A null originalPrice marks that no price has been replaced yet. With price "120.00",
            // setPrice("99.00") keeps "120.00" here; a later setPrice("88.00") leaves it at
            // "120.00".
            if (originalPrice == null) {
                originalPrice = this.price;
            }
            this.price = price;
        }

        public String getOriginalPrice() {
            // With no setPrice call, this is simply the current price.
            return originalPrice != null ? originalPrice : price;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        public boolean isInvalid() {
            return invalid;
        }

        public void setInvalid(boolean invalid) {
            this.invalid = invalid;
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

        public String getSaleType() {
            return saleType;
        }

        public String getExt() {
            return ext;
        }

        public int getMin() {
            return min;
        }

        public int getMax() {
            return max;
        }

        public BrandBean getBrand() {
            return brand;
        }

        public ImageView getmIvSel() {
            return mIvSel;
        }

        public void setImgSel(ImageView ivSel) {
            this.mIvSel = ivSel;
        }

        public static class BrandBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
