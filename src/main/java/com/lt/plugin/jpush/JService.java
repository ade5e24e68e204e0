/*
 * Completes the asynchronous alias and tag requests started in JPush. Each result carries the
 * sequence number given at request time; the matching listener is taken from
 * JPush.instance.callbacks, removed, and answered. Results whose sequence was never stored, or
 * that arrive before JPush exists, are ignored.
 */
package com.lt.plugin.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.lt.plugin.PluginCallbacks;

import java.util.Set;

import org.json.JSONArray;

import callback.ResultCallback;

public class JService extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {

        super.onAliasOperatorResult(context, jPushMessage);

        if (JPush.instance == null) {
            return;
        }

        int sequence = jPushMessage.getSequence();
        // Returning here leaves unknown sequences untouched and keeps a duplicate result from
        // answering a listener twice.
        if (!JPush.instance.callbacks.containsKey(sequence)) {
            return;
        }

        ResultCallback listener = JPush.instance.callbacks.get(sequence);
        if (listener == null) {
            return;
        }
        JPush.instance.callbacks.remove(sequence);

        // On failure the listener gets an empty string, so it cannot tell an error apart from
        // having no alias.
        PluginCallbacks.sendResult(jPushMessage.getErrorCode() == 0 ? jPushMessage.getAlias() : "", listener);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {

        super.onTagOperatorResult(context, jPushMessage);

        if (JPush.instance == null) {
            return;
        }

        int sequence = jPushMessage.getSequence();
        if (!JPush.instance.callbacks.containsKey(sequence)) {
            return;
        }

        ResultCallback listener = JPush.instance.callbacks.get(sequence);
        if (listener == null) {
            return;
        }
        JPush.instance.callbacks.remove(sequence);

        JSONArray jsonArray = new JSONArray();

        // A failed tag operation still replies, with "[]", matching the reply for success with no
        // tags.
        if (jPushMessage.getErrorCode() == 0) {
            Set<String> tags = jPushMessage.getTags();
            if (tags != null && tags.size() > 0) {
                for (String tag: tags) {
                    jsonArray.put(tag);
                }
            }
        }


        PluginCallbacks.sendResult(jsonArray.toString(), listener);
    }
}
