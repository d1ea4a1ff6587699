/*
 * Holds one page of recommended goods: the items in list and the paging data in page. ListBean is
 * one item; its private fields are never assigned here, so they keep their defaults (null, or 0
 * for the ints) until something outside fills them by reflection, for example a JSON mapper.
 */
package com.calverex.goodsmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of recommended goods.
 */
public class CommentBean {

    private List<ListBean> list;
    private PageBean page;

    public List<ListBean> getList() {
        return list;
    }

    public PageBean getPage() {
        return page;
    }

    public static class ListBean {

        /**
         * Unlike the String ids in GoodsBean and PictureSearchBean, this id is an int, and it
         * reads 0 when absent.
         */
        private int id;
        private String img;
        private String title;
        private String subtitle;
        private String sn;
        /**
         * Prices are kept as received text, so formatting and any arithmetic are up to the caller.
         */
        private String price;
        private String makerPrice;
        private String saleType;
        private String ext;
        /**
         * An int that is 0 when absent, while GoodsBean keeps soldCount as a String.
         */
        private int soldCount;
        private String kinds;

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getSn() {
            return sn;
        }

        public String getPrice() {
            return price;
        }

        public String getMakerPrice() {
            return makerPrice;
        }

        public String getSaleType() {
            return saleType;
        }

        public String getExt() {
            return ext;
        }

        public int getSoldCount() {
            return soldCount;
        }

        public String getKinds() {
            return kinds;
        }
    }
}
