/*
 * Wraps one string; its field is package-private, not private.
 */
package com.calverex.personmodule.data.holder;

public class ValueHolder {
    String value;

    public ValueHolder(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
