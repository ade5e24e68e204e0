/*
 * Loads and shows a full-screen splash ad through the TTAdSdk, with the ad request sized to the
 * device screen. showSplash builds an ad slot, requests a splash ad with the given timeout and,
 * once the ad renders, puts its view into the supplied container. A failed load or render reports
 * onSplashFinished(false), the ad appearing reports onSplashFinished(true), and a click or close
 * finishes the activity.
 */
package com.lt.plugin.ttgm;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lt.plugin.SplashActivityBase;

public class SplashActivity extends SplashActivityBase {

    @Override
    protected void showSplash(final ViewGroup container, String codeId, int loadTimeout) {
        // The screen size in pixels goes to the image size, and its dp conversion goes to the
        // express view size.
        int imgWidth=ScreenUtils.getScreenWidth(this);
        int imgHeight=ScreenUtils.getScreenHeight(this);
        float viewWidth=ScreenUtils.px2dp(this,imgWidth);
        float viewHeight=ScreenUtils.px2dp(this,imgHeight);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(viewWidth,viewHeight)
                .setImageAcceptedSize(imgWidth,imgHeight)
                .build();
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // loadTimeout is passed to the SDK as the last argument of loadSplashAd.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // Nothing is shown here; display waits for onSplashRenderSuccess.
                Log.e("YM-TTGM", "onSplashLoadSuccess ");
            }

            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                // The error may be null, in which case the log shows "null" instead of code and
                // message.
                Log.e("YM-TTGM", "onSplashLoadFail "+(csjAdError!=null?(csjAdError.getCode()+":"+csjAdError.getMsg()):null));
                onSplashFinished(false);
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
                csjSplashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.e("YM-TTGM", "onSplashAdShow");
                        // Success is reported when the ad appears, before it is closed or clicked.
                        onSplashFinished(true);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        finish();
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        finish();
                    }
                });
                View splashView = csjSplashAd.getSplashView();
                ScreenUtils.fitViewToScreen(splashView);
                // Removes any existing children so that only the ad view is left in the container.
                container.removeAllViews();
                container.addView(splashView);
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError csjAdError) {
                Log.e("YM-TTGM", "onSplashRenderFail "+(csjAdError!=null?(csjAdError.getCode()+":"+csjAdError.getMsg()):null));
                onSplashFinished(false);
            }
        },loadTimeout);
    }


}
