package com.calverex.common.widget.state;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Holds the slot of a wrapped view and swaps the view shown in it.
 */
interface StateContainer {

    /**
     * Replaces whatever the slot currently shows; the view must not be null.
     */
    void showView(@NonNull View view);

    View inflate(int layoutId);
}
