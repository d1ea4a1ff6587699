/*
 * Holds a list of splash entries, each with a locationImage string.
 */
package com.calverex.common.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * Splash ad; stored in preferences through toString, which gives its JSON.
 */
public class SplashBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Builds a new Gson per call; Gson leaves out null fields by default, so a bean with no
        // list gives {} and one entry with locationImage a.png gives
        // {"list":[{"locationImage":"a.png"}]}.
        return new Gson().toJson(this);
    }

    public static class ListBean {

        private String locationImage;

        public String getLocationImage() {
            return locationImage;
        }

        public void setLocationImage(String locationImage) {
            this.locationImage = locationImage;
        }
    }
}
