/*
 * Holds a single list of entries, each with an id, picture, title, price and sale type. Unlike
 * AddressBean or CouponBean it carries no page info, so a list screen cannot learn paging from it.
 */
package com.calverex.common.bean;

import java.util.List;

/**
 * A page of recommended goods.
 */
public class CommentBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * An int here, while ShopManager.loadGoodsDetails takes a String id, so passing this value
         * on needs a conversion.
         */
        private int id;
        private String img;
        private String title;
        private String price;
        private String saleType;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }
    }
}
