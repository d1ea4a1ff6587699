/*
 * Wraps one status string, set at construction and read through getStatus.
 */
package com.calverex.common.event;

public class OrderStatusEvent {

    private String value;

    public OrderStatusEvent(String value) {
        this.value = value;
    }

    public String getStatus() {
        return value;
    }
}
