/*
 * Robolectric tests of the shared plugin types. They cover ActivityBase's permission flow when a
 * permission is already granted, denied or allowed, activity results reaching the listener, and
 * JsonHelper's nesting and parse failure. Each answer is recorded as text in one list, so a test
 * can compare the whole sequence at once.
 */
package com.lt.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lt.plugin.audiorecorder.UploadOptions;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseTypesTest {
    private final ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
    private final List<String> answers = new ArrayList<>();
    private final String[] mic = {Manifest.permission.RECORD_AUDIO};

    @Test
    public void permissionGrantedAnswersAtOnce() {
        shadowOf(activity.getApplication()).grantPermissions(mic);
        activity.requestPermissions((allow, noLongerAlert) -> answers.add(allow + " " + noLongerAlert), mic);
        assertEquals(List.of("true false"), answers);
        // Nothing was asked, since every permission was already granted.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void permissionAskedAnswersFromTheUser() {
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            // A fresh activity for each round, so the stored callback of one round cannot answer
            // the other.
            ActivityBase asking = Robolectric.buildActivity(ActivityBase.class).setup().get();
            asking.requestPermissions((allow, noLongerAlert) -> answers.add(allow + " " + noLongerAlert), mic);
            // The request code is read back from the shadow. A denial with rationale false gives
            // "false true", and a grant gives "true false".
            asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, mic, new int[]{result});
        }
        assertEquals(List.of("false true", "true false"), answers);
    }

    @Test
    public void activityResultReachesTheListener() {
        activity.activityResultListener = (requestCode, resultCode, data) -> answers.add(requestCode + " " + resultCode);
        Intent intent = new Intent("some.action");
        activity.startActivityForResult(intent, 7);
        // Robolectric delivers the result for the pending request of this intent, with request
        // code 7 and result code 3.
        shadowOf(activity).receiveResult(intent, 3, null);
        assertEquals(List.of("7 3"), answers);
    }

    @Test
    public void jsonIsBuiltNestedAndParsed() {
        String json = JsonHelper.builder(2).put("event", 10)
                .put("data", JsonHelper.builder(1).put("duration", 5L).build()).toString();
        // The nested builder stays an object and the keys keep their put order; 5L prints as 5.
        assertEquals("{\"event\":10,\"data\":{\"duration\":5}}", json);
        assertEquals("u", JsonHelper.fromJson("{\"url\":\"u\"}", UploadOptions.class).url);
        // A list where a string is expected makes Gson fail, and fromJson turns that into null.
        assertNull(JsonHelper.fromJson("{\"url\":[1]}", UploadOptions.class));
    }
}
