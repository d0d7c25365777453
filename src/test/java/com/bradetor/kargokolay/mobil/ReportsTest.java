/*
 * Tests of the reports screen under the Turkish locale, each opened through the main screen's
 * button. setUp clears the FileProvider cache, sets the consent preference and creates the Movies
 * folder. standardSet lays out recordings named code_yyyyMMdd_120000.mp4 at chosen ages, two event
 * logs with BITIR durations, one metadata duration and one side text file. The tests read the
 * statistics cards per period, the weekly bar chart, the day rows, the CSV export and the
 * empty-period case.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import app.ui.BarChartView;

/** Issue 9: the reports screen, opened from the main screen's Reports button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class ReportsTest {
    private Application app;
    private File movies;

    @Before
    public void setUp() throws Exception {
        // CSV export is shared through FileProvider, whose cached folders would otherwise point at
        // an earlier test's directories.
        Screens.resetFileProvider();
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("ayarlar", 0).edit().putLong("kvkk_onay", 1L).commit();
        movies = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
    }

    /** yyyyMMdd of the day {@code daysAgo} days back. */
    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Locale.US keeps the digits ASCII so the string matches the digits in file names; the
        // Calendar is local time, like the day boundaries the screen uses.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(c.getTime());
    }

    private File video(String code, int daysAgo) throws Exception {
        // The fixed 120000 time part is what the CSV's time column shows as 12:00:00.
        File f = new File(movies, code + "_" + day(daysAgo) + "_120000.mp4");
        Files.write(f.toPath(), new byte[1024]);
        return f;
    }

    private void write(File f, String text) throws Exception {
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Main screen → "📊 Raporlar" → the reports screen. */
    private ReportsActivity openFromMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainViews.text(main, "📊 Raporlar").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ReportsActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ReportsActivity.class, started).setup().get();
    }

    /** The value printed under a statistics card's label. */
    private static String stat(ReportsActivity a, String label) {
        // The label and its value are siblings inside one card, the value at index 1.
        LinearLayout card = (LinearLayout) MainViews.text(a, label).getParent();
        return ((TextView) card.getChildAt(1)).getText().toString();
    }

    private void standardSet() throws Exception {
        // Ages 0, 3, 20 and 60 days put A1 in every period, B2 from 7 days on, C3 from 30 days on
        // and D4 only in "Tümü".
        File a = video("A1", 0);
        File b = video("B2", 3);
        File c = video("C3", 20);
        video("D4", 60);
        // Both suffixed recordings are dated inside the 7-day window, so their absence from the
        // counts comes from the suffix alone.
        video("R5_IADEAC", 0);
        video("K6_KABUL", 1);
        File logs = app.getExternalFilesDir(null);
        // The BITIR line in the rotated log olaylar.log.1 carries 125 s for A1; the current log
        // gives B2 40 s, so both files are read.
        write(new File(logs, "olaylar.log.1"), "2025-01-01 10:00:00\tBITIR\t" + a.getName() + " | A1 | 125 sn\n");
        write(new File(logs, "olaylar.log"), "2025-01-02 10:00:00\tBASLA\tB2\n2025-01-02 10:01:00\tBITIR\t" + b.getName() + " | B2 | 40 sn\n");
        // C3's value of 7999 shows up as 7 s in the totals, i.e. it is truncated rather than
        // rounded.
        ShadowMediaMetadataRetriever.addMetadata(c.getPath(), 9, "7999");
        // The blank and whitespace-only lines are dropped, leaving "ek-1 | ek-2" in the CSV's
        // extra-codes column.
        write(new File(movies, a.getName().replace(".mp4", ".txt")), "ek-1\n\n  \nek-2\n");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void periodsRecomputeTheCards() throws Exception {
        standardSet();
        ReportsActivity r = openFromMain();
        // Opens on 7 days; receipt and return-opening recordings are never counted.
        assertEquals("2", stat(r, "Kayıt sayısı"));
        // 7 days: A1 125 s + B2 40 s = 165 s = 2 dk 45 sn.
        assertEquals("2 dk 45 sn", stat(r, "Toplam süre"));
        MainViews.text(r, "Bugün").performClick();
        assertEquals("1", stat(r, "Kayıt sayısı"));
        assertEquals("2 dk 5 sn", stat(r, "Toplam süre"));
        MainViews.text(r, "30 Gün").performClick();
        assertEquals("3", stat(r, "Kayıt sayısı"));
        // 125 s and 40 s from the BITIR lines of both logs, 7 s from the file's own metadata.
        assertEquals("2 dk 52 sn", stat(r, "Toplam süre"));
        // 172 s over 3 recordings is 57.3, shown as 57 sn.
        assertEquals("57 sn", stat(r, "Ortalama süre"));
        MainViews.text(r, "Tümü").performClick();
        // "Tümü" adds D4, whose file has no duration.
        assertEquals("4", stat(r, "Kayıt sayısı"));
        MainViews.shot(r, "reports");
    }

    @Test
    public void chartHasOneBarPerDayOfTheLastWeek() throws Exception {
        standardSet();
        ReportsActivity r = openFromMain();
        BarChartView chart = MainViews.all(r.getWindow().getDecorView(), BarChartView.class).get(0);
        // Oldest day first: index 6 is today (A1 alone, R5_IADEAC not counted), index 3 is three
        // days back (B2).
        assertEquals(Arrays.asList(0, 0, 0, 1, 0, 0, 1), chart.getValues());
        assertEquals(7, chart.getLabels().size());
        String today = day(0);
        // Labels are dd.MM, built here from the yyyyMMdd string.
        assertEquals(today.substring(6) + "." + today.substring(4, 6), chart.getLabels().get(6));
    }

    @Test
    public void dayRowOpensRecordingsOfThatDay() throws Exception {
        standardSet();
        ReportsActivity r = openFromMain();
        String shown = new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Calendar.getInstance().getTime());
        View row = null;
        for (TextView t : MainViews.all(r.getWindow().getDecorView(), TextView.class)) {
            // The row is the text's grandparent; if several texts match, the last one wins.
            if (t.getText().toString().startsWith(shown + "  ·  ")) row = (View) t.getParent().getParent();
        }
        assertNotNull(row);
        row.performClick();
        Intent started = shadowOf(r).getNextStartedActivity();
        assertEquals(RecordingsActivity.class.getName(), started.getComponent().getClassName());
        // The filter "_yyyyMMdd" matches the date part of every file name that video() builds for
        // that day.
        assertEquals("_" + day(0), started.getStringExtra("q"));
    }

    @Test
    public void exportWritesCsvAndShares() throws Exception {
        standardSet();
        ReportsActivity r = openFromMain();
        // "Bugün" narrows the export to A1 alone.
        MainViews.text(r, "Bugün").performClick();
        MainViews.text(r, "CSV olarak dışa aktar / paylaş").performClick();
        File[] csv = r.getCacheDir().listFiles((d, n) -> n.matches("rapor_\\d{8}_\\d{4}\\.csv"));
        assertEquals(1, csv.length);
        String text = new String(Files.readAllBytes(csv[0].toPath()), StandardCharsets.UTF_8);
        String[] lines = text.split("\n");
        assertEquals("\ufeffBarkod;Tarih;Saat;Süre (sn);Boyut (MB);Ek kodlar;Dosya", lines[0]);
        // split drops the trailing empty string after the final newline, so 2 means the header
        // plus one row.
        assertEquals(2, lines.length);
        String[] cols = lines[1].split(";");
        assertEquals("A1", cols[0]);
        assertEquals("12:00:00", cols[2]);
        assertEquals("125", cols[3]);
        assertEquals("ek-1 | ek-2", cols[5]);
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share URI's authority is the package name plus ".files", the same authority the
        // FileProvider cache reset clears.
        assertEquals(app.getPackageName() + ".files", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void emptyPeriodShowsNoneAndExportsNothing() throws Exception {
        // A single 60-day-old recording leaves the default 7-day period empty.
        video("D4", 60);
        ReportsActivity r = openFromMain();
        assertEquals("0", stat(r, "Kayıt sayısı"));
        assertTrue(MainViews.hasText(r, "Bu dönemde kayıt yok."));
        MainViews.text(r, "CSV olarak dışa aktar / paylaş").performClick();
        assertEquals("Bu dönemde kayıt yok", ShadowToast.getTextOfLatestToast());
        assertEquals(0, r.getCacheDir().listFiles((d, n) -> n.startsWith("rapor_")).length);
        // Besides the toast, no file is written and no chooser is started.
        assertNull(shadowOf(r).getNextStartedActivity());
        MainViews.text(r, "Tümü").performClick();
        assertFalse(MainViews.hasText(r, "Bu dönemde kayıt yok."));
    }
}
