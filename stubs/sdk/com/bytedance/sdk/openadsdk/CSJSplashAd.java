/* Stand-in for the ad SDK (not served; an ad service is not rebuilt): only the members the splash calls. */
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A placeholder ad: a solid panel with the word "Ad" and a "Close" button. */
public class CSJSplashAd {
    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final FrameLayout view;
    private SplashAdListener listener;

    CSJSplashAd(android.content.Context context) {
        view = new FrameLayout(context);
        TextView word = new TextView(context);
        word.setText("Ad");
        word.setTextColor(Color.WHITE);
        word.setTextSize(48);
        word.setGravity(Gravity.CENTER);
        word.setBackgroundColor(Color.rgb(25, 118, 210));
        word.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClick(this);
        });
        view.addView(word, new FrameLayout.LayoutParams(-1, -1));
        Button close = new Button(context);
        close.setText("Close");
        // Only this button closes the placeholder, always with closeType 1; the real splash ad can
        // also close when its countdown runs out, and this stub has no countdown.
        close.setOnClickListener(v -> {
            if (listener != null) listener.onSplashAdClose(this, 1);
        });
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onSplashAdShow(CSJSplashAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return view;
    }
}
