/*
 * Holds one spec row: a label and its list of values, each value carrying an id, a name and enable
 * and selected flags, with no logic between them.
 */
package com.calverex.common.bean;

import java.util.List;

/**
 * One spec row (label) of a goods item and its values.
 */
public class SpecBean {

    private String label;
    private List<ValueBean> value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    public static class ValueBean {

        private String id;
        private String name;
        /**
         * enable and selected are independent booleans that both default to false, so a freshly
         * built value is disabled and unselected until set; nothing here stops a disabled value
         * from being marked selected.
         */
        private boolean enable;
        private boolean selected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
