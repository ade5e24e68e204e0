/*
 * Gives a one-shot answer to app-side calls such as IAudioRecorder.record, which hands it the
 * recorded File.
 */
package com.lt.plugin;

/** Receives one value once an operation ends. */
public interface ResultListener<T> {
    void onResult(T value);
}
