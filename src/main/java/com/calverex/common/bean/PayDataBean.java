/*
 * Carries a trade's payment options: tradeId and totalFee identify the trade, and payment lists
 * the offered ways, each with a type code, a state, a payload string and an int pwd value. All
 * fields are plain, with no logic.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Payment data of a trade: the payment ways offered and, for each, its state and payload.
 */
public class PayDataBean implements Serializable {

    private String tradeId;
    private String totalFee;
    /**
     * Plain int that defaults to 0 when unset; the bean attaches no meaning to its values.
     */
    private int isZero;
    private List<PaymentBean> payment;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public int getIsZero() {
        return isZero;
    }

    public void setIsZero(int isZero) {
        this.isZero = isZero;
    }

    public List<PaymentBean> getPayment() {
        return payment;
    }

    public void setPayment(List<PaymentBean> payment) {
        this.payment = payment;
    }

    /**
     * One payment way; type is a string code, while state and pwd are ints that read 0 when unset,
     * so 0 cannot tell an absent value from a set one.
     */
    public static class PaymentBean implements Serializable {

        private String type;
        private int state;
        /**
         * Payload of this way, kept as one opaque string.
         */
        private String val;
        private int pwd;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public int getPwd() {
            return pwd;
        }

        public void setPwd(int pwd) {
            this.pwd = pwd;
        }
    }
}
