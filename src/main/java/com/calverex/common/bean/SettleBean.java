/*
 * Carries the whole result of a settle step: goods total, general discount and message as strings,
 * the items split into usable groups and invalid ones, candidate addresses, coupons and shipping
 * options, plus installment and subsidy blocks. Every field is a plain getter and setter pair with
 * no logic, so totals are never recomputed here and the strings stay as set. Nested types are
 * static, so each can be built and read on its own, and any list may be null until set.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Settle answer for a cart or a single goods item; passed to the confirm page, so every part is Serializable.
 */
public class SettleBean implements Serializable {

    /**
     * goodsTotalFee and generalDiscount are separate strings; the bean does not subtract one from
     * the other, so a net total has to be worked out by the caller after parsing both.
     */
    private String goodsTotalFee;
    private String generalDiscount;
    /**
     * Free text to show alongside the settle result; null when none was set.
     */
    private String message;
    /**
     * A single ListBean, not a list: it holds both the usable groups and the invalid items.
     */
    private ListBean list;
    /**
     * Candidate addresses; AddressBean marks its default through a string field, so choosing one
     * needs a string comparison rather than a boolean test.
     */
    private List<AddressBean> address;
    /**
     * Coupons offered for this settle; each keeps its own selected flag, and nothing here stops
     * several from being marked selected at once.
     */
    private List<CouponBean> coupon;
    private InstallBean install;
    /**
     * Shipping options grouped by type, each group holding its own priced choices.
     */
    private List<ShipBean> ship;
    private SubsidyBean subsidy;

    public String getGoodsTotalFee() {
        return goodsTotalFee;
    }

    public void setGoodsTotalFee(String goodsTotalFee) {
        this.goodsTotalFee = goodsTotalFee;
    }

    public String getGeneralDiscount() {
        return generalDiscount;
    }

    public void setGeneralDiscount(String generalDiscount) {
        this.generalDiscount = generalDiscount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public List<AddressBean> getAddress() {
        return address;
    }

    public void setAddress(List<AddressBean> address) {
        this.address = address;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }

    public InstallBean getInstall() {
        return install;
    }

    public void setInstall(InstallBean install) {
        this.install = install;
    }

    public List<ShipBean> getShip() {
        return ship;
    }

    public void setShip(List<ShipBean> ship) {
        this.ship = ship;
    }

    public SubsidyBean getSubsidy() {
        return subsidy;
    }

    public void setSubsidy(SubsidyBean subsidy) {
        this.subsidy = subsidy;
    }

    public static class ListBean implements Serializable {

        /**
         * Usable items come as a list of lists, so each inner list is one group and the order of
         * groups is kept; for example, two groups of 3 and 1 items give use.size() 2 and four
         * UseBean entries in all.
         */
        private List<List<UseBean>> use;
        /**
         * Items that cannot be settled, kept as one flat list outside the groups.
         */
        private List<UseBean> invalid;

        public List<List<UseBean>> getUse() {
            return use;
        }

        public void setUse(List<List<UseBean>> use) {
            this.use = use;
        }

        public List<UseBean> getInvalid() {
            return invalid;
        }

        public void setInvalid(List<UseBean> invalid) {
            this.invalid = invalid;
        }

        public static class UseBean implements Serializable {

            private String id;
            private String title;
            private String img;
            private String spec;
            private String price;
            /**
             * Amount is an int that reads 0 when unset, while price stays a string, so a line
             * total needs parsing, e.g. price "9.90" and amount 3 make 29.70.
             */
            private int amount;
            /**
             * Raw ext string of the item, not parsed into a typed bean here, unlike SkuBean, which
             * also keeps a parsed form.
             */
            private String ext;
            /**
             * Defaults to false when unset.
             */
            private boolean installed;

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSpec() {
                return spec;
            }

            public void setSpec(String spec) {
                this.spec = spec;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public String getExt() {
                return ext;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public boolean isInstalled() {
                return installed;
            }

            public void setInstalled(boolean installed) {
                this.installed = installed;
            }
        }
    }

    /**
     * Address fields use snake_case, and the getters and setters repeat those names, e.g.
     * getContact_name, so the accessors keep the underscores.
     */
    public static class AddressBean implements Serializable {

        private String id;
        private String contact_name;
        private String contact_phone;
        private String region;
        /**
         * A string, not a boolean, so default checks compare text, and a null value matches no
         * expected text.
         */
        private String is_default;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContact_name() {
            return contact_name;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }
    }

    /**
     * One coupon. type and state are ints that read 0 when unset; condition, discount and fee are
     * strings, so any threshold check needs parsing first.
     */
    public static class CouponBean implements Serializable {

        private String id;
        private String code;
        private String name;
        private int type;
        private String condition;
        private String discount;
        private String fee;
        /**
         * Validity text kept as a single string; the bean does not parse it into a date.
         */
        private String indateData;
        private int state;
        /**
         * Selection flag that defaults to false.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getIndateData() {
            return indateData;
        }

        public void setIndateData(String indateData) {
            this.indateData = indateData;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Installment offer: status is an int and the rest are strings kept unparsed, so comparing
     * lowest or min against a total needs both parsed to numbers.
     */
    public static class InstallBean implements Serializable {

        private int status;
        private String txt;
        private String lowest;
        private String min;
        private String rate;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTxt() {
            return txt;
        }

        public void setTxt(String txt) {
            this.txt = txt;
        }

        public String getLowest() {
            return lowest;
        }

        public void setLowest(String lowest) {
            this.lowest = lowest;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }

    /**
     * One shipping group: its type and name label the group, and child holds the choices inside
     * it.
     */
    public static class ShipBean implements Serializable {

        private String type;
        private String name;
        private List<ChildBean> child;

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

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        /**
         * A shipping choice carries its own type next to the group's type; the two are separate
         * fields and nothing here keeps them equal.
         */
        public static class ChildBean implements Serializable {

            private String id;
            private String type;
            private String name;
            /**
             * Price as a string, kept unparsed.
             */
            private String price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }

    /**
     * Subsidy amount and rate, both strings; the bean does not derive fee from rate or the
     * reverse.
     */
    public static class SubsidyBean implements Serializable {

        private String fee;
        private String rate;

        public String getFee() {
            return fee;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }
    }
}
