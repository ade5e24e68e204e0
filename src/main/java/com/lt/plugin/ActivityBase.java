/*
 * Hosts the page and sends two kinds of system answers back to plugin code. Activity results go to
 * one public listener. Permission answers go to the single callback that requestPermissions
 * stored. The callback stays stored until onRequestPermissionsResult uses it, so if a second
 * request comes before the first answer, its callback replaces the stored one.
 */
package com.lt.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/** The runtime's activity that hosts the page and hands itself to every plugin call. */
public class ActivityBase extends Activity {
    private static final int PERMISSION_REQUEST = 1231;

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public ActivityResultListener activityResultListener;
    private PermissionCallback<Boolean, Boolean> permissionCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Answers (allowed, user said not to ask again), at once when all are granted already. */
    public void requestPermissions(PermissionCallback<Boolean, Boolean> callback, String[] permissions) {
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // Stored before asking so that onRequestPermissionsResult can find it. The whole
                // array is asked for again, including permissions that are already granted.
                permissionCallback = callback;
                requestPermissions(permissions, PERMISSION_REQUEST);
                return;
            }
        }
        callback.onResult(true, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback<Boolean, Boolean> callback = permissionCallback;
        // Answers with another request code, or answers that arrive when nothing is stored, are
        // ignored.
        if (requestCode != PERMISSION_REQUEST || callback == null) {
            return;
        }
        // Cleared before answering, so each request is answered once, even if the callback starts
        // a new request.
        permissionCallback = null;
        // An empty result array counts as denied; otherwise the loop below would leave allow true.
        boolean allow = grantResults.length > 0;
        boolean noLongerAlert = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allow = false;
                // A denied permission whose rationale should not be shown sets the flag, and one
                // such permission is enough. Example: one denial with rationale false answers
                // (false, true).
                noLongerAlert |= !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        callback.onResult(allow, noLongerAlert);
    }
}
