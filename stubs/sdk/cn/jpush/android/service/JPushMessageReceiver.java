/* Stand-in for the JPush SDK (not served; its push server cannot be had): the device side only, state kept in the app's preferences. */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

/** Receives JPushInterface's answers (action cn.jpush.android.intent.RECEIVE_MESSAGE). */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JPushMessage message = new JPushMessage(intent);
        if (intent.hasExtra("tags")) {
            onTagOperatorResult(context, message);
        } else {
            onAliasOperatorResult(context, message);
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
