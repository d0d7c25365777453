package com.bradetor.kargokolay.mobil;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/** Servers and view lookups for the licence / about / update tests (helper "lic"). */
final class LicKit {
    private LicKit() {}

    /** Starts a server process and returns the port it prints on its first line. */
    static int start(List<Process> started, String prefix, int word, String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        started.add(p);
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        String line = r.readLine();
        if (line == null || !line.startsWith(prefix)) throw new AssertionError("server did not start: " + line);
        return Integer.parseInt(line.split(" ")[word]);
    }

    /** The refusing licence-server stand-in; the app is pointed at it. */
    static void licenseServer(List<Process> started) throws Exception {
        int port = start(started, "PORT", 1, "python3", "stubs/license_server.py", "0");
        System.setProperty("kargokolay.license.url", "http://127.0.0.1:" + port + "/api/mobil");
    }

    /** A static file server on {@code dir} (the update server); returns its base URL. */
    static String fileServer(List<Process> started, File dir) throws Exception {
        int port = start(started, "Serving", 5, "python3", "-u", "-m", "http.server", "--bind", "127.0.0.1",
                "-d", dir.getAbsolutePath(), "0");
        return "http://127.0.0.1:" + port;
    }

    static void stop(List<Process> started) {
        for (Process p : started) p.destroy();
        started.clear();
    }

    /** Runs the main looper until {@code done} holds (background work posts back to it). */
    static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Clicks a view and runs what the click posts (dialog buttons hand their clicks to a Handler). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view whose text is exactly {@code text}; fails when absent. */
    static TextView find(View root, String text) {
        TextView t = Screens.find(root, text);
        if (t == null) throw new AssertionError("no view with text: " + text);
        return t;
    }

    /** Saves a PNG of the window into target/screens/ (tests run with @GraphicsMode(NATIVE)). */
    static void shot(Activity a, String name) throws Exception {
        shot(a.getWindow().getDecorView(), name);
    }

    static void shot(View v, String name) throws Exception {
        Screens.save(v, name);
    }

    static boolean has(View root, String text) {
        for (TextView t : MainViews.all(root, TextView.class)) if (t.getText().toString().contains(text)) return true;
        return false;
    }
}
