/*
 * Holds one page of goods from a list request. page supplies getLastPage, which EventListActivity
 * compares with its page counter to stop loading more. ListBean is one entry; it has no setters,
 * and its fields stay at their defaults until something outside fills them.
 */
package com.calverex.goodsmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of goods from the list endpoints.
 */
public class GoodsBean {

    /**
     * Null if the answer carries no list; callers pass it straight to their adapters.
     */
    private List<ListBean> list;
    private PageBean page;

    public List<ListBean> getList() {
        return list;
    }

    public PageBean getPage() {
        return page;
    }

    public static class ListBean {

        private String id;
        private String img;
        private String title;
        private String price;
        private String ext;
        private String saleType;
        /**
         * skuCount is an int (0 when absent), while soldCount and stockCount below are Strings and
         * must be parsed before any numeric use.
         */
        private int skuCount;
        private String soldCount;
        private String stockCount;
        /**
         * tag, applyAmount and saleAmount are plain text as received; nothing here checks or
         * parses them.
         */
        private String tag;
        private String applyAmount;
        private String saleAmount;

        public String getId() {
            return id;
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

        public String getExt() {
            return ext;
        }

        public String getSaleType() {
            return saleType;
        }

        public int getSkuCount() {
            return skuCount;
        }

        public String getSoldCount() {
            return soldCount;
        }

        public String getStockCount() {
            return stockCount;
        }

        public String getTag() {
            return tag;
        }

        public String getApplyAmount() {
            return applyAmount;
        }

        public String getSaleAmount() {
            return saleAmount;
        }
    }
}
