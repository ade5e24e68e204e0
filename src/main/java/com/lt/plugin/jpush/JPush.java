/*
 * Bridges the JPush push SDK to the plugin layer: the app-level init turns on JPush, and
 * script-facing methods forward alias, tag, push-state and badge requests to JPushInterface. Calls
 * for alias and tag operations finish asynchronously, so each one takes the next number from
 * requestSequence, stores its listener in callbacks under that number, and passes the number to
 * JPush; JService later looks up and removes the listener when the result arrives. The static
 * instance lets the broadcast receivers reach the plugin and its shared listener and callbacks
 * map.
 */
package com.lt.plugin.jpush;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginCallbacks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import callback.ResultCallback;

public class JPush implements IPluginApplicationInit{

    /**
     * Assigned by the constructor, so it stays null until the plugin is created; JReceiver and
     * JService drop their events while it is null.
     */
    public static JPush instance;

    public JPush() {
        instance = this;
    }

    /**
     * Single listener for pushed messages and notifications; a later setListener call replaces the
     * earlier one.
     */
    public ResultCallback listener = null;

    public void setListener(JSONObject json_arg,
                            ActivityBase this_activity,
                            ResultCallback listener) {
        this.listener = listener;
    }


    /**
     * Forwards the JSON text built by JReceiver to the listener that setListener stored, which may
     * still be null.
     */
    public void dispatchMessage(String message) {
        PluginCallbacks.sendCallback(0,
                message,
                listener,
                true);
    }


    @Override
    public void initApplication(Application app) {
        // Collection authorization is set before JPushInterface.init so the SDK starts with it
        // already granted.
        JCollectionAuth.setAuth(app, true);
        JPushInterface.init(app);
    }


    /**
     * Shared counter for alias and tag requests, so their sequence numbers never collide within
     * the callbacks map.
     */
    public static int requestSequence = 1;

    // Pending callbacks keyed by the sequence number passed to JPush
    public final HashMap<Integer, ResultCallback> callbacks = new HashMap<Integer, ResultCallback>(1);


    public void getRegistrationID(JSONObject json_arg,
                                  final ActivityBase this_activity,
                                  final ResultCallback listener) {

        // Bound to the main looper, so every read of the ID and every retry runs on the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            public int retryCount = 0;
            @Override
            public void run() {
                String registrationID = JPushInterface.getRegistrationID(this_activity);
                // An empty ID is read again once per second; the first read plus 10 retries means
                // about 10 seconds at most, after which the result is sent even if it is still
                // empty.
                if (TextUtils.isEmpty(registrationID) && retryCount < 10) {
                    retryCount++;
                    handler.postDelayed(this, 1000);
                }
                else {
                    PluginCallbacks.sendResult(registrationID, listener);
                }
            }
        });
    }


    public void setAlias(JSONObject json_arg,
                         ActivityBase this_activity,
                         ResultCallback listener) {

        int sequence = requestSequence++;
        callbacks.put(sequence, listener);

        JPushInterface.setAlias(this_activity,
                sequence,
                json_arg.optString("alias"));
    }

    public void getAlias(JSONObject json_arg,
                         ActivityBase this_activity,
                         ResultCallback listener) {

        int sequence = requestSequence++;
        callbacks.put(sequence, listener);

        JPushInterface.getAlias(this_activity, sequence);
    }

    public void deleteAlias(JSONObject json_arg,
                            ActivityBase this_activity,
                            ResultCallback listener) {

        int sequence = requestSequence++;
        callbacks.put(sequence, listener);

        JPushInterface.deleteAlias(this_activity, sequence);
    }

    /**
     * Returns null for a missing or empty "tags" array, so callers can treat both the same way;
     * non-string entries become strings via optString and duplicates collapse in the set.
     */
    public final Set<String> parseTags(JSONObject json_arg) {
        JSONArray array = json_arg.optJSONArray("tags");
        if (array != null && array.length() > 0) {
            HashSet<String> tags = new HashSet<String>(array.length());
            for (int i = 0; i < array.length(); i++) {
                tags.add(array.optString(i));
            }
            return tags;
        }
        return null;
    }

    public void addTags(JSONObject json_arg,
                        ActivityBase this_activity,
                        ResultCallback listener) {

        Set<String> tags = parseTags(json_arg);

        // With no tags, no sequence is taken and no listener is stored, so the caller gets no
        // reply at all; setTags and deleteTags follow the same rule.
        if (tags != null && tags.size() > 0) {
            int sequence = requestSequence++;
            callbacks.put(sequence, listener);

            JPushInterface.addTags(this_activity,
                    sequence,
                    tags);
        }
    }


    public void setTags(JSONObject json_arg,
                        ActivityBase this_activity,
                        ResultCallback listener) {

        Set<String> tags = parseTags(json_arg);

        if (tags != null && tags.size() > 0) {
            int sequence = requestSequence++;
            callbacks.put(sequence, listener);

            JPushInterface.setTags(this_activity, sequence, tags);
        }
    }

    public void deleteTags(JSONObject json_arg,
                           ActivityBase this_activity,
                           ResultCallback listener) {

        Set<String> tags = parseTags(json_arg);

        if (tags != null && tags.size() > 0) {
            int sequence = requestSequence++;
            callbacks.put(sequence, listener);

            JPushInterface.deleteTags(this_activity, sequence, tags);
        }
    }

    public void cleanTags(JSONObject json_arg,
                          ActivityBase this_activity,
                          ResultCallback listener) {

        int sequence = requestSequence++;
        callbacks.put(sequence, listener);

        JPushInterface.cleanTags(this_activity, sequence);
    }

    public void getAllTags(JSONObject json_arg,
                           ActivityBase this_activity,
                           ResultCallback listener) {

        int sequence = requestSequence++;
        callbacks.put(sequence, listener);

        JPushInterface.getAllTags(this_activity, sequence);
    }

    /**
     * stopPush, resumePush and setBadge never answer their listener; only isPushStopped reports
     * back.
     */
    public void stopPush(JSONObject json_arg,
                         ActivityBase this_activity,
                         ResultCallback listener) {

        JPushInterface.stopPush(this_activity);
    }

    public void resumePush(JSONObject json_arg,
                           ActivityBase this_activity,
                           ResultCallback listener) {

        JPushInterface.resumePush(this_activity);
    }

    public void isPushStopped(JSONObject json_arg,
                              ActivityBase this_activity,
                              ResultCallback listener) {

        boolean isPushStopped = JPushInterface.isPushStopped(this_activity);
        PluginCallbacks.sendBoolResult(isPushStopped, listener);
    }

    public void setBadge(JSONObject json_arg,
                         ActivityBase this_activity,
                         ResultCallback listener) {

        // optInt yields 0 when "b" is missing or not numeric, and that 0 still passes the check
        // and is applied.
        int b = json_arg.optInt("b");
        if (b >= 0) {
            JPushInterface.setBadgeNumber(this_activity, b);
        }
    }
}
