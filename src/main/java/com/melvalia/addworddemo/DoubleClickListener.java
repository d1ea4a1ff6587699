package com.melvalia.addworddemo;

import android.view.View;

/**
 * Told by DrawView when a frame is touched twice within its double-click interval; view is the
 * touched AddWordFrame.
 */
public interface DoubleClickListener {
    void onDoubleClick(View view);
}
