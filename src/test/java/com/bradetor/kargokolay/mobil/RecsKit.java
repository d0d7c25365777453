/*
 * Static helpers for the recording tests, all run on Robolectric's main looper. app() stores the
 * ayarlar preference kvkk_onay = 1, movies() ensures the external Movies folder exists, and
 * video() fills it with sized files whose age and optional shadow metadata the tests choose.
 * open() reaches the recordings screen through the main screen's button. click, row and press act
 * on a view and then drain the looper, so any work the listener posts has run before the test
 * asserts. waitFor instead steps the looper clock until a condition holds or 20 s pass.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of RecordingsTest and CompressionTest (helper "recs"). */
final class RecsKit {
    private RecsKit() {}

    static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is in place before any activity built
        // afterwards reads it.
        app.getSharedPreferences("ayarlar", 0).edit().putLong("kvkk_onay", 1L).commit();
        return app;
    }

    static File movies(Application app) {
        File m = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        m.mkdirs();
        return m;
    }

    /** A recording of the given size, last modified minutesAgo minutes back; with a duration it reads as a video. */
    static File video(File dir, String name, long bytes, int minutesAgo, long durationMs) throws Exception {
        File f = new File(dir, name);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives the file its size first; the 8 marker bytes then overwrite offset 0,
            // and for bytes < 8 they extend it (bytes = 0 yields an 8-byte file).
            r.setLength(bytes);
            r.write("ftypisom".getBytes());
        }
        // The long literal keeps the product from overflowing int; the result is rounded down to a
        // whole second, e.g. 5 minutes ago is now − 300000 ms with the last three digits zeroed.
        f.setLastModified((System.currentTimeMillis() - minutesAgo * 60_000L) / 1000 * 1000);
        // With durationMs of 0 or less no metadata is registered for the path.
        if (durationMs > 0) {
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
            ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        }
        return f;
    }

    /** Main screen → "🎬 Kayıtlar" → the recordings screen. */
    static RecordingsActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViews.text(main, "🎬 Kayıtlar").performClick();
        // The recordings screen is built from this same intent so any extras the main screen put
        // in reach it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordingsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(RecordingsActivity.class, started).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its delayed posts) until the condition holds; background work goes on meanwhile. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idleFor advances the looper clock by 100 ms per round so delayed posts come due, and
            // the short sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }

    static Button button(Activity a, String text) {
        return (Button) MainViews.text(a, text);
    }

    static void click(Activity a, String text) {
        Button b = button(a, text);
        // performClick would still reach the listener of a disabled button, so the check makes the
        // test fail instead of pressing what a user could not.
        assertTrue(text + " is disabled", b.isEnabled());
        b.performClick();
        idle();
    }

    /** Taps row pos of the list as the user would (the ListView toggles its check, then the listener runs). */
    static void row(RecordingsActivity a, int pos) {
        a.list.performItemClick(null, pos, pos);
        idle();
    }

    static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A null latest dialog fails the instanceof test, so the assertion fails before any cast.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    static void press(int which) {
        dialog().getButton(which).performClick();
        idle();
    }
}
