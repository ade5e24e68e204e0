/*
 * Robolectric tests of the page-facing AudioRecorder plugin, called by reflection with the
 * (JSONObject, ActivityBase, ResultCallback) signature that the runtime uses. They cover start and
 * stop with the popup, argument and permission errors, the app-side record call, listener events,
 * playback, reading and removing the file, and a multipart upload to a local server. MediaRecorder
 * writes nothing under Robolectric, so recordBytes writes the file itself right after starting.
 */
package com.lt.plugin.audiorecorder;

import static com.lt.plugin.TestSupport.server;
import static com.lt.plugin.TestSupport.until;
import static com.lt.plugin.TestSupport.url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.util.Base64;
import android.widget.PopupWindow;

import com.lt.plugin.ActivityBase;
import com.lt.plugin.TestSupport.Answers;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioRecorderTest {
    private final ActivityBase activity = Robolectric.buildActivity(ActivityBase.class).setup().get();
    private final AudioRecorder recorder = new AudioRecorder();
    private final Answers answers = new Answers();
    /**
     * The single fixed recording path, so tests can write the file and check it.
     */
    private final File file = AudioFiles.getAudioFile(activity);
    private HttpServer server;

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        if (server != null) server.stop(0);
    }

    private void call(String method, String args) throws Exception {
        // getMethod finds only public methods, so each call also checks that the plugin method is
        // public with the runtime's signature.
        AudioRecorder.class.getMethod(method, JSONObject.class, ActivityBase.class, callback.ResultCallback.class)
                .invoke(recorder, new JSONObject(args), activity, answers);
    }

    /** The microphone: MediaRecorder writes no file under Robolectric. */
    private void recordBytes(String args, String bytes) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call("startRecord", args);
        // Written after the start, so the plugin later reads and uploads the test's own bytes.
        Files.write(file.toPath(), bytes.getBytes(StandardCharsets.UTF_8));
    }

    private void answerPrompt(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 0 and -1 are the values of PERMISSION_GRANTED and PERMISSION_DENIED.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{allow ? 0 : -1});
    }

    private void idle(long ms) {
        // Moves the paused main looper's clock forward, so both the engine's 200 ms ticker and the
        // popup's 1 s ticker run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void recordsWithThePopupUntilStopped() throws Exception {
        recordBytes("{\"maxDuration\":60}", "abc");
        // A successful start answers code 0 with empty data.
        assertEquals("0 ", answers.last());
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // After 1.5 s of ticks, stopRecord must report a duration from 1500 to 1599 ms, as the
        // pattern checks.
        idle(1500);
        call("stopRecord", "{}");
        assertTrue(answers.last(), answers.last().matches("0 \\{\"duration\":15\\d\\d}"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void startRecordErrors() throws Exception {
        // 0 is refused before any permission check.
        call("startRecord", "{\"maxDuration\":0}");
        assertEquals("1 maxDuration less than 1", answers.last());
        // Without the permission a prompt is shown, and denying it answers code 1.
        call("startRecord", "{\"maxDuration\":5}");
        answerPrompt(false);
        assertEquals("1 no record audio permission", answers.last());
    }

    @Test
    public void recordForTheAppGivesTheFileOrNull() throws Exception {
        List<File> files = new ArrayList<>();
        // Denying this prompt gives the first null.
        recorder.record(activity, files::add);
        answerPrompt(false);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call("startRecord", "{\"maxDuration\":60,\"hiddenUI\":true}");
        recorder.record(activity, files::add);
        call("stopRecord", "{}");
        recorder.record(activity, files::add);
        call("stopRecord", "{}");
        // Only the final entry is the recorded file.
        assertEquals(java.util.Arrays.asList(null, null, file), files);
    }

    @Test
    public void eventsReachTheListenerUntilRemoved() throws Exception {
        // Set before recording, so event answers reach this callback along with the method
        // answers.
        call("setListener", "{}");
        recordBytes("{\"maxDuration\":2,\"hiddenUI\":false}", "abc");
        // 2.5 s covers the 2 s limit, so the engine stops by itself and event 13 reports 2000 ms,
        // not cancelled. With a 2 s limit, event 10 at 1000 ms carries 1000 in its maxDuration
        // key.
        idle(2500);
        String all = String.join("\n", answers.all);
        assertTrue(all, all.contains("{\"event\":10,\"data\":{\"duration\":1000,\"maxDuration\":1000}}"));
        assertTrue(all, all.contains("{\"event\":11,\"data\":{\"duration\":1000}}"));
        // Here the level arrives as 0.
        assertTrue(all, all.contains("{\"event\":12,\"data\":{\"amplitude\":0}}"));
        assertTrue(all, all.contains("{\"event\":13,\"data\":{\"duration\":2000,\"isCanceled\":false}}"));
        call("removeListener", "{}");
        int count = answers.all.size();
        recordBytes("{\"maxDuration\":1}", "abc");
        idle(1500);
        // After removeListener, the only new answer is startRecord's success, even though that
        // recording ends by itself within the 1.5 s.
        assertEquals(count + 1, answers.all.size());
    }

    @Test
    public void playsTheRecordingBack() throws Exception {
        recordBytes("{\"maxDuration\":60,\"hiddenUI\":true}", "abc");
        // Registers a 1234 ms duration for this path with Robolectric's player, since the file
        // holds no real audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1234, 0));
        call("play", "{}");
        call("duration", "{}");
        assertEquals("0 {\"duration\":1234}", answers.last());
        for (String method : new String[]{"pause", "resume", "stop"}) call(method, "{}");
        call("duration", "{}");
        assertEquals("0 {\"duration\":0}", answers.last());
        // startRecord, play, pause, resume and stop each answer code 0 with empty data.
        assertEquals(List.of("0 ", "0 ", "0 {\"duration\":1234}", "0 ", "0 ", "0 ", "0 {\"duration\":0}"), answers.all);
    }

    @Test
    public void readsAndRemovesTheRecording() throws Exception {
        recordBytes("{\"maxDuration\":60,\"hiddenUI\":true}", "abc");
        call("read", "{}");
        // read answers the file's bytes as Base64 with no line breaks.
        assertEquals("0 " + Base64.encodeToString("abc".getBytes(), Base64.NO_WRAP), answers.last());
        call("remove", "{}");
        assertEquals("0 ", answers.last());
        assertFalse(file.exists());
        // After removal, read answers code 0 with empty data, while a second remove fails with
        // code 1.
        call("read", "{}");
        assertEquals("0 ", answers.last());
        call("remove", "{}");
        assertEquals("1 remove failed", answers.last());
    }

    @Test
    public void uploadsTheRecording() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        server = server("/up", exchange -> {
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        recordBytes("{\"maxDuration\":60,\"hiddenUI\":true}", "sound");
        call("setListener", "{}");
        // A url that is not http or https is refused before any request.
        call("upload", "{\"url\":\"ftp://host/x\"}");
        assertEquals("1 invalid url", answers.last());
        call("upload", "{\"url\":\"" + url(server, "/up") + "\",\"name\":\"voice\"}");
        // until waits for event 21, which ends the upload.
        until(() -> answers.last().contains("\"event\":21"));
        // The multipart body carries the field name given in name and the file's bytes.
        assertTrue(received.get(0), received.get(0).contains("name=\"voice\"") && received.get(0).contains("sound"));
        // Event 20 arrived before the final event.
        assertTrue(answers.all.stream().anyMatch(a -> a.contains("\"event\":20")));
        // Event 21 carries success, an empty message and the server's body.
        assertTrue(answers.last(), answers.last().contains("{\"success\":true,\"message\":\"\",\"response\":\"ok\"}"));
    }
}
