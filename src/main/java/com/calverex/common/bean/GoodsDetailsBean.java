/*
 * Serializable so that a whole goods detail can be put into a Bundle or Intent extra. For that to
 * work, each nested value must be serializable too, and the coupon and comment rows are. The skus
 * text must be parsed on its own before the SKU map or the spec list can be used.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Goods details answer; skus is a JSON string holding the SKU map and the spec list.
 */
public class GoodsDetailsBean implements Serializable {

    private String id;
    private String title;
    private List<String> imgs;
    /**
     * Serializing this bean with mainVideo set needs VideoBean to be Serializable as well.
     */
    private VideoBean mainVideo;
    private String pdb;
    private String skus;
    private CouponBean coupon;
    /**
     * Reuses the evaluation rows of GoodsEvaluateBean, which are Serializable.
     */
    private List<GoodsEvaluateBean.ListBean> comment;
    private int cartTotal;
    private boolean fav;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public VideoBean getMainVideo() {
        return mainVideo;
    }

    public void setMainVideo(VideoBean mainVideo) {
        this.mainVideo = mainVideo;
    }

    public String getPdb() {
        return pdb;
    }

    public void setPdb(String pdb) {
        this.pdb = pdb;
    }

    public String getSkus() {
        return skus;
    }

    public void setSkus(String skus) {
        this.skus = skus;
    }

    public CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public List<GoodsEvaluateBean.ListBean> getComment() {
        return comment;
    }

    public void setComment(List<GoodsEvaluateBean.ListBean> comment) {
        this.comment = comment;
    }

    public int getCartTotal() {
        return cartTotal;
    }

    public void setCartTotal(int cartTotal) {
        this.cartTotal = cartTotal;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    /**
     * Shares its name with the top-level CouponBean and shadows it inside this class, so the row
     * type below has to be written with its full package name.
     */
    public static class CouponBean implements Serializable {

        /**
         * receive and use are separate lists of the same coupon row type.
         */
        private List<com.calverex.common.bean.CouponBean.ListBean> receive;
        private List<com.calverex.common.bean.CouponBean.ListBean> use;

        public List<com.calverex.common.bean.CouponBean.ListBean> getReceive() {
            return receive;
        }

        public void setReceive(List<com.calverex.common.bean.CouponBean.ListBean> receive) {
            this.receive = receive;
        }

        public List<com.calverex.common.bean.CouponBean.ListBean> getUse() {
            return use;
        }

        public void setUse(List<com.calverex.common.bean.CouponBean.ListBean> use) {
            this.use = use;
        }
    }
}
