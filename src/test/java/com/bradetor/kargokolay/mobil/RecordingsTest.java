/*
 * Drives the recordings screen under Robolectric against video files created in the app's Movies
 * directory, then checks the screen's list, filtering, selection state, the intents it starts, the
 * side files it writes or deletes, and the PDF it produces. Each test fills the directory before
 * opening the screen, so the list shows the files present at that moment. setUp picks the Turkish
 * strings, and the button lookups and dialog checks compare against Turkish literals. Dialog steps
 * reach their effects through the RecsKit helpers.
 */
package com.bradetor.kargokolay.mobil;

import static com.bradetor.kargokolay.mobil.RecsKit.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.report.BuildConfig;

/** Issue 5: the recordings list, selection, play/share/delete, tags and the acceptance report. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingsTest {
    /**
     * Prefix of the content URIs the screen hands out for Movies files. The play and share checks
     * append a file name to it, so a change to the provider's authority or path breaks them.
     */
    private static final String URI = "content://com.bradetor.kargokolay.mobil.files/external/Movies/";
    private Application app;
    private File movies;

    @Before
    public void setUp() throws Exception {
        Screens.resetFileProvider();
        // Together with the tr qualifier, this keeps the screen on Turkish text, which the
        // label-based button lookups below rely on.
        BuildConfig.english = false;
        app = app();
        movies = movies(app);
    }

    /**
     * Reads filteredFiles, so the result follows the current search filter and display order
     * rather than the directory contents.
     */
    private static List<String> names(RecordingsActivity a) {
        List<String> out = new ArrayList<>();
        for (File f : a.filteredFiles) out.add(f.getName());
        return out;
    }

    /**
     * Shares go through a chooser, so this unwraps the inner intent. It consumes the next started
     * activity and fails if that activity isn't a chooser.
     */
    private static Intent chosen(RecordingsActivity a) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsNewestFirstAndFiltersBySearchAndDay() throws Exception {
        // The three videos span two days, which lets the day filter further down keep only the
        // last two. The .txt side file must not appear as a row.
        video(movies, "PKT1_20261215_100000.mp4", 2_000_000, 90, 0);
        video(movies, "PKT2_20261216_090000.mp4", 1_000_000, 60, 0);
        video(movies, "PKT3_KABUL_20261216_110000.mp4", 1_000_000, 30, 0);
        new File(movies, "PKT3_KABUL_20261216_110000.txt").createNewFile();
        RecordingsActivity a = open();
        assertEquals(List.of("PKT3_KABUL_20261216_110000.mp4", "PKT2_20261216_090000.mp4", "PKT1_20261215_100000.mp4"), names(a));
        assertTrue(a.rows.get(2).startsWith("PKT1_20261215_100000\n"));
        // 2,000,000 bytes is shown as 1.9 MB: 2,000,000 / 1,048,576 ≈ 1.907, printed with one
        // decimal.
        assertTrue(a.rows.get(2).endsWith("  ·  1.9 MB"));
        Screens.save(a.getWindow().getDecorView(), "recordings_list");

        // Lowercase "pkt2" still matches "PKT2_…", and the count line then reports one shown and
        // none selected.
        a.search.setText("pkt2");
        assertEquals(List.of("PKT2_20261216_090000.mp4"), names(a));
        assertEquals("1 kayıt · 0 seçili", a.countView.getText().toString());

        // A reports day row opens the screen with its day as the starting filter.
        RecordingsActivity day = Robolectric.buildActivity(RecordingsActivity.class,
                new Intent(app, RecordingsActivity.class).putExtra("q", "_20261216")).setup().get();
        // The "q" extra seeds the search box, so a day string works as the same substring filter.
        assertEquals("_20261216", day.search.getText().toString());
        assertEquals(List.of("PKT3_KABUL_20261216_110000.mp4", "PKT2_20261216_090000.mp4"), names(day));
    }

    @Test
    public void selectionDrivesButtonsSelectAllNoneAndPlay() throws Exception {
        video(movies, "A_20261216_100000.mp4", 1000, 20, 0);
        video(movies, "B_20261216_110000.mp4", 1000, 10, 0);
        RecordingsActivity a = open();
        assertFalse(button(a, "Oynat").isEnabled());
        assertFalse(button(a, "Sil").isEnabled());

        // Index 1 is A because B (11:00) is listed before A (10:00).
        row(a, 1);
        assertTrue(a.list.isItemChecked(1));
        assertEquals(List.of(new File(movies, "A_20261216_100000.mp4")), a.getSelectedFiles());
        assertTrue(button(a, "Oynat").isEnabled());
        // A plain name such as A_… is not a receipt. The tag test below uses _KABUL and _IADEAC
        // names instead.
        assertFalse("not a receipt", button(a, "Etiketle").isEnabled());
        click(a, "Oynat");
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(URI + "A_20261216_100000.mp4", play.getData().toString());
        assertEquals("video/mp4", play.getType());
        // The player receives only a read grant on the content URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Select all, then none; more than one selected can't be played.
        click(a, "Tümü");
        assertEquals(2, a.getSelectedFiles().size());
        assertTrue(a.list.isItemChecked(0) && a.list.isItemChecked(1));
        assertFalse(button(a, "Oynat").isEnabled());
        // The action is invoked directly, bypassing the disabled button. With two files selected,
        // it still starts nothing.
        new app.ui.RecordingsActionTask(a, 1).invoke();
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, "Hiçbiri");
        assertTrue(a.selectedPaths.isEmpty());
        assertFalse(a.list.isItemChecked(0));
        // After Hiçbiri, the toggle's label still reads Tümü.
        assertEquals("Tümü", button(a, "Tümü").getText().toString());
    }

    @Test
    public void sharesOriginalsAndDeletesWithSideFilesAfterConfirmation() throws Exception {
        File a1 = video(movies, "A_20261216_100000.mp4", 1000, 20, 0);
        File b1 = video(movies, "B_20261216_110000.mp4", 1000, 10, 0);
        File txt = new File(movies, "A_20261216_100000.txt");
        File tag = new File(movies, "A_20261216_100000.etiket");
        txt.createNewFile();
        tag.createNewFile();
        RecordingsActivity a = open();
        click(a, "Tümü");
        click(a, "Paylaş");
        AlertDialog d = dialog();
        assertEquals("Orijinal kalite", d.getListView().getAdapter().getItem(0));
        assertEquals("Küçültülmüş (WhatsApp için) — WhatsApp benzeri", d.getListView().getAdapter().getItem(1));
        // Item 0 is original quality. The stream list follows display order (B, then A), not the
        // order files were chosen.
        d.getListView().performItemClick(null, 0, 0);
        idle();
        Intent send = chosen(a);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/mp4", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(List.of(Uri.parse(URI + "B_20261216_110000.mp4"), Uri.parse(URI + "A_20261216_100000.mp4")), uris);

        // Clicking a checked row toggles it off.
        row(a, 0); // B off: only A stays selected
        click(a, "Sil");
        assertEquals("1 video kalıcı olarak silinecek.", ((android.widget.TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting A also removes the .txt and .etiket files that share its base name, and the
        // selection is cleared afterwards.
        assertFalse(a1.exists() || txt.exists() || tag.exists());
        assertTrue(b1.exists());
        assertEquals(List.of("B_20261216_110000.mp4"), names(a));
        assertTrue(a.selectedPaths.isEmpty());
    }

    @Test
    public void tagsReceiptsStartingFromSavedTagsAndRemovesEmptyOnes() throws Exception {
        // Only the _KABUL and _IADEAC videos count as receipts, so PKT7 gets no .etiket file even
        // though it is selected.
        File k = video(movies, "PKT5_KABUL_20261216_100000.mp4", 1000, 30, 0);
        File r = video(movies, "PKT6_IADEAC_20261216_110000.mp4", 1000, 20, 0);
        video(movies, "PKT7_20261216_120000.mp4", 1000, 10, 0);
        RecordingsActivity a = open();
        click(a, "Tümü");
        click(a, "Etiketle");
        AlertDialog d = dialog();
        ListView items = d.getListView();
        assertEquals("Sorun yok", items.getAdapter().getItem(0));
        // Checked positions 2 and 3 are stored as the keys hasarli_urun and eksik in that order.
        // The note is saved trimmed, as the JSON checks below show.
        items.performItemClick(null, 2, 2); // Ürün hasarlı
        items.performItemClick(null, 3, 3); // Eksik ürün
        findNote(d).setText("  kutu ezik ");
        Screens.save(d.getWindow().getDecorView(), "recordings_tags");
        press(DialogInterface.BUTTON_POSITIVE);
        for (File f : new File[]{k, r}) {
            JSONObject o = new JSONObject(new String(Files.readAllBytes(new File(movies, f.getName().replace(".mp4", ".etiket")).toPath()), StandardCharsets.UTF_8));
            assertEquals("[\"hasarli_urun\",\"eksik\"]", o.getJSONArray("etiketler").toString());
            assertEquals("kutu ezik", o.getString("not"));
        }
        assertFalse(new File(movies, "PKT7_20261216_120000.etiket").exists());
        // Row 1 is PKT6, with PKT7 at 12:00 above it. Its row gains the tag labels and the note
        // after the 🏷 mark.
        assertTrue(a.rows.get(1).endsWith("\n🏷 Ürün hasarlı, Eksik ürün  ·  kutu ezik"));

        // The dialog starts from the first file's tags; clearing both removes the side files.
        click(a, "Etiketle");
        d = dialog();
        assertTrue(d.getListView().isItemChecked(2) && d.getListView().isItemChecked(3));
        assertEquals("kutu ezik", findNote(d).getText().toString());
        // Unchecking both tags and blanking the note deletes the .etiket files instead of writing
        // empty ones.
        d.getListView().performItemClick(null, 2, 2);
        d.getListView().performItemClick(null, 3, 3);
        findNote(d).setText(" ");
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(movies, "PKT5_KABUL_20261216_100000.etiket").exists());
        assertFalse(new File(movies, "PKT6_IADEAC_20261216_110000.etiket").exists());
    }

    /**
     * The note field is the first EditText in the dialog's view tree.
     */
    private static EditText findNote(AlertDialog d) {
        return MainViews.all(d.getWindow().getDecorView(), EditText.class).get(0);
    }

    @Test
    @Config(shadows = HandoverPdfShadow.class) // Robolectric has no PdfDocument of its own
    public void acceptanceReportWritesThePdfOfReceiptsAndSharesIt() throws Exception {
        video(movies, "PKT5_KABUL_20261216_100000.mp4", 1000, 30, 0);
        Files.write(new File(movies, "PKT5_KABUL_20261216_100000.etiket").toPath(),
                "{\"etiketler\":[\"sorunyok\"],\"not\":\"tamam\"}".getBytes(StandardCharsets.UTF_8));
        video(movies, "PKT6_IADEAC_20261216_110000.mp4", 1000, 20, 0);
        video(movies, "PKT7_20261216_120000.mp4", 1000, 10, 0);
        RecordingsActivity a = open();
        row(a, 0); // only the outgoing parcel: no report
        assertFalse(button(a, "Tutanak").isEnabled());
        click(a, "Tümü");
        click(a, "Tutanak");
        // The report lands in kabul_tutanaklari under the external files directory, and the shared
        // URI below uses the matching external/kabul_tutanaklari path.
        File[] pdfs = new File(app.getExternalFilesDir(null), "kabul_tutanaklari").listFiles();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, pdfs.length);
        assertTrue(pdfs[0].getName().matches("tutanak_\\d{8}_\\d{6}\\.pdf"));
        byte[] pdf = Files.readAllBytes(pdfs[0].toPath());
        // The file must begin with the %PDF- header and be larger than 500 bytes. The shadow
        // records exactly one drawn page.
        assertArrayEquals("%PDF-".getBytes(), java.util.Arrays.copyOf(pdf, 5));
        assertTrue(pdf.length > 500);
        assertEquals(1, HandoverPdfShadow.lastPages.size());
        Screens.save(HandoverPdfShadow.lastPages.get(0), "recordings_report");
        Intent send = chosen(a);
        assertEquals("application/pdf", send.getType());
        assertEquals("content://com.bradetor.kargokolay.mobil.files/external/kabul_tutanaklari/" + pdfs[0].getName(),
                send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Neither an error toast nor any other toast appears during the report flow.
        assertNull(ShadowToast.getLatestToast());
    }
}
