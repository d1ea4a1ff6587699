/*
 * Holds the Mine tab's profile. Identity, money and count values are kept as Strings, and two
 * Serializable nested groups hold int order counters. Setters exist only for avatar, nickname and
 * some of the counters, so a held instance can be changed in place after an edit or after an order
 * changes state, while the other values stay as they were filled.
 */
package com.calverex.personmodule.data.bean;

import java.io.Serializable;

/**
 * The Mine tab's profile: avatar, names, balance, counts and order badges.
 */
public class PersonInfoBean implements Serializable {

    private String avatar;
    private String nickname;
    private String mobile;
    /**
     * balance, subsidy, coupon and history are Strings, so they display as received and must be
     * parsed before any sum.
     */
    private String balance;
    private String subsidy;
    private String coupon;
    private String history;
    /**
     * tabs and manages default to null when nothing fills them, so check them before reading a
     * counter.
     */
    private TabsBean tabs;
    private ManagesBean manages;

    public String getAvatar() {
        return avatar;
    }

    /**
     * Lets a held copy take a new avatar without the whole bean being replaced.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getBalance() {
        return balance;
    }

    public String getSubsidy() {
        return subsidy;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getHistory() {
        return history;
    }

    public TabsBean getTabs() {
        return tabs;
    }

    public ManagesBean getManages() {
        return manages;
    }

    /**
     * All four counters have setters, so a badge can move in place. For example, with pay at 2,
     * setPay(getPay() - 1) leaves 1.
     */
    public static class TabsBean implements Serializable {

        private int pay;
        private int received;
        private int receipt;
        private int comment;

        public int getPay() {
            return pay;
        }

        public void setPay(int pay) {
            this.pay = pay;
        }

        public int getReceived() {
            return received;
        }

        public void setReceived(int received) {
            this.received = received;
        }

        public int getReceipt() {
            return receipt;
        }

        public void setReceipt(int receipt) {
            this.receipt = receipt;
        }

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }
    }

    /**
     * Only audit and received have setters here; pay and receipt can only be read.
     */
    public static class ManagesBean implements Serializable {

        private int audit;
        private int pay;
        private int received;
        private int receipt;

        public int getAudit() {
            return audit;
        }

        public void setAudit(int audit) {
            this.audit = audit;
        }

        public int getPay() {
            return pay;
        }

        public int getReceived() {
            return received;
        }

        public void setReceived(int received) {
            this.received = received;
        }

        public int getReceipt() {
            return receipt;
        }
    }
}
