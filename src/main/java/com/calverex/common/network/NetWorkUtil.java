/*
 * Groups network request helpers; the only one is Param, a serializable key/value pair.
 */
package com.calverex.common.network;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 网络请求相关工具
 */
public class NetWorkUtil {

    /**
     * 请求参数封装
     */
    public static class Param implements Serializable, Comparable<Param> {

        /**
         * Must hold at least one character for compareTo, and two when the first characters of
         * both keys match.
         */
        String key;

        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Orders only by the first character of each key, then by the second when the first ones
         * match. Example: this key "ab" against "ac": the first chars are equal, 'c' <= 'b' is
         * false, so it returns -1 and this Param sorts first. Against "Ab", 'A' is below 'a', so
         * it returns 1. Characters past the second are not compared.
         */
        @Override
        public int compareTo(@NonNull Param another) {
            int ret = -1;
            char ka = another.getKey().charAt(0);
            char kb = key.charAt(0);
            if (Integer.valueOf(ka) <= Integer.valueOf(kb)) {
                if (Integer.valueOf(ka) == Integer.valueOf(kb)) {
                    char ira = another.getKey().charAt(1);
                    char irb = key.charAt(1);
                    if (Integer.valueOf(ira) <= Integer.valueOf(irb)) {
                        ret = 1;
                    }
                } else {
                    ret = 1;
                }
            }
            return ret;
        }

        /**
         * Equality uses the key alone, so two Params with the same key and different values are
         * equal; a null key throws NullPointerException here.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Param param = (Param) o;

            return key.equals(param.key);

        }
    }

}
