/*
 * One page of coupons: a PageBean and a list of rows. Each row mixes numbers kept as ints (id,
 * type, quota amount, status, stock) with texts kept as strings (name, title, condition, discount,
 * indateData), plus a selected flag. GoodsDetailsBean.CouponBean reuses these rows for its receive
 * and use lists.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of coupons.
 */
public class CouponBean {

    /**
     * The outer bean is not Serializable, unlike its rows, so only single rows or lists of rows
     * can go into a Bundle.
     */
    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Must stay Serializable: GoodsDetailsBean is Serializable and holds lists of these rows, and
     * serializing it would otherwise throw NotSerializableException.
     */
    public static class ListBean implements Serializable {

        private int id;
        private String name;
        private String title;
        private int type;
        private String condition;
        /**
         * Kept as text; callers parse it before any arithmetic.
         */
        private String discount;
        private String indateData;
        private int quotaAmount;
        private int status;
        private int stock;
        /**
         * Starts false and changes only through setSelected; nothing else in the bean changes it.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getIndateData() {
            return indateData;
        }

        public void setIndateData(String indateData) {
            this.indateData = indateData;
        }

        public int getQuotaAmount() {
            return quotaAmount;
        }

        public void setQuotaAmount(int quotaAmount) {
            this.quotaAmount = quotaAmount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
