/*
 * Plain data holder for a named country whose cities each carry a name and a list of area names.
 * Setters fill it, and toString renders the whole tree as JSON-like text by nesting each Region's
 * own toString output through the list's string form.
 */
package com.calverex.common.widget.wheelview.views.region;

import java.util.List;

public class Country {
    private List<Region> cities;
    private String name;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Region> getCities() {
        return this.cities;
    }

    public void setCities(List<Region> cities) {
        this.cities = cities;
    }

    /**
     * Writes the name in quotes exactly as given and the cities under the key city. A null name
     * prints as null inside the quotes, while a null list prints as a bare null; for name "A" with
     * an empty list the result is {"name":"A","city":[]}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        builder.append("\"name\":");
        builder.append("\"");
        builder.append(this.name);
        builder.append("\"");
        builder.append(",\"city\":");
        builder.append(this.cities);
        builder.append('}');
        return builder.toString();
    }

    public static class Region {
        private List<String> areas;
        private String name;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAreas(List<String> areas) {
            this.areas = areas;
        }

        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("{");
            builder.append("\"name\":");
            builder.append("\"");
            builder.append(this.name);
            builder.append("\"");
            builder.append(",\"area\":");
            builder.append(this.areas);
            builder.append('}');
            return builder.toString();
        }
    }
}
