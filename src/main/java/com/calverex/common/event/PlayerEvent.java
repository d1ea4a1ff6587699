/*
 * Carries one int set once at construction and final afterwards.
 */
package com.calverex.common.event;

public class PlayerEvent {

    private final int number;

    public PlayerEvent(int number) {
        this.number = number;
    }
}
