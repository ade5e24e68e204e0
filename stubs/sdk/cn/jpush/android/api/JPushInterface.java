/* Stand-in for the JPush SDK (not served; its push server cannot be had): the device side only, state kept in the app's preferences. */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Registers the device a moment after init (with the collection consent), keeps the alias, the
 * tags, the stopped state and the badge, and answers each alias or tag operation with a broadcast
 * to the app's JPushMessageReceiver: its sequence, an error code (INVALID for an empty alias or
 * tag) and the alias or the tags now kept.
 */
public class JPushInterface {
    public static final int INVALID = 6001;
    static final long REGISTER_DELAY = 1500;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        if (!prefs(app).getBoolean("auth", false)) return;
        // The JPush SDK gets the registration id from its push servers. Here no server is
        // contacted: the first registration makes a random 64-bit hex id, and later ones reuse the
        // stored one.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String id = prefs(app).getString("registrationId", null);
            if (id == null) {
                id = new BigInteger(64, new SecureRandom()).toString(16);
                prefs(app).edit().putString("registrationId", id).apply();
            }
            app.sendBroadcast(new Intent("cn.jpush.android.intent.REGISTRATION").setPackage(app.getPackageName())
                    .putExtra("cn.jpush.android.REGISTRATION_ID", id));
        }, REGISTER_DELAY);
    }

    /** "" until the device is registered. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        boolean valid = !TextUtils.isEmpty(alias);
        if (valid) prefs(context).edit().putString("alias", alias).apply();
        answer(context, sequence, valid, valid ? alias : null, null);
    }

    public static void getAlias(Context context, int sequence) {
        answer(context, sequence, true, prefs(context).getString("alias", null), null);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        answer(context, sequence, true, null, null);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = tags(context);
        kept.addAll(tags);
        keepTags(context, sequence, tags, kept);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        keepTags(context, sequence, tags, new HashSet<>(tags));
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = tags(context);
        kept.removeAll(tags);
        keepTags(context, sequence, tags, kept);
    }

    public static void cleanTags(Context context, int sequence) {
        keepTags(context, sequence, Collections.emptySet(), new HashSet<>());
    }

    public static void getAllTags(Context context, int sequence) {
        answer(context, sequence, true, null, tags(context));
    }

    public static void stopPush(Context context) {
        // Only a flag is stored here; the SDK's stopPush also stops push delivery.
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setBadgeNumber(Context context, int number) {
        // Only stored in preferences here, whereas the SDK sets the launcher badge on devices that
        // support it.
        prefs(context).edit().putInt("badge", number).apply();
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", Collections.emptySet()));
    }

    private static void keepTags(Context context, int sequence, Set<String> asked, Set<String> kept) {
        boolean valid = !asked.contains(null) && !asked.contains("");
        if (valid) prefs(context).edit().putStringSet("tags", kept).apply();
        answer(context, sequence, valid, null, valid ? kept : asked);
    }

    private static void answer(Context context, int sequence, boolean valid, String alias, Set<String> tags) {
        Intent intent = new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(context.getPackageName())
                .putExtra("sequence", sequence)
                .putExtra("errorCode", valid ? 0 : INVALID)
                .putExtra("alias", alias);
        if (tags != null) intent.putStringArrayListExtra("tags", new ArrayList<>(tags));
        context.sendBroadcast(intent);
    }
}
