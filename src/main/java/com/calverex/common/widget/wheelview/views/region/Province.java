/*
 * Data holder for a province keyed by id, holding cities that each have an id and a list of area
 * names. toString renders the tree as JSON-like text, with each City's output nested through the
 * list's own string form.
 */
package com.calverex.common.widget.wheelview.views.region;

import java.util.List;

public class Province {
    private List<City> cities;
    private String id;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<City> getCities() {
        return this.cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * Puts the city list ahead of the quoted id, whereas City puts its id first. For id "p1" with
     * an empty list the result is {"city":[],"id":"p1"}, and a null id prints as "null" inside the
     * quotes.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"city\":");
        builder.append(this.cities);
        builder.append(",\"id\":");
        builder.append("\"");
        builder.append(this.id);
        builder.append("\"");
        builder.append('}');
        return builder.toString();
    }

    public static class City {
        private List<String> areas;
        private String id;

        public String getId() {
            return this.id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAreas(List<String> areas) {
            this.areas = areas;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("\"id\":");
            builder.append("\"");
            builder.append(this.id);
            builder.append("\"");
            builder.append(",\"area\":");
            builder.append(this.areas);
            builder.append('}');
            return builder.toString();
        }
    }
}
