package com.calverex.common.bean;

/**
 * Answer of a toggle request: state 1 = on, 0 = off.
 */
public class StateBean {

    /**
     * Reads 0, that is off, when the answer has no state.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
