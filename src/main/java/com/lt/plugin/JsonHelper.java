/*
 * Holds small helpers that plugins share for their answers. The Builder collects keys in put order
 * and turns them into an org.json JSONObject. fromJson parses arguments with Gson and turns any
 * parse failure into null. openNotificationUrl starts an activity for a tapped notification.
 * Builders can nest: a built JSONObject put as a value serialises as an object.
 */
package com.lt.plugin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class JsonHelper {
    private static final Gson GSON = new Gson();

    private JsonHelper() {
    }

    public static Builder builder(int size) {
        return new Builder(size);
    }

    /** Null when the json does not fit the type. */
    public static <T> T fromJson(String json, Class<T> type) {
        // Gson reports both malformed json and a mismatched type with a runtime exception. For
        // example, {"url":[1]} for a String field gives null here.
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Opens a tapped notification: its url, or the app when it has none. */
    public static void openNotificationUrl(Context context, Uri url) {
        Intent intent = url != null ? new Intent(Intent.ACTION_VIEW, url)
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // The context may not be an activity, and starting an activity from a non-activity
            // context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static final class Builder {
        private final Map<String, Object> values;

        private Builder(int size) {
            // A LinkedHashMap keeps keys in the order of the put calls. The size only sets the
            // initial capacity.
            values = new LinkedHashMap<>(size);
        }

        public Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public JSONObject build() {
            return new JSONObject(values);
        }

        @Override
        public String toString() {
            // Builds a fresh JSONObject on each call, so later puts appear in later strings.
            return build().toString();
        }
    }
}
