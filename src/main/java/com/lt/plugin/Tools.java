/*
 * Converts dp to pixels with the display density, rounded to the nearest pixel. For example, 10 dp
 * at density 2.75 gives 27.5, which rounds to 28.
 */
package com.lt.plugin;

import android.content.Context;

public final class Tools {
    private Tools() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
