/*
 * Pairs an int code with an optional payload; the one-argument constructor leaves the payload
 * null, and getType and getData return both unchanged.
 */
package com.calverex.common.event;

public class EventMessage {

    private int code;
    private Object payload;

    public EventMessage(int code) {
        this.code = code;
        this.payload = null;
    }

    public EventMessage(int code, Object payload) {
        this.code = code;
        this.payload = payload;
    }

    public int getType() {
        return code;
    }

    public Object getData() {
        return payload;
    }

}
