/*
 * Holds a presell settlement: fee and price amounts as strings, a consignee, a shipping choice,
 * and lists and objects reused from SettleBean's nested types. The class and its own two nested
 * beans implement Serializable, but serialization only succeeds if the SettleBean types placed in
 * it are serializable too. Every accessor stores or returns the reference it is given without
 * copying, so a list changed after setList or getList is changed inside this object as well. No
 * amount is derived from another here; for example, finalPrice is not computed from depositPrice
 * and the discount.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

public class PreSellSettleBean implements Serializable {

    private String installFee;
    private String goodsTotalFee;
    private String depositPrice;
    private String finalPrice;
    private String generalDiscount;
    private ConsigneeBean consignee;
    /**
     * Element types come from SettleBean, so changes to those nested classes change this bean's
     * shape too.
     */
    private List<SettleBean.ListBean.UseBean> list;
    private List<SettleBean.CouponBean> coupon;
    private SettleBean.InstallBean install;
    private SettleBean.SubsidyBean subsidy;

    /**
     * The ship accessors are declared above their field; Java field order has no effect on them.
     */
    public ShipBean getShip() {
        return ship;
    }

    public void setShip(ShipBean ship) {
        this.ship = ship;
    }

    /**
     * Holds the chosen shipping entry; it stays null until setShip is called.
     */
    private ShipBean ship;

    public ConsigneeBean getConsignee() {
        return consignee;
    }

    public void setConsignee(ConsigneeBean consignee) {
        this.consignee = consignee;
    }

    public String getGoodsTotalFee() {
        return goodsTotalFee;
    }

    public void setGoodsTotalFee(String goodsTotalFee) {
        this.goodsTotalFee = goodsTotalFee;
    }

    public String getInstallFee() {
        return installFee;
    }

    public void setInstallFee(String installFee) {
        this.installFee = installFee;
    }

    public String getDepositPrice() {
        return depositPrice;
    }

    public void setDepositPrice(String depositPrice) {
        this.depositPrice = depositPrice;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getGeneralDiscount() {
        return generalDiscount;
    }

    public void setGeneralDiscount(String generalDiscount) {
        this.generalDiscount = generalDiscount;
    }

    public List<SettleBean.ListBean.UseBean> getList() {
        return list;
    }

    public void setList(List<SettleBean.ListBean.UseBean> list) {
        this.list = list;
    }

    public List<SettleBean.CouponBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<SettleBean.CouponBean> coupon) {
        this.coupon = coupon;
    }

    public SettleBean.SubsidyBean getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(SettleBean.SubsidyBean subsidy) {
        this.subsidy = subsidy;
    }

    public SettleBean.InstallBean getInstall() {
        return install;
    }

    public void setInstall(SettleBean.InstallBean install) {
        this.install = install;
    }

    /**
     * Static nested, so it keeps no reference to an enclosing PreSellSettleBean and can be created
     * and serialized alone.
     */
    public static class ConsigneeBean implements Serializable {

        private String contactName;
        private String contactPhone;
        private String address;

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public void setContactPhone(String contactPhone) {
            this.contactPhone = contactPhone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Static nested shipping entry; freightFee is a string and is never added to the other fees in
     * this class.
     */
    public static class ShipBean implements Serializable {
        private String type;
        private String name;
        private String freightFee;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFreightFee() {
            return freightFee;
        }

        public void setFreightFee(String freightFee) {
            this.freightFee = freightFee;
        }
    }
}
