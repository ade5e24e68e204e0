/*
 * Plain field holder for Gson; keys that are absent stay 0 or false.
 */
package com.lt.plugin.audiorecorder;

/** startRecord's arguments: maxDuration in seconds, hiddenUI hides the popup, source is a MediaRecorder.AudioSource. */
public class RecordOptions {
    public int maxDuration;
    public boolean hiddenUI;
    public int source;
}
