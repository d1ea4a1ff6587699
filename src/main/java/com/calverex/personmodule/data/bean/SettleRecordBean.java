/*
 * Wraps one page of withdrawal records. page holds paging and list holds the rows. Each row keeps
 * its id and type as ints and its account data, fee, creation time and message as Strings.
 */
package com.calverex.personmodule.data.bean;

import com.calverex.common.bean.PageBean;
import java.util.List;

/**
 * A page of withdrawal applications; type 1 Alipay, ext the account as JSON.
 */
public class SettleRecordBean {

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
        /**
         * 0 is the int default when type is missing, and it matches no described kind.
         */
        private int type;
        /**
         * The text is raw, so a reader must parse it before using any account field.
         */
        private String ext;
        private String fee;
        private String createdAt;
        private String message;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getExt() {
            return ext;
        }

        public String getFee() {
            return fee;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getMessage() {
            return message;
        }
    }
}
