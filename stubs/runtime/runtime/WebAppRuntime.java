/*
 * Stand-in for the web-app runtime that loads these plugins (the maker's host program, not rebuilt).
 * It runs a page file under Robolectric and does the runtime's and Android's part, no more; it is no
 * test and asserts nothing. Run: mvn -q test -Dtest=WebAppRuntime -Dpage=FILE
 *
 * A page line is one of:
 *   <plugin class> <method> <JSON args>    a call, answered through a JS callback that prints
 *   broadcast <action> <JSON extras>      something from outside the app, such as a push
 *   activity <class> <JSON extras>        the start of an activity, such as the splash
 *   deny | allow                          how the user answers the next permission prompts
 */
package runtime;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.IAudioRecorder;
import com.lt.plugin.IPluginApplicationInit;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import callback.ResultCallback;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebAppRuntime.Microphone.class)
public class WebAppRuntime {
    private final Map<String, Object> plugins = new LinkedHashMap<>();
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    private final Map<Activity, String> activities = new LinkedHashMap<>();
    private Application app;
    private ActivityBase activity;
    private ShadowActivity.PermissionsRequest answered;
    private boolean allow = true;
    private int startId;

    /** The microphone: on stop the recorder's file gets 16 bytes a millisecond that it recorded. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static long recorded;
        private long startedAt;

        @Override
        @Implementation
        protected void start() {
            super.start();
            startedAt = SystemClock.elapsedRealtime();
        }

        @Override
        @Implementation
        protected void stop() {
            super.stop();
            recorded = SystemClock.elapsedRealtime() - startedAt;
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // A real MediaRecorder encodes audio captured from its source into this file. Here
                // the file gets only zero bytes, 16 per millisecond between start and stop, so
                // 2000 ms gives 32000 bytes. run's MediaPlayer info provider reports the same
                // duration.
                out.write(new byte[(int) recorded * 16]);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void run() throws Exception {
        String page = System.getProperty("page");
        if (page == null) {
            System.out.println("usage: mvn -q test -Dtest=WebAppRuntime -Dpage=FILE");
            return;
        }
        List<String[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(page))) {
            if (!line.isBlank() && !line.startsWith("#")) lines.add(line.trim().split("\\s+", 3));
        }
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo((int) Microphone.recorded, 0));
        for (String[] line : lines) {
            if (line[0].contains(".") && line.length > 1 && !plugins.containsKey(line[0])) {
                plugins.put(line[0], Class.forName(line[0]).getConstructor().newInstance());
            }
        }
        for (Object plugin : plugins.values()) {
            if (plugin instanceof IPluginApplicationInit) ((IPluginApplicationInit) plugin).initApplication(app);
        }
        activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
        for (String[] line : lines) {
            System.out.println("> " + String.join(" ", line));
            perform(line);
            settle();
        }
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Application.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            ViewGroup.LayoutParams p = window.getLayoutParams();
            System.out.println("window " + p.width + "x" + p.height + ": " + text(window).trim());
        }
        for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (!opened.getAction().contains("PERMISSION")) System.out.println("opened " + opened);
        }
        for (Map.Entry<Activity, String> a : activities.entrySet()) {
            System.out.println("activity " + a.getValue() + (a.getKey().isFinishing() ? " finishing" : " showing")
                    + ", result " + shadowOf(a.getKey()).getResultCode());
        }
    }

    private void perform(String[] line) throws Exception {
        JSONObject json = new JSONObject(line.length > 2 ? line[2] : "{}");
        if (line[0].equals("allow") || line[0].equals("deny")) {
            allow = line[0].equals("allow");
        } else if (line[0].equals("broadcast")) {
            app.sendBroadcast(extras(new Intent(line[1]), json));
        } else if (line[0].equals("activity")) {
            Class<? extends Activity> type = Class.forName(line[1]).asSubclass(Activity.class);
            activities.put(Robolectric.buildActivity(type, extras(new Intent(app, type), json)).setup().get(), line[1]);
        } else if (plugins.get(line[0]) instanceof IAudioRecorder && line[1].equals("record")) {
            ((IAudioRecorder) plugins.get(line[0])).record(activity, file -> System.out.println("  <- record: " + file));
        } else {
            Object plugin = plugins.get(line[0]);
            plugin.getClass().getMethod(line[1], JSONObject.class, ActivityBase.class, ResultCallback.class)
                    .invoke(plugin, json, activity, (ResultCallback) (code, data, keep) ->
                            System.out.println("  <- " + line[1] + ": " + code + " " + shorten(data) + (keep ? " (kept)" : "")));
        }
    }

    /** Lets the main looper run 3 s, and answers what a device and its user would meanwhile. */
    private void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent intent;
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                ServiceController<?> service = services.remove(intent.getComponent().getClassName());
                if (service != null) service.destroy();
            }
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                String name = intent.getComponent().getClassName();
                if (!services.containsKey(name)) {
                    services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                }
                services.get(name).withIntent(intent).startCommand(0, ++startId);
            }
            List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
            for (String name : services.keySet()) {
                running.add(new ActivityManager.RunningServiceInfo());
                running.get(running.size() - 1).service = new ComponentName(app, name);
            }
            shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE)).setServices(running);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, allow ? 0 : -1);
                if (allow) shadowOf(app).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            ShadowActivity.IntentForResult started;
            while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) continue;
                if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(started.intent.getAction())) {
                    ShadowSettings.setCanDrawOverlays(allow);
                }
                shadowOf(activity).receiveResult(started.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            }
        }
    }

    private static Intent extras(Intent intent, JSONObject json) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Integer) intent.putExtra(key, (int) value);
            else if (value instanceof Boolean) intent.putExtra(key, (boolean) value);
            else intent.putExtra(key, value.toString());
        }
        return intent;
    }

    private static String shorten(String data) {
        return data == null || data.length() <= 120 ? data : data.substring(0, 100) + "… (" + data.length() + " chars)";
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
