/*
 * Reads the screen size and density from the context's display metrics and converts pixels to dp.
 * fitViewToScreen gives a view match-parent layout params in both directions.
 */
package com.lt.plugin.ttgm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float px2dp(Context context, float px) {
        // Example: 300 px at density 2 is 150 dp. Unlike Tools.dp2px, there is no rounding.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /** Makes the view fill the container it is added to. */
    public static void fitViewToScreen(View view) {
        // A null view is ignored. For any other view the old params, including margins, are
        // replaced.
        if (view != null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
