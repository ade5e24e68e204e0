/*
 * Shared helpers for the plugin tests. Answers records each JS answer as its code and data text.
 * until polls a condition while running the main looper. server starts a JDK HTTP server on a free
 * local port for the upload test.
 */
package com.lt.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import callback.ResultCallback;

/** What the plugin tests share: a JS callback that keeps its answers, waiting, a local server. */
public final class TestSupport {
    private TestSupport() {
    }

    public static final class Answers implements ResultCallback {
        /**
         * Copy-on-write because answers may be added from another thread while the test thread
         * reads them.
         */
        public final List<String> all = new CopyOnWriteArrayList<>();

        @Override
        public void onResult(int code, String data, boolean keepCallback) {
            // keepCallback is not recorded, so tests see only the code and the data.
            all.add(code + " " + data);
        }

        public String last() {
            return all.isEmpty() ? null : all.get(all.size() - 1);
        }
    }

    /** Runs the main looper, with time for other threads, until the condition holds (5 s at most). */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep give about 5 s. Idling the looper runs whatever has been
        // posted to the main thread meanwhile.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test when the condition never held.
        assertTrue(condition.getAsBoolean());
    }

    public static HttpServer server(String path, HttpHandler handler) throws Exception {
        // Port 0 lets the system pick a free port, which url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
