// Stand-in for Google's flexbox library (com.google.android.flexbox, not served by any registry): align-items values.
package com.google.android.flexbox;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AlignItems {
    /**
     * Only STRETCH is defined; the library also has FLEX_START, FLEX_END, CENTER and BASELINE.
     */
    int STRETCH = 4;
}
