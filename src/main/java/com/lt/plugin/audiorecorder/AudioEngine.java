/*
 * Drives one MediaRecorder session at a time on the main looper. startRecording prepares and
 * starts the recorder, then posts a 200 ms ticker. The ticker adds the time since lastTick to
 * elapsed, skips paused time, and stops the session once elapsed reaches maxDuration. stop
 * releases the recorder, publishes the file through AudioFiles only after a normal stop, and tells
 * the stop listener. The ticker runs on the main looper, and setPaused and stop read and write the
 * same elapsed, lastTick and paused fields.
 */
package com.lt.plugin.audiorecorder;

import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.List;

/**
 * Records with MediaRecorder into one file and ends by itself after maxDuration seconds. While it
 * records it reports the level every 200 ms and the elapsed time every second. A stop that leaves
 * no usable recording (a recorder error, or a stop that MediaRecorder refuses) is a forced stop.
 * When another app silences the microphone the recording is reported paused until it comes back.
 */
public class AudioEngine {
    public interface OnRecordStopListener {
        void onRecordStop(long duration, boolean forceStop);
    }

    public interface OnRecordDurationListener {
        void onRecordDuration(long duration);
    }

    public interface OnRecordPausedListener {
        void onRecordPaused(boolean paused);
    }

    public interface OnAmplitudeListener {
        void onAmplitude(int value);
    }

    /**
     * Ticker period in ms. The level is reported on every tick, the duration only when the
     * whole-second count changes.
     */
    private static final long TICK = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRecordStopListener stopListener;
    private OnRecordDurationListener durationListener;
    private OnRecordPausedListener pausedListener;
    private OnAmplitudeListener amplitudeListener;
    private MediaRecorder recorder;
    private String path;
    private long maxDuration;
    /**
     * Recorded time in ms. It never exceeds maxDuration and does not grow while paused.
     */
    private long elapsed;
    /**
     * Clock reading at the last tick or resume. The next tick adds the time since then.
     */
    private long lastTick;
    private boolean paused;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            if (!paused) {
                long before = elapsed;
                elapsed = elapsedAt(now);
                // MediaRecorder.getMaxAmplitude gives the peak since the previous call, so each
                // tick reports the peak of its own 200 ms.
                if (amplitudeListener != null) amplitudeListener.onAmplitude(recorder.getMaxAmplitude());
                // Fires only when whole seconds change. Example: before 800 and elapsed 1000 go
                // from 0 to 1 whole seconds, so one event reports 1000.
                if (durationListener != null && elapsed / 1000 != before / 1000) durationListener.onRecordDuration(elapsed);
            }
            // Updated even while paused, so paused time is never added after a resume.
            lastTick = now;
            // Example: maxDuration 2 s is 2000 ms. elapsedAt caps elapsed at 2000, so the tick
            // that reaches it makes a normal stop and posts nothing more.
            if (elapsed >= maxDuration) {
                stop(false);
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    /**
     * Marks the session silenced when any of the reported recording configurations is silenced.
     */
    private final AudioManager.AudioRecordingCallback silenceCallback = new AudioManager.AudioRecordingCallback() {
        @Override
        public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
            boolean silenced = false;
            for (AudioRecordingConfiguration config : configs) {
                silenced |= config.isClientSilenced();
            }
            // Only reports a state that differs from paused; it never changes paused itself. So
            // unless the listener calls setPaused, the ticker keeps counting and later changes are
            // compared with the old paused value. A null recorder means the session has already
            // ended.
            if (recorder != null && silenced != paused && pausedListener != null) {
                pausedListener.onRecordPaused(silenced);
            }
        }
    };

    public void setStopListener(OnRecordStopListener listener) {
        stopListener = listener;
    }

    public void setDurationListener(OnRecordDurationListener listener) {
        durationListener = listener;
    }

    public void setPausedListener(OnRecordPausedListener listener) {
        pausedListener = listener;
    }

    public void setAmplitudeListener(OnAmplitudeListener listener) {
        amplitudeListener = listener;
    }

    /** Answers why the recording did not start, or "" when it started. */
    public String startRecording(String path, int maxDuration, int source) {
        // A second start while a session runs is refused and leaves the running session untouched.
        if (recorder != null) {
            return "already recording";
        }
        // The previous recording stops being available as soon as a start is tried, even if that
        // start then fails.
        AudioFiles.clearRecordedFile();
        MediaRecorder r = new MediaRecorder();
        try {
            // MediaRecorder accepts these calls only in this order: source, format, encoder, file,
            // prepare, start. A call out of order, or one that fails, throws, and the catch turns
            // that into a message.
            r.setAudioSource(source);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(path);
            // A recorder error ends the session as a forced stop, so no file is published.
            r.setOnErrorListener((mr, what, extra) -> stop(true));
            r.prepare();
            r.start();
        } catch (Exception e) {
            // Released on failure so that the half-set-up recorder does not keep native resources.
            r.release();
            return "start record failed: " + e;
        }
        // Recording callbacks exist from API 29 on. handler::post delivers them on the main
        // looper, the same thread as the ticker.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            r.registerAudioRecordingCallback(handler::post, silenceCallback);
        }
        // The fields are set only after a successful start, so a failed start leaves recorder null
        // and the engine idle.
        recorder = r;
        this.path = path;
        // Converts seconds to ms, so 60 becomes 60000. The long multiply keeps large values from
        // overflowing an int.
        this.maxDuration = maxDuration * 1000L;
        elapsed = 0;
        paused = false;
        lastTick = SystemClock.elapsedRealtime();
        handler.postDelayed(ticker, TICK);
        return "";
    }

    public void setPaused(boolean paused) {
        // Ignored when idle or already in the requested state, so the recorder is never paused or
        // resumed twice.
        if (recorder == null || this.paused == paused) return;
        if (paused) {
            recorder.pause();
        } else {
            recorder.resume();
            // Restarting the clock on resume keeps the paused span out of elapsed.
            lastTick = SystemClock.elapsedRealtime();
        }
        this.paused = paused;
    }

    /** Stops the recording and answers its duration in ms, 0 when nothing was recording. */
    public long stopRecording() {
        return stop(false);
    }

    private long elapsedAt(long now) {
        // Adds the time since the last tick, capped at maxDuration; while paused, elapsed stays as
        // it is. Example: elapsed 1800, last tick 150 ms ago and max 2000 give 1950.
        return paused ? elapsed : Math.min(elapsed + now - lastTick, maxDuration);
    }

    private long stop(boolean force) {
        // A second stop, or a stop after an error has already stopped the session, answers 0 and
        // notifies nobody.
        if (recorder == null) return 0;
        // The ticker is removed first so it cannot run against a released recorder.
        handler.removeCallbacks(ticker);
        // The duration is read before recorder.stop, so the time that stop takes is not counted.
        long duration = elapsedAt(SystemClock.elapsedRealtime());
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid data was recorded. That case is treated as a
            // forced stop, so the file is not published.
            force = true;
        }
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            recorder.unregisterAudioRecordingCallback(silenceCallback);
        }
        recorder.release();
        recorder = null;
        if (!force) {
            // Only a normal stop makes this file the one that AudioFiles.getRecordedFile returns.
            AudioFiles.setRecordedFile(new File(path));
        }
        // The listener runs after recorder is null, so a start from inside it is accepted.
        if (stopListener != null) stopListener.onRecordStop(duration, force);
        return duration;
    }
}
