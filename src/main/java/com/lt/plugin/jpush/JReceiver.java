/*
 * Receives JPush broadcasts and acts on them by intent action. Custom messages and notifications
 * are packed into JSON and passed to JPush.instance.dispatchMessage. Opened notifications read a
 * "url" field from the extra JSON and hand it to JsonHelper. Registration, rich-push and
 * connection events are only logged, and describeExtras formats the bundle for the debug log.
 */
package com.lt.plugin.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lt.plugin.JsonHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // Every branch reads from the extras bundle, so an intent without extras is ignored before
        // any logging.
        if (bundle == null) {
            return;
        }
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + describeExtras(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration ID is only logged here; JPush.getRegistrationID polls the SDK for
            // it instead.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        }
        else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            if (JPush.instance != null) {
                try {
                    // Listener payload is {"messageId", "payload", "extra"}; for a custom message,
                    // "payload" holds the message body.
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("messageId", bundle.getString("cn.jpush.android.MSG_ID"));
                    jsonObject.put("payload", bundle.getString("cn.jpush.android.MESSAGE"));
                    jsonObject.put("extra", bundle.getString("cn.jpush.android.EXTRA"));

                    JPush.instance.dispatchMessage(jsonObject.toString());
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知: " + bundle.getString("cn.jpush.android.ALERT"));
            if (JPush.instance != null) {
                try {
                    JSONObject jsonObject = new JSONObject();

                    jsonObject.put("messageId", bundle.getString("cn.jpush.android.MSG_ID"));
                    // Notifications use the same three keys as custom messages, but "payload"
                    // holds the alert text, so the listener gets both kinds in one shape.
                    jsonObject.put("payload", bundle.getString("cn.jpush.android.ALERT"));
                    jsonObject.put("extra", bundle.getString("cn.jpush.android.EXTRA"));

                    JPush.instance.dispatchMessage(jsonObject.toString());
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // Bundle.getInt returns 0 when the ID is absent, so a 0 in the log may mean no ID was
            // sent.
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
        }
        else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");

            // The extra must be a JSON object; its optional "url" is parsed into a Uri, and null
            // is passed when it is missing or empty, so JsonHelper gets the call even without a
            // link.
            String extra = bundle.getString("cn.jpush.android.EXTRA", null);
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    String url = jsonObject.optString("url", null);

                    JsonHelper.openNotificationUrl(context, !TextUtils.isEmpty(url) ? Uri.parse(url) : null);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }
        else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        }
        else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Connection state comes from the intent directly, defaulting to false when the extra
            // is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        }
        else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Picks a typed getter per key because these values are not strings: Bundle.getString on an
     * int or boolean entry would return null instead of the value.
     */
    public static String describeExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is skipped rather than parsed, since an empty string is not valid
                // JSON and would fail in the parse below.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each top-level key of the extra JSON becomes its own line, for example
                        // "key:cn.jpush.android.EXTRA, value: [url - ...]".
                        sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    Log.e("JPush", "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
