/* Stand-in for the ad SDK (not served; an ad service is not rebuilt): only the members the splash calls. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdSdk MANAGER = new TTAdSdk();

    /**
     * No init call is needed here, while the real SDK must be initialised first.
     */
    public static TTAdSdk getAdManager() {
        return MANAGER;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
