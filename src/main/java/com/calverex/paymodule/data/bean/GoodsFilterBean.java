package com.calverex.paymodule.data.bean;

import java.util.List;

/**
 * The category tree used as goods filters: top categories (pid 0) with their children.
 */
public class GoodsFilterBean {

    private List<Child> list;

    public List<Child> getList() {
        return list;
    }

    public static class Child {

        private int id;
        private String name;
        private int pid;
        /**
         * Every level uses the same type, so the tree can nest to any depth. childs stays null
         * when absent, so check it before recursing.
         */
        private List<Child> childs;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getPid() {
            return pid;
        }

        public List<Child> getChilds() {
            return childs;
        }
    }
}
