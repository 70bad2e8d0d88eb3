package com.briviren.alfhaads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

/**
 * Runs the backend stand-in (stubs/backend.py) on a copy of a data file, at the port that the
 * JVM's http.proxyPort names, so that the app's own URLs reach it.
 */
public final class Backend {
    private static Process process;
    private static Path data;

    private Backend() {
    }

    public static void start() throws Exception {
        start(Files.readString(Path.of("stubs/backend-data.json")));
    }

    public static void start(String json) throws Exception {
        stop();
        data = Files.createTempFile("backend", ".json");
        Files.writeString(data, json);
        String port = System.getProperty("http.proxyPort");
        process = new ProcessBuilder("python3", "stubs/backend.py", data.toString(), port)
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", Integer.parseInt(port))) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("the backend stand-in did not start");
    }

    public static void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        }
    }

    /** The stand-in's data as it stands now. */
    public static JSONObject data() throws Exception {
        return new JSONObject(Files.readString(data));
    }

    /** Runs the main looper until the condition holds: answers arrive from other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
