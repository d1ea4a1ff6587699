/*
 * Holds one page of purchase goods with paging data. Each row carries price, stock, unit, minimum
 * quantity and a selection flag. Only the flag can be changed, so a list screen can track picks
 * without touching the answer data.
 */
package com.calverex.paymodule.data.bean;

import com.calverex.common.bean.PageBean;

import java.util.List;

/**
 * A page of purchase goods.
 */
public class PurchaseGoodsBean {

    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String id;
        /**
         * Minimum quantity as int; 0 if the answer omits it.
         */
        private int min;
        /**
         * Stock is text here, not int; parse before comparing with min.
         */
        private String stock;
        private String img;
        private String title;
        private String spec;
        private String sn;
        private String price;
        private String unit;
        /**
         * UI selection state; false until setSel is called.
         */
        private boolean sel;

        public String getId() {
            return id;
        }

        public int getMin() {
            return min;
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

        public String getPrice() {
            return price;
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
    }
}
