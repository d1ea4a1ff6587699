/*
 * A list of region choices in which each row is a full province, city and district triple, names
 * and codes together, rather than a nested tree. App keeps a static LocationBean behind
 * App.getLocation.
 */
package com.calverex.common.bean;

import java.util.List;

/**
 * Region choices: pr/ci/di are the names, province/city/district the codes.
 */
public class LocationBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String pr;
        private String ci;
        private String di;
        /**
         * The codes are ints, so a missing code reads as 0, while a missing name reads as null.
         */
        private int province;
        private int city;
        private int district;
        /**
         * Starts false and changes only through setSelected. Nothing here clears the other rows
         * when one is picked, so the caller must keep the choice to a single row.
         */
        private boolean selected;

        public String getPr() {
            return pr;
        }

        public void setPr(String pr) {
            this.pr = pr;
        }

        public String getCi() {
            return ci;
        }

        public void setCi(String ci) {
            this.ci = ci;
        }

        public String getDi() {
            return di;
        }

        public void setDi(String di) {
            this.di = di;
        }

        public int getProvince() {
            return province;
        }

        public void setProvince(int province) {
            this.province = province;
        }

        public int getCity() {
            return city;
        }

        public void setCity(int city) {
            this.city = city;
        }

        public int getDistrict() {
            return district;
        }

        public void setDistrict(int district) {
            this.district = district;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
