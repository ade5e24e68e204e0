/*
 * Robolectric tests that start SplashActivity with a code id extra and idle the main looper so the
 * ad's load callbacks run. With id "887" an ad view is shown, the result is RESULT_OK, and
 * clicking the ad's second child finishes the activity. A null id fails the load, so the activity
 * returns RESULT_CANCELED and finishes.
 */
package com.lt.plugin.ttgm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.lt.plugin.SplashActivityBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private SplashActivity start(String codeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivityBase.EXTRA_CODE_ID, codeId);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    @Test
    public void shownAdIsASuccessAndItsCloseFinishes() {
        SplashActivity splash = start("887");
        ViewGroup container = splash.findViewById(android.R.id.content);
        // The content view's first child holds exactly one view, the ad, and the ad's child at
        // index 1 acts as its close control.
        ViewGroup ad = (ViewGroup) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        assertFalse(splash.isFinishing());
        ad.getChildAt(1).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedLoadEndsTheSplash() {
        SplashActivity splash = start(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(splash).getResultCode());
        assertTrue(splash.isFinishing());
    }
}
