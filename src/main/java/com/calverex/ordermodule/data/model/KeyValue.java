package com.calverex.ordermodule.data.model;

/**
 * Plain key/value holder; both fields are public and mutable, and only the value has a getter.
 */
public class KeyValue {

    public String key;

    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
