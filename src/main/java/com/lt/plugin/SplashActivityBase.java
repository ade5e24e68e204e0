/*
 * Base for splash screens that subclasses fill in. onCreate builds an empty full-screen container,
 * reads the extras and calls showSplash. The subclass then reports the outcome through
 * onSplashFinished.
 */
package com.lt.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a splash in a full-screen container. The starter hands the ad code id and the load timeout
 * (ms) as extras and gets RESULT_OK when the splash was shown, RESULT_CANCELED when it failed.
 */
public abstract class SplashActivityBase extends Activity {
    public static final String EXTRA_CODE_ID = "codeId";
    public static final String EXTRA_LOAD_TIMEOUT = "loadTimeout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // A missing load-timeout extra falls back to 3000 ms, and a missing code id arrives as
        // null.
        showSplash(container, getIntent().getStringExtra(EXTRA_CODE_ID),
                getIntent().getIntExtra(EXTRA_LOAD_TIMEOUT, 3000));
    }

    protected abstract void showSplash(ViewGroup container, String codeId, int loadTimeout);

    protected void onSplashFinished(boolean success) {
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        // Only a failure finishes the activity here. After a success the result is set, but the
        // activity stays open.
        if (!success) {
            finish();
        }
    }
}
