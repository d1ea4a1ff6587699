/*
 * Holds the settle answer for chosen purchase-list rows: the rows grouped as usable or invalid,
 * addresses, shipping choices, install and subsidy data and the goods total. Every nested type
 * implements Serializable, so the whole tree can be put into an Intent or Bundle for the settle
 * screen.
 */
package com.calverex.paymodule.data.bean;

import com.calverex.common.bean.AddressBean;
import com.calverex.common.bean.SettleBean;

import java.io.Serializable;
import java.util.List;

/**
 * Settle answer for chosen purchase-list rows; passed to the settle screen, so Serializable.
 */
public class PurchaseSettleBean implements Serializable {

    /**
     * Rows to settle, split into usable groups and invalid rows.
     */
    private ListBean list;
    /**
     * AddressBean.ListBean must be Serializable too, or serializing the bean fails when this list
     * holds entries.
     */
    private List<AddressBean.ListBean> address;
    private List<ShipBean> ship;
    /**
     * Install and subsidy reuse SettleBean's nested types, which must also be Serializable for the
     * bean to serialize.
     */
    private SettleBean.InstallBean install;
    private SettleBean.SubsidyBean subsidy;
    /**
     * Goods total as text; parse before arithmetic.
     */
    private String goodsTotalFee;

    public ListBean getList() {
        return list;
    }

    public List<AddressBean.ListBean> getAddress() {
        return address;
    }

    public List<ShipBean> getShip() {
        return ship;
    }

    public SettleBean.InstallBean getInstall() {
        return install;
    }

    public SettleBean.SubsidyBean getSubsidy() {
        return subsidy;
    }

    public String getGoodsTotalFee() {
        return goodsTotalFee;
    }

    public static class ListBean implements Serializable {

        /**
         * Usable rows in groups, outer list per group, inner per row.
         */
        private List<List<UseBean>> use;
        /**
         * Rows that can't be settled; kept apart so they can be shown but left out of totals.
         */
        private List<UseBean> invalid;

        public List<List<UseBean>> getUse() {
            return use;
        }

        public List<UseBean> getInvalid() {
            return invalid;
        }

        public static class UseBean implements Serializable {

            private String id;
            private String price;
            private int amount;
            private String img;
            private String title;
            private String spec;
            private String sn;
            private String unit;
            /**
             * Whether install is chosen for this row; the setter lets the settle screen toggle it.
             */
            private boolean installed;

            public String getId() {
                return id;
            }

            public String getPrice() {
                return price;
            }

            public int getAmount() {
                return amount;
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

            public boolean isInstalled() {
                return installed;
            }

            public void setInstalled(boolean installed) {
                this.installed = installed;
            }
        }
    }

    /**
     * Shipping option tree; an option may list sub-options in child, each of the same type.
     */
    public static class ShipBean implements Serializable {

        private String name;
        private String type;
        private String price;
        /**
         * Sub-options of this option; null or empty for a leaf.
         */
        private List<ShipBean> child;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Price can be set but has no getter here, so it is only readable by code that uses the
         * field directly, such as serialization.
         */
        public void setPrice(String price) {
            this.price = price;
        }

        public List<ShipBean> getChild() {
            return child;
        }
    }
}
