/*
 * Wraps one string set at construction; no method here changes it afterwards.
 */
package com.calverex.personmodule.data.holder;

public class TextHolder {
    private String value ;

    public TextHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
