/*
 * The outer bean is just a list of evaluation rows. Each row carries the reviewer's avatar and
 * nickname, a rank, the content, the creation time as text, a list of image strings, the chosen
 * spec and a total. Only the row type is Serializable, which lets GoodsDetailsBean hold rows
 * directly.
 */
package com.calverex.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Evaluations of a goods item.
 */
public class GoodsEvaluateBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {

        private String avatar;
        private String nickname;
        /**
         * rank and total are ints, so a missing value reads as 0.
         */
        private int rank;
        private String content;
        /**
         * Kept as the server's text; nothing here parses or formats it.
         */
        private String createdAt;
        /**
         * Stays null if never set, so callers check it before iterating.
         */
        private List<String> images;
        private String spec;
        private int total;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public List<String> getImages() {
            return images;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
