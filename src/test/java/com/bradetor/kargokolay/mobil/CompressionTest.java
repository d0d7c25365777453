/*
 * Robolectric tests that drive the recordings list, the settings screen and WorkManager to check
 * video compression. They cover replacing selected files in place, compressed copies for sharing
 * written to the cache, bulk compression of pending recordings, the periodic automatic work and
 * the preset setting. Each test creates videos in the app's movies directory with the RecsKit
 * helpers, then works the UI with click, press and dialog. It waits for background work with
 * waitFor and checks file lengths, modification times and the "sikistirilan" string set in the
 * "ayarlar" preferences. Every name in that set is skipped by later runs, so the set decides what
 * counts as pending.
 */
package com.bradetor.kargokolay.mobil;

import static com.bradetor.kargokolay.mobil.RecsKit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.model.WorkSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import app.report.BuildConfig;

/**
 * Issue 6: compression in place, before sharing, in bulk from the settings, automatically, and the preset.
 * The media3 stand-in writes bitrate x duration / 8 bytes (audio removed): 10 s at 1.5 Mbps = 1,875,000 bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class CompressionTest {
    private Application app;
    private File movies;
    private SharedPreferences prefs;

    /**
     * Runs before each test. The FileProvider roots are reset so content URIs resolve against this
     * test's directories, and the English flag is turned off so the Turkish strings asserted below
     * are the ones produced.
     */
    @Before
    public void setUp() throws Exception {
        Screens.resetFileProvider();
        BuildConfig.english = false;
        app = app();
        movies = movies(app);
        prefs = app.getSharedPreferences("ayarlar", 0);
    }

    /**
     * Text of the latest dialog's message view, used to compare the confirmation wording exactly.
     */
    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Opens the settings the way a user does, by clicking the settings entry on the main screen.
     * SettingsActivity is then built from the intent MainActivity actually started, so it gets
     * whatever extras a real launch carries.
     */
    private SettingsActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViews.text(main, "⚙ Ayarlar").performClick();
        return Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Names recorded as compressed; an empty set when the key has never been written.
     */
    private Set<String> compressed() {
        return prefs.getStringSet("sikistirilan", Set.of());
    }

    @Test
    public void compressesSelectedInPlaceOnlyWhenSmallerKeepingTheTime() throws Exception {
        // Three cases in one batch: a 5,000,000-byte file whose copy is smaller, a 1,000,000-byte
        // file whose copy would be larger, and a 1000-byte file with zero duration that cannot be
        // compressed.
        File big = video(movies, "BIG_20261216_100000.mp4", 5_000_000, 30, 10_000);
        File small = video(movies, "SMALL_20261216_090000.mp4", 1_000_000, 40, 10_000);
        File broken = video(movies, "BROKEN_20261216_080000.mp4", 1000, 50, 0);
        // Read before compressing, so the assertion after it proves the replacement keeps the
        // original timestamp.
        long bigTime = big.lastModified();
        RecordingsActivity a = open();
        click(a, "Tümü");
        click(a, "Sıkıştır");
        assertEquals("3 video (WhatsApp benzeri) sıkıştırılıp orijinallerin yerine yazılacak. Bu işlem geri alınamaz.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(Screens.texts(dialog().getWindow().getDecorView()).contains("Sıkıştırılıyor")); // the progress dialog
        // The failure toast counts only the zero-duration file, and it appears once the whole
        // batch has finished, so waiting for it also waits for the other two files.
        waitFor(() -> "1 video sıkıştırılamadı".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(1_875_000, big.length());
        assertEquals(bigTime, big.lastModified());
        assertEquals(1_000_000, small.length()); // the copy was larger: original kept, still marked
        assertEquals(1000, broken.length());
        // The broken file is left out of the set because it failed, while the file kept because
        // its copy was larger is still added, so it is not retried.
        assertEquals(Set.of(big.getName(), small.getName()), compressed());
        // Row 0 now shows the new, smaller size of the replaced file.
        assertTrue(a.rows.get(0).endsWith("1.8 MB"));
        assertTrue(new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "olaylar.log").toPath()),
                StandardCharsets.UTF_8).endsWith("\tSIKISTIR\t3 dosya, 2 MB kazanıldı\n"));

        row(a, 2); // BROKEN off: the rest is compressed already
        click(a, "Sıkıştır");
        assertEquals("Seçilenler zaten sıkıştırılmış", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sharing the reduced version must leave the original alone: the copy goes to the cache under
     * the same name and nothing is added to the compressed set.
     */
    @Test
    public void sharesCompressedCopiesFromTheCache() throws Exception {
        File big = video(movies, "BIG_20261216_100000.mp4", 5_000_000, 30, 10_000);
        RecordingsActivity a = open();
        row(a, 0);
        click(a, "Paylaş");
        // Item 1 of the share dialog is the reduced option; its label is checked at the end of the
        // preset test.
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        Intent[] chooser = new Intent[1];
        // The one-element array lets the polling lambda keep the started chooser intent, since a
        // lambda cannot assign a local variable.
        waitFor(() -> (chooser[0] = shadowOf(a).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("content://com.bradetor.kargokolay.mobil.files/cache/paylasim/BIG_20261216_100000.mp4"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1_875_000, new File(app.getCacheDir(), "paylasim/" + big.getName()).length());
        assertEquals(5_000_000, big.length());
        assertTrue(compressed().isEmpty());
    }

    @Test
    public void compressAllPendingFromTheSettingsSkipsActiveRecentAndDone() throws Exception {
        // The first click runs with an empty movies directory, which must give a toast instead of
        // a confirmation.
        SettingsActivity s = settings();
        MainViews.text(s, "Şimdi tüm kayıtları sıkıştır").performClick();
        idle();
        assertEquals("Sıkıştırılacak kayıt yok", ShadowToast.getTextOfLatestToast());

        File old = video(movies, "OLD_20261216_100000.mp4", 5_000_000, 30, 10_000);
        File recent = video(movies, "NEW_20261216_110000.mp4", 5_000_000, 1, 10_000);
        File active = video(movies, "ACTIVE_20261216_090000.mp4", 5_000_000, 30, 10_000);
        File done = video(movies, "DONE_20261216_080000.mp4", 5_000_000, 30, 10_000);
        // commit() writes synchronously, so the active recording and the done set are visible
        // before the next click counts pending files. Only the OLD file qualifies: ACTIVE is the
        // active recording, DONE is in the set, and NEW is excluded as recent.
        prefs.edit().putString("aktif_kayit", active.getName()).putStringSet("sikistirilan", Set.of(done.getName())).commit();
        MainViews.text(s, "Şimdi tüm kayıtları sıkıştır").performClick();
        idle();
        assertEquals("1 kayıt sıkıştırılacak ve orijinallerin yerine yazılacak. Bu işlem geri alınamaz.", message());
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Tamamlandı".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1_875_000, old.length());
        // The three skipped files keep their full 5,000,000 bytes.
        assertEquals(List.of(5_000_000L, 5_000_000L, 5_000_000L), List.of(recent.length(), active.length(), done.length()));
    }

    /**
     * Work under the unique name "oto_sikistir"; asserting a size of exactly one catches a toggle
     * that enqueues twice or not at all.
     */
    private WorkInfo unique() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("oto_sikistir").get();
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    /**
     * Runs the worker class once through a one-time request instead of waiting for the periodic
     * schedule. It polls until the state is SUCCEEDED, which the worker also reaches when it
     * compresses nothing. Checked exceptions from the future are rethrown as AssertionError
     * because the polling lambda cannot throw them.
     */
    private void runWorker() throws Exception {
        OneTimeWorkRequest req = new OneTimeWorkRequest.Builder(AutoCompressWorker.class).build();
        WorkManager.getInstance(app).enqueue(req);
        waitFor(() -> {
            try {
                return WorkManager.getInstance(app).getWorkInfoById(req.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void autoSwitchSchedulesThePeriodicWorkAndTheWorkerCompressesPending() throws Exception {
        // A WorkManager of this test's application (Robolectric runs no startup provider).
        Configuration cfg = new Configuration.Builder().build();
        // Installs the WorkManager as the delegate so that WorkManager.getInstance(app) in the app
        // and in this test returns the same instance.
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, cfg));
        SettingsActivity s = settings();
        // The switch is the second child of the label's grandparent, so this lookup depends on the
        // row layout of the settings screen.
        Switch auto = (Switch) ((ViewGroup) MainViews.text(s, "Otomatik sıkıştır (şarjdayken)").getParent().getParent()).getChildAt(1);
        auto.performClick();
        idle();
        assertTrue(prefs.getBoolean("oto_sikistir", false));
        WorkInfo info = unique();
        assertEquals(WorkInfo.State.ENQUEUED, info.getState());
        // The WorkSpec is read straight from the WorkManager database to check the worker class,
        // interval and constraints, which WorkInfo does not expose.
        java.util.concurrent.FutureTask<WorkSpec> read = new java.util.concurrent.FutureTask<>(() ->
                WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao().getWorkSpec(info.getId().toString()));
        new Thread(read).start(); // Room refuses the main thread
        WorkSpec spec = read.get();
        assertEquals(AutoCompressWorker.class.getName(), spec.workerClassName);
        // A 30-minute period, 30 × 60,000 = 1,800,000 ms.
        assertEquals(30 * 60_000L, spec.intervalDuration);
        assertTrue(spec.constraints.requiresCharging() && spec.constraints.requiresBatteryNotLow());
        // A second click turns the switch off, and the same unique work must end CANCELLED.
        auto.performClick();
        idle();
        assertEquals(WorkInfo.State.CANCELLED, unique().getState());

        // The worker: nothing while a recording runs, else the pending ones one by one.
        File old = video(movies, "OLD_20261216_100000.mp4", 5_000_000, 30, 10_000);
        File recent = video(movies, "NEW_20261216_110000.mp4", 5_000_000, 1, 10_000);
        // With a recording marked active, the first run must leave the old file at full size.
        prefs.edit().putBoolean("oto_sikistir", true).putString("aktif_kayit", "REC_20261216_120000.mp4").commit();
        runWorker();
        assertEquals(5_000_000, old.length());
        // Once the active mark is removed, the second run compresses the old file, while the
        // recent one stays out.
        prefs.edit().remove("aktif_kayit").commit();
        runWorker();
        assertEquals(1_875_000, old.length());
        assertEquals(5_000_000, recent.length());
        assertEquals(Set.of(old.getName()), compressed());
    }

    @Test
    public void presetSettingChoosesSizeAndBitrateAndIsClamped() throws Exception {
        File big = video(movies, "BIG_20261216_100000.mp4", 5_000_000, 30, 10_000);
        SettingsActivity s = settings();
        List<TextView> high = new java.util.ArrayList<>();
        for (TextView v : MainViews.all(s.getWindow().getDecorView(), TextView.class)) if ("Yüksek".contentEquals(v.getText())) high.add(v);
        high.get(high.size() - 1).performClick(); // the compression row comes after the video quality row
        idle();
        // "Yüksek" is stored as index 2 in "sikistirma_ayar".
        assertEquals(2, prefs.getInt("sikistirma_ayar", 0));
        Object[] out = new Object[1];
        // Compressor.process is called directly on a worker thread with a progress callback that
        // does nothing. The result is a Pair whose first element lists the written copies.
        Thread t = new Thread(() -> out[0] = Compressor.INSTANCE.process(app, List.of(big), false, (c, n, p) -> kotlin.Unit.INSTANCE));
        t.start();
        // The thread's end is polled rather than joined so that waitFor can keep the main looper
        // moving while the compressor runs.
        waitFor(() -> !t.isAlive());
        List<File> copies = ((kotlin.Pair<List<File>, Integer>) out[0]).getFirst();
        assertEquals(6_250_000, copies.get(0).length()); // 5 Mbps for 10 s

        // An index above the range is clamped to the highest preset, and a negative one to the
        // lowest, whose bitrate is 1,500,000. The lowest preset's label is the one that then
        // appears in the share dialog.
        prefs.edit().putInt("sikistirma_ayar", 7).commit();
        assertEquals("Yüksek", Compressor.INSTANCE.preset(app).getLabel());
        prefs.edit().putInt("sikistirma_ayar", -2).commit();
        assertEquals(1_500_000, Compressor.INSTANCE.preset(app).getBitrate());
        RecordingsActivity a = open();
        row(a, 0);
        click(a, "Paylaş");
        assertEquals("Küçültülmüş (WhatsApp için) — WhatsApp benzeri", dialog().getListView().getAdapter().getItem(1));
    }
}
