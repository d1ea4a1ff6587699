package com.calverex.common.widget.state;

/**
 * Called when the user taps the error view of a StateLayout.
 */
public interface OnRetryListener {

    /**
     * Takes no arguments; what gets reloaded is up to the listener.
     */
    void onRetry();
}
