/*
 * Shows, hides and queries a floating overlay window driven by JSON requests from the host. Each
 * public method receives the request object, the calling activity and a callback, and replies
 * through PluginCallbacks, where 0 means success or permission granted and 1 means no permission.
 * open and requestPermission both go through ensureOverlayPermission, which may leave the app for
 * the system settings screen and answer later. OpenCallback then stores the parsed settings in the
 * static config and starts FloaterService, which reads them back. The running service is reached
 * through FloaterService.instance.
 */
package com.lt.plugin.floater;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.IPlugin;
import com.lt.plugin.JsonHelper;
import com.lt.plugin.PluginCallbacks;
import com.lt.plugin.ResultListener;

import floaterdata.FloaterConfig;
import floaterdata.WindowStyle;

import java.util.HashMap;

import org.json.JSONObject;

import callback.ResultCallback;

/**
 * <h3>悬浮窗</h3>
 */
public class Floater implements IPlugin {

    /**
     * Written by OpenCallback just before the service starts and read by FloaterService in
     * onStartCommand, which fills in defaults if it is still null.
     */
    public static FloaterConfig config;

    public void open(JSONObject object, ActivityBase activity, ResultCallback callback) {
        // A running service keeps its window, because onStartCommand only builds one while
        // rootView is null, so it is stopped here to let the new settings take effect.
        if (FloaterService.instance != null) {
            //关闭正在开启的悬浮窗服务
            activity.stopService(new Intent(activity.getApplicationContext(), FloaterService.class));
        }
        ensureOverlayPermission(activity, new OpenCallback(object, activity, callback));
    }

    public void close(JSONObject object, ActivityBase activity, ResultCallback callback) {
        activity.stopService(new Intent(activity.getApplicationContext(), FloaterService.class));
        // Replies 0 even when no service was running.
        PluginCallbacks.sendCallback(0, null, callback, false);
    }

    public void hasPermission(JSONObject object, ActivityBase activity, ResultCallback callback) {
        PluginCallbacks.sendCallback(Settings.canDrawOverlays(activity) ? 0 : 1, null, callback, false);
    }

    public void requestPermission(JSONObject object, ActivityBase activity, ResultCallback callback) {
        ensureOverlayPermission(activity, new PermissionCallback(callback));
    }

    public void status(JSONObject object, ActivityBase activity, ResultCallback callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        // True whenever a service instance exists.
        map.put("opening", FloaterService.instance != null);
        PluginCallbacks.sendResult(new JSONObject(map).toString(), callback);
    }

    public void setWindowBackground(JSONObject object, ActivityBase activity, ResultCallback callback) {
        // The whole request is parsed as a WindowStyle and only its background is applied. If
        // parsing fails or no service is running, nothing changes, but 0 is still sent.
        WindowStyle config = JsonHelper.fromJson(object.toString(), WindowStyle.class);
        if (config != null) {
            if (FloaterService.instance != null) {
                FloaterService.instance.applyBackground(config.background, FloaterService.instance.rootView);
            }
        }
        PluginCallbacks.sendCallback(0, null, callback, false);
    }

    /**
     * With permission already granted, the listener is called at once with true. Otherwise the
     * overlay settings page for this package is opened and the listener is answered when the
     * activity result comes back. Only one pending listener is held on the activity, so a second
     * request replaces the first.
     */
    public final void ensureOverlayPermission(ActivityBase activity, ResultListener<Boolean> callback) {
        if (!Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.activityResultListener = new ActivityBase.ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    //单次执行的回调,立即移除
                    activity.activityResultListener = null;
                    // The grant is read again from the setting, not from resultCode.
                    callback.onResult(Settings.canDrawOverlays(activity));
                }
            };
            // The listener does not check this request code.
            activity.startActivityForResult(intent, 1232);
            return;
        }
        callback.onResult(true);
    }

    /**
     * Turns the permission answer into the 0 or 1 reply for requestPermission.
     */
    private static final class PermissionCallback implements ResultListener<Boolean> {
        private final ResultCallback callback;

        public PermissionCallback(ResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(Boolean hasPermission) {
            PluginCallbacks.sendCallback(hasPermission ? 0 : 1, null, callback, false);
        }
    }

    /**
     * Keeps the open request and its callback until the permission answer arrives.
     */
    private static final class OpenCallback implements ResultListener<Boolean> {
        private final JSONObject object;
        private final ActivityBase base;
        private final ResultCallback callback;

        public OpenCallback(JSONObject object, ActivityBase base, ResultCallback callback) {
            this.object = object;
            this.base = base;
            this.callback = callback;
        }

        @Override
        public void onResult(Boolean hasPermission) {
            if (hasPermission) {
                // If the JSON does not parse, a default config is used, and ensureDefaults fills
                // the unset fields in either case.
                config = JsonHelper.fromJson(this.object.toString(), FloaterConfig.class);
                if (config == null) {
                    config = new FloaterConfig();
                }
                config.ensureDefaults();

                //启动悬浮窗服务
                base.startService(
                        new Intent(base.getApplicationContext(), FloaterService.class)
                );
            }
            // The reply reflects permission only, and the service starts asynchronously, so a 0
            // does not mean the window is already visible.
            PluginCallbacks.sendCallback(hasPermission ? 0 : 1, null, callback, false);
        }
    }
}
