/*
 * Generic mutable pair that keeps a key and a value in public fields and exposes a getter for the
 * value.
 */
package com.calverex.ordermodule.data.model;

public class KeyValue<K, V> {

    public K key;

    public V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public V getValue() {
        return value;
    }
}
