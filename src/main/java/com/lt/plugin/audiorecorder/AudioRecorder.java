/*
 * Records audio to a single file, plays it back, reads it as Base64, uploads it or deletes it,
 * each on behalf of a caller that passes JSON arguments and gets its answer through a
 * ResultCallback. startRecord and record both go through recordWithOptions, which asks for the
 * record-audio permission, starts AudioEngine on the AudioFiles file and may show a RecordPopup.
 * The engine and popup then report amplitude, duration, pause and stop back to this object through
 * its listener interfaces. Those reports, plus upload progress and results, are sent as numbered
 * events to the one eventListener set by setListener. Before they touch the file, play, upload and
 * remove each stop any recording in progress.
 */
package com.lt.plugin.audiorecorder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.lt.plugin.ActivityBase;
import com.lt.plugin.IAudioRecorder;
import com.lt.plugin.JsonHelper;
import com.lt.plugin.PermissionCallback;
import com.lt.plugin.PluginCallbacks;
import com.lt.plugin.ResultListener;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

import callback.ResultCallback;

public class AudioRecorder implements IAudioRecorder, AudioEngine.OnRecordStopListener, AudioEngine.OnRecordDurationListener,
        AudioEngine.OnRecordPausedListener, AudioEngine.OnAmplitudeListener, RecordPopup.OnTimeUpdateListener {
    private final AudioEngine audioEngine = new AudioEngine();
    private final AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * Set only by record(); finishRecording hands it the recorded file or null and then clears it,
     * so each record() caller is answered at most once.
     */
    private ResultListener<File> recordCallback;
    /**
     * Registered by setListener and cleared by removeListener; while it is null, every event is
     * dropped.
     */
    private ResultCallback eventListener;

    /**
     * Created on the first recording that shows UI and reused for later ones.
     */
    private RecordPopup popupWindow;

    /**
     * The upload in flight, cleared by its own completion callback; cancelUpload reaches the
     * running request through this field.
     */
    private Future<String> uploadFuture;

    /**
     * Registering this object for all four engine callbacks here means stop, duration, pause and
     * amplitude reports arrive from the first recording on.
     */
    public AudioRecorder() {
        audioEngine.setStopListener(this);
        audioEngine.setDurationListener(this);
        audioEngine.setPausedListener(this);
        audioEngine.setAmplitudeListener(this);
    }

    @Override
    public void record(Activity activity, ResultListener<File> callback) {
        recordCallback = callback;
        RecordOptions options = new RecordOptions();
        options.maxDuration = 1800;
        options.hiddenUI = false;
        recordWithOptions(options, activity, null);
    }

    @Override
    public void onTimeUpdate(long duration, long remained) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setDuration(duration);
        }
        if (eventListener != null) {
            sendEvent(10, JsonHelper.builder(2)
                    .put("duration", duration)
                    .put("maxDuration", remained)
                    .build());
        }
    }

    @Override
    public void onAmplitude(int value) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.setAmplitude(value);
        }
        if (eventListener != null) {
            sendEvent(12, JsonHelper.builder(1)
                    .put("amplitude", value)
                    .build());
        }
    }

    @Override
    public void onRecordStop(long duration, boolean forceStop) {
        if (forceStop) {
            AudioFiles.clearRecordedFile();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        finishRecording(!forceStop);
        if (eventListener != null) {
            sendEvent(13, JsonHelper.builder(2)
                    .put("duration", duration)
                    .put("isCanceled", forceStop)
                    .build());
        }
    }

    /**
     * Wraps the code and payload as {"event":code,"data":data} and sends it with status 0 on the
     * listener callback.
     */
    private void sendEvent(int code, Object data) {
        if (eventListener == null) return;
        String message = JsonHelper.builder(2)
                .put("event", code)
                .put("data", data)
                .toString();
        PluginCallbacks.sendCallback(0, message, eventListener, true);
    }

    /**
     * Event 20, sent from Ion's upload progress callback with bytes sent so far and the total.
     */
    private void sendUploadProgress(long uploaded, long total) {
        if (eventListener == null) return;
        sendEvent(20, JsonHelper.builder(2)
                .put("uploaded", uploaded)
                .put("total", total)
                .build());
    }

    @Override
    public void onRecordPaused(boolean paused) {
        audioEngine.setPaused(paused);
        if (paused) {
            AudioFiles.clearRecordedFile();
        }
    }

    @Override
    public void onRecordDuration(long duration) {
        if (eventListener != null) {
            sendEvent(11, JsonHelper.builder(1)
                    .put("duration", duration)
                    .build());
        }
    }

    /**
     * Event 21: success is true only when e is null, in which case message is empty; response is
     * the server body Ion returned as a string.
     */
    private void sendUploadResult(Exception e, String response) {
        if (eventListener != null) {
            if (e != null) e.printStackTrace();
            sendEvent(21, JsonHelper.builder(3)
                    .put("success", e == null)
                    .put("message", e == null ? "" : e.getMessage())
                    .put("response", response)
                    .build());
        }
    }

    /**
     * Does nothing more when the permission check fails. Recording is stopped and any upload
     * cancelled before the delete, so the file is not in use. A file that delete cannot remove,
     * including one that does not exist, reports "remove failed".
     */
    public void remove(JSONObject args, ActivityBase activity, ResultCallback callback) {
        if (AudioFiles.checkRecordPermission(activity, callback)) {
            audioEngine.stopRecording();
            cancelUpload();
            if (AudioFiles.getAudioFile(activity).delete()) {
                callSuccess(callback);
            } else {
                callFailure("remove failed", callback);
            }
        }
    }

    /**
     * Only http and https URLs pass, and an empty form-field name becomes "file". The success
     * reply means the request was started; the real outcome arrives later as event 21.
     */
    public void upload(JSONObject args, ActivityBase activity, ResultCallback callback) {
        if (AudioFiles.checkRecordPermission(activity, callback)) {
            audioEngine.stopRecording();
            UploadOptions options = JsonHelper.fromJson(args.toString(), UploadOptions.class);
            if (TextUtils.isEmpty(options.url) || (!URLUtil.isHttpUrl(options.url) && !URLUtil.isHttpsUrl(options.url))) {
                callFailure("invalid url", callback);
                return;
            }
            if (TextUtils.isEmpty(options.name)) {
                options.name = "file";
            }
            // An earlier upload still running is cancelled, so the one kept in uploadFuture is
            // the only one and cancelUpload can reach it.
            cancelUpload();
            uploadFuture = Ion.with(activity)
                    .load(options.url)
                    .uploadProgress(new ProgressCallback() {
                        @Override
                        public void onProgress(long uploaded, long total) {
                            sendUploadProgress(uploaded, total);
                        }
                    })
                    .setMultipartFile(options.name, "audio/mpeg", AudioFiles.getAudioFile(activity))
                    .asString();
            uploadFuture.setCallback(new FutureCallback<String>() {

                @Override
                public void onCompleted(Exception e, String result) {
                    // Cleared before reporting, so a later cancelUpload has nothing stale to
                    // cancel.
                    uploadFuture = null;
                    sendUploadResult(e, result);
                }
            });
            callSuccess(callback);
        }
    }

    /**
     * Stops any recording first so playback reads a finished file; the player's boolean result
     * chooses success or "play failed".
     */
    public void play(JSONObject args, ActivityBase activity, ResultCallback callback) {
        if (!AudioFiles.checkRecordPermission(activity, callback)) return;
        audioEngine.stopRecording();
        if (audioPlayer.play(AudioFiles.getAudioFile(activity))) {
            callSuccess(callback);
        } else {
            callFailure("play failed", callback);
        }
    }

    public void pause(JSONObject args, ActivityBase activity, ResultCallback callback) {
        // Pause, resume and stop act on the player and always reply with success, whatever its
        // state.
        audioPlayer.pause();
        callSuccess(callback);
    }

    public void resume(JSONObject args, ActivityBase activity, ResultCallback callback) {
        audioPlayer.resume();
        callSuccess(callback);
    }

    public void duration(JSONObject args, ActivityBase activity, ResultCallback callback) {
        // The player's duration is cast to long and returned as {"duration":n}.
        PluginCallbacks.sendResult("{\"duration\":" + (long) audioPlayer.getDuration() + "}", callback);
    }

    public void stop(JSONObject args, ActivityBase activity, ResultCallback callback) {
        audioPlayer.stop();
        callSuccess(callback);
    }

    /**
     * Replies with the whole file as unwrapped Base64, or with an empty string when the file is
     * missing or reading throws.
     */
    public void read(JSONObject args, ActivityBase activity, ResultCallback callback) {
        String content = "";
        File file = AudioFiles.getAudioFile(activity);
        if (file != null && file.exists()) {
            // The buffer is sized from the file length, and only the count of bytes that read
            // returns is encoded.
            byte[] buffer = new byte[(int) file.length()];
            try {
                FileInputStream in = new FileInputStream(file);
                int count = in.read(buffer);
                content = Base64.encodeToString(buffer, 0, count, Base64.NO_WRAP);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PluginCallbacks.sendResult(content, callback);
    }

    /**
     * Only cancels; the field itself is set to null by the upload's completion callback.
     */
    private void cancelUpload() {
        if (uploadFuture != null) {
            uploadFuture.cancel(true);
        }
    }

    public void startRecord(JSONObject args, ActivityBase activity, ResultCallback callback) {
        // The options come straight from the JSON arguments, so maxDuration, source and hiddenUI
        // are whatever the caller sent.
        RecordOptions options = JsonHelper.fromJson(args.toString(), RecordOptions.class);
        recordWithOptions(options, activity, callback);
    }

    public void stopRecord(JSONObject args, ActivityBase activity, ResultCallback callback) {
        // The duration the engine returns on stop is the value sent back, as {"duration":n}.
        // finishRecording(true) first gives a waiting record() caller the recorded file.
        long duration = audioEngine.stopRecording();
        finishRecording(true);
        PluginCallbacks.sendResult("{\"duration\":" + duration + "}", callback);
    }

    public void setListener(JSONObject args, ActivityBase activity, ResultCallback callback) {
        eventListener = callback;
    }

    public void removeListener(JSONObject args, ActivityBase activity, ResultCallback callback) {
        eventListener = null;
    }

    /**
     * A context that is not an ActivityBase ends a record() request with null and sends no reply.
     * A maxDuration of 0 or less, e.g. 0, fails with a message before any permission is asked for.
     */
    private void recordWithOptions(RecordOptions options, Context context, ResultCallback callback) {
        if (!(context instanceof ActivityBase)) {
            finishRecording(false);
            return;
        }
        if (options.maxDuration < 1) {
            finishRecording(false);
            callFailure("maxDuration less than 1", callback);
            return;
        }
        final ActivityBase activity = (ActivityBase) context;
        activity.requestPermissions(new PermissionCallback<Boolean, Boolean>() {
                    @Override
                    public void onResult(Boolean allow, Boolean noLongerAlert) {
                        if (allow) {
                            // A running upload is cancelled before the engine starts writing to
                            // the file it reads.
                            cancelUpload();
                            String message = audioEngine.startRecording(AudioFiles.getAudioFile(activity).toString(), options.maxDuration, options.source);
                            // A non-empty message from startRecording means the engine did not
                            // start; it is passed to the caller as the failure text.
                            if (!TextUtils.isEmpty(message)) {
                                finishRecording(false);
                                callFailure(message, callback);
                                return;
                            }
                            if (!options.hiddenUI) {
                                if (popupWindow == null) {
                                    popupWindow = new RecordPopup(activity);
                                    popupWindow.setOnTimeUpdateListener(AudioRecorder.this);
                                }
                                View rootView = activity.getWindow().getDecorView();
                                // The elapsed time is reset for each new recording, and
                                // maxDuration is multiplied by 1000 for the popup: 60 becomes
                                // 60000.
                                popupWindow.setDuration(0L);
                                popupWindow.setMaxDuration(options.maxDuration * 1000L);
                                popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                            }
                            // Success is sent only after the permission is granted and the engine
                            // has started.
                            callSuccess(callback);
                        } else {
                            finishRecording(false);
                            callFailure("no record audio permission", callback);
                        }
                    }
                },
                new String[]{Manifest.permission.RECORD_AUDIO});
    }

    /**
     * success picks between the recorded file and null; the callback is cleared so a second stop
     * cannot answer the same request twice.
     */
    private void finishRecording(boolean success) {
        if (recordCallback != null) {
            recordCallback.onResult(success ? AudioFiles.getRecordedFile() : null);
            recordCallback = null;
        }
    }

    /**
     * Status 0 with an empty message is the success reply, and callFailure sends status 1 with its
     * text.
     */
    private void callSuccess(ResultCallback callback) {
        PluginCallbacks.sendResult(0, "", callback);
    }

    private void callFailure(String message, ResultCallback callback) {
        PluginCallbacks.sendResult(1, message, callback);
    }
}
