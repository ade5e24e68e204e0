/*
 * Declares the app-side way to record, which answers one File through a ResultListener instead of
 * a JS callback.
 */
package com.lt.plugin;

import android.app.Activity;

import java.io.File;

/** Recording for the app itself: the file when it stops, null when cancelled or failed. */
public interface IAudioRecorder extends IPlugin {
    void record(Activity activity, ResultListener<File> callback);
}
