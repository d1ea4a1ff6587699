/*
 * Serializable parse target for one parcel. It holds express facts as text and value pairs, the
 * goods with picture and count, and the tracking log as time and description entries.
 */
package com.calverex.ordermodule.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One parcel's shipment: express facts, the goods in it and the tracking log.
 */
public class LogisticsInfoBean implements Serializable {

    /**
     * All three nested types implement Serializable too, because Java serialization of this object
     * fails on any list element that does not.
     */
    private List<ExpressBean> express;
    private List<GoodsBean> goods;
    private List<LogBean> log;

    public List<ExpressBean> getExpress() {
        return express;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public List<LogBean> getLog() {
        return log;
    }

    /**
     * Express facts are generic label and value pairs, so a new fact needs no new field.
     */
    public static class ExpressBean implements Serializable {

        private String txt;
        private String val;

        public String getTxt() {
            return txt;
        }

        public String getVal() {
            return val;
        }
    }

    public static class GoodsBean implements Serializable {

        private String img;
        private String amount;

        public String getImg() {
            return img;
        }

        public String getAmount() {
            return amount;
        }
    }

    public static class LogBean implements Serializable {

        private String time;
        private String desc;

        public String getTime() {
            return time;
        }

        public String getDesc() {
            return desc;
        }
    }
}
