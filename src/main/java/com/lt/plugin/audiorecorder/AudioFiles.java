/*
 * Gives the fixed recording path in the app's private files directory, and keeps in a static field
 * the last recording that ended normally. AudioEngine clears that field when a start is tried and
 * sets it on a normal stop. checkRecordPermission answers code 1 to the JS callback when the
 * microphone permission is missing.
 */
package com.lt.plugin.audiorecorder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.lt.plugin.PluginCallbacks;

import java.io.File;

import callback.ResultCallback;

/** The app's one recording file, and the last recording that finished in it. */
public final class AudioFiles {
    /**
     * Static, so it is shared by every engine in the process. It is null when no finished
     * recording is available.
     */
    private static File recordedFile;

    private AudioFiles() {
    }

    public static File getAudioFile(Context context) {
        // Every call gives the same name under getFilesDir, so all recordings use one path.
        return new File(context.getFilesDir(), "record.m4a");
    }

    public static File getRecordedFile() {
        return recordedFile;
    }

    public static void setRecordedFile(File file) {
        recordedFile = file;
    }

    public static void clearRecordedFile() {
        recordedFile = null;
    }

    /** True when the microphone may be used; otherwise the callback gets the failure. */
    public static boolean checkRecordPermission(Context context, ResultCallback callback) {
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        PluginCallbacks.sendResult(1, "no record audio permission", callback);
        return false;
    }
}
