package com.calverex.personmodule.data.bean;

/**
 * The id of what a save made.
 */
public class IdBean {

    /**
     * The id is a string here, even where other beans use int.
     */
    private String id;

    public String getId() {
        return id;
    }
}
