/*
 * Wraps the JS callback with shorthands that all end in sendCallback. sendResult closes the
 * callback, the one-argument form uses code 0, and sendBoolResult sends the text true or false.
 */
package com.lt.plugin;

import callback.ResultCallback;

/** Sends a plugin's answers to the JS callback; a null callback gets nothing. */
public final class PluginCallbacks {
    private PluginCallbacks() {
    }

    public static void sendCallback(int code, String data, ResultCallback callback, boolean keepCallback) {
        if (callback != null) {
            callback.onResult(code, data, keepCallback);
        }
    }

    public static void sendResult(int code, String data, ResultCallback callback) {
        sendCallback(code, data, callback, false);
    }

    public static void sendResult(String data, ResultCallback callback) {
        sendResult(0, data, callback);
    }

    public static void sendBoolResult(boolean value, ResultCallback callback) {
        sendResult(String.valueOf(value), callback);
    }
}
