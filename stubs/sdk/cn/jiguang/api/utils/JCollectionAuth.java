/* Stand-in for the JPush SDK (not served; its push server cannot be had): the device side only, state kept in the app's preferences. */
package cn.jiguang.api.utils;

import android.content.Context;

/** The user's consent to data collection; JPushInterface.init registers only with it. */
public class JCollectionAuth {
    public static void setAuth(Context context, boolean auth) {
        context.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putBoolean("auth", auth).apply();
    }
}
