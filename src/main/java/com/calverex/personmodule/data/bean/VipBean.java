/*
 * Wraps one page of members. page holds paging and list holds rows with id, nickname, mobile,
 * order fee, order total and an identity wrapper. The wrapper type is declared on VipBean itself.
 */
package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of members; identity state 1 is a customer, else a guide.
 */
public class VipBean {

    private PageBean page;
    private List<ListBean> list;

    public PageBean getPage() {
        return page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String nickname;
        private String mobile;
        /**
         * The order fee and order total are Strings, so parse them before summing or comparing.
         */
        private String ordersFee;
        private String ordersTotal;
        /**
         * identity defaults to null, so guard it before reading its state.
         */
        private IdentityBean identity;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrdersFee() {
            return ordersFee;
        }

        public String getOrdersTotal() {
            return ordersTotal;
        }

        public IdentityBean getIdentity() {
            return identity;
        }
    }

    /**
     * This IdentityBean is a separate type from GuideDetailsBean.IdentityBean, and it is not
     * Serializable.
     */
    public static class IdentityBean {

        private int state;

        public int getState() {
            return state;
        }
    }
}
