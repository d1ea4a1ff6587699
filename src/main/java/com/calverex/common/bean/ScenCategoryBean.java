/*
 * Models a two-level category tree: each top-level entry has a name, a selected flag and child
 * entries, and each child has an id, a name and its own selected flag. All fields are plain with
 * no logic, so which entries are selected is whatever callers have set.
 */
package com.calverex.common.bean;

import java.util.List;

/**
 * Scene categories of the scene designer, two levels deep.
 */
public class ScenCategoryBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        /**
         * Set independently of the children's flags; the bean does not clear other entries or
         * children when one is selected, so keeping a single choice is the caller's job.
         */
        private boolean selected;
        private List<ChildsBean> childs;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public void setChilds(List<ChildsBean> childs) {
            this.childs = childs;
        }

        public static class ChildsBean {

            /**
             * Only children carry an id; top-level entries are known by name alone.
             */
            private String id;
            private String name;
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

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
