/*
 * Robolectric tests for the handover screens: the HandoverListActivity list and menus, and
 * HandoverActivity for a new handover. Drafts are stored as "taslak.json" and finished handovers
 * as "teslimat_<id>.json" in DeliveryStorage.recordsDir, written and read through JsonStore.
 * Recordings in the movies directory are matched to package codes by file name, and PDFs are
 * written by HandoverPdfWriter through HandoverPdfShadow. The helpers walk view trees to find
 * views by text prefix, click them, drain the main looper and read the latest AlertDialog. The
 * last two tests check the backup fallback and page splitting that these flows depend on.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.common.DeliveryParser;
import app.report.BuildConfig;
import app.report.JsonStore;
import app.report.HandoverPdfWriter;
import app.ui.DeliveryStorage;
import app.ui.HandoverCodeHandler;
import app.ui.HandoverItem;
import app.ui.HandoverSession;
import app.ui.LicenseManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: the handover list, a new handover, finishing it, deleting the draft, a past handover's menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = HandoverPdfShadow.class)
public class HandoverTest {
    /**
     * Milliseconds in an hour, used to set ages and start times.
     */
    private static final long HOUR = 3_600_000L;
    private Application app;
    private File dir;
    private File movies;

    /**
     * Each test gets its own external files directory, so the FileProvider roots are reset here.
     * The movies directory is created up front because recording() writes into it directly.
     */
    @Before
    public void setUp() {
        BuildConfig.english = false;
        app = RuntimeEnvironment.getApplication();
        dir = DeliveryStorage.recordsDir(app);
        movies = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        Screens.resetFileProvider();
    }

    /** FileProvider caches its roots in a static map; each test has its own external dir. */
    // ---- helpers ------------------------------------------------------

    private static void idle() {
        // Runs everything queued on the main looper, so the work and dialogs posted by a click
        // exist before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects TextViews depth-first, parent before children, so text() returns the first match in
     * layout order.
     */
    private static List<TextView> texts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** The first TextView (button included) whose text starts with start, or null. */
    private static TextView text(View root, String start) {
        for (TextView t : texts(root, new ArrayList<>())) if (t.getText().toString().startsWith(start)) return t;
        return null;
    }

    /**
     * Fails with the missing prefix in the message instead of a NullPointerException, then idles
     * so the click's effects are applied.
     */
    private static void click(View root, String start) {
        TextView v = text(root, start);
        assertNotNull("no view \"" + start + "\"", v);
        v.performClick();
        idle();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails when the latest dialog is not an AlertDialog or has already been dismissed.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * The varargs are read in pairs of a package code and a Boolean for whether it has a video,
     * and every item gets the session's start time. An odd count throws an
     * ArrayIndexOutOfBoundsException, and wrong types throw a ClassCastException.
     */
    private static HandoverSession session(String id, long started, String company, Object... codeAndVideo) {
        HandoverSession s = new HandoverSession(started, id, company, "", "");
        for (int i = 0; i < codeAndVideo.length; i += 2) {
            s.items.add(new HandoverItem((String) codeAndVideo[i], started, (Boolean) codeAndVideo[i + 1]));
        }
        return s;
    }

    /**
     * Saving a name that already exists leaves the previous version as a .bak file, which the
     * deletion and fallback tests rely on.
     */
    private void save(String name, HandoverSession s) {
        JsonStore.write(new File(dir, name), s.toJson().toString());
    }

    /**
     * Returns null for a missing file, or when both the file and its .bak cannot be parsed.
     * Checked JSON exceptions are wrapped so the parser fits the lambda.
     */
    private HandoverSession read(String name) {
        return JsonStore.read(new File(dir, name), (String t) -> {
            try { return DeliveryParser.parseDelivery(new JSONObject(t)); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /**
     * A one-byte file whose modification time is moved back by ageMs, so the 24-hour age filter
     * can be checked without waiting.
     */
    private File recording(String name, long ageMs) throws Exception {
        File f = new File(movies, name);
        Files.write(f.toPath(), new byte[]{0});
        f.setLastModified(System.currentTimeMillis() - ageMs);
        return f;
    }

    /**
     * The package list is the first ListView in the window.
     */
    private static ListView packages(HandoverActivity a) {
        List<ListView> out = new ArrayList<>();
        find(root(a), out);
        return out.get(0);
    }

    private static void find(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Row texts as the adapter's items render them.
     */
    private static List<String> rows(HandoverActivity a) {
        ListView l = packages(a);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) out.add(l.getAdapter().getItem(i).toString());
        return out;
    }

    /**
     * Types a code into the manual field and presses the add button, like keyboard entry.
     */
    private void type(HandoverActivity a, String code) {
        a.manualBarcodeInput.setText(code);
        click(root(a), "Ekle");
    }

    private static void shot(Activity a, String name) throws Exception {
        Screens.save(root(a), name);
    }

    // ---- job 1: the list ------------------------------------------------

    @Test
    public void listShowsDraftAwaitingRecordingsAndPastHandoversNewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // The draft holds two packages, and the two finished records are 48 and 24 hours old.
        save("taslak.json", session("D", now, "Aras Kargo", "Q1", true, "Q2", false));
        save("teslimat_1.json", session("1", now - 48 * HOUR, "MNG Kargo", "PK/1", true));
        HandoverSession newer = session("2", now - 24 * HOUR, "UPS", "PK9", false);
        newer.courier = "Ali";
        newer.plate = "34 AB 12";
        save("teslimat_2.json", newer);
        recording("PK_1_20250101_100000.mp4", HOUR);        // handed over (code "PK/1" → file name "PK_1")
        recording("PK2_20250101_100000.mp4", HOUR);
        recording("PK3_IADE_20250101_100000.mp4", HOUR);    // a return of PK3
        // Neither this file nor the KABUL file below shows up among the awaiting recordings, which
        // leaves PK2 and the return of PK3.
        recording("KAYIT_20250101_100000.mp4", HOUR);
        recording("PK4_KABUL_20250101_100000.mp4", HOUR);
        recording("PK5_20250101_100000.mp4", 25 * HOUR);    // older than 24 h
        ActivityController<HandoverListActivity> c = Robolectric.buildActivity(HandoverListActivity.class).setup();
        HandoverListActivity a = c.get();
        shot(a, "handover_list");

        TextView title = text(root(a), "Teslim bekleyen kayıtlar");
        ViewGroup card = (ViewGroup) title.getParent();
        // The card's second child shows the count of awaiting recordings.
        assertEquals("2", ((TextView) card.getChildAt(1)).getText().toString());
        card.performClick();
        idle();
        ListView awaiting = dialog().getListView();
        assertEquals("PK2", awaiting.getAdapter().getItem(0));
        assertEquals("PK3", awaiting.getAdapter().getItem(1));
        dialog().dismiss();

        // Past handovers: newest first; the draft (Aras Kargo) is not one of them.
        List<String> past = new ArrayList<>();
        // Past handover titles are the texts that start with a dd.MM.yyyy date.
        for (TextView t : texts(root(a), new ArrayList<>())) if (t.getText().toString().matches("\\d\\d\\.\\d\\d\\.\\d{4} .*")) past.add(t.getText().toString());
        assertEquals(2, past.size());
        assertTrue(past.get(0).endsWith("  ·  UPS"));
        assertTrue(past.get(1).endsWith("  ·  MNG Kargo"));
        // Record 2's subtitle shows the courier, the plate and its one package without a video.
        assertNotNull(text(root(a), "Ali  ·  34 AB 12  ·  ⚠ 1 kayıtsız"));
        assertNotNull(text(root(a), "tümünde kayıt var"));
        // The draft is not counted among the records.
        assertEquals(2, DeliveryStorage.loadRecords(app).size());

        // A draft with packages turns the main button into "continue", showing its package count.
        click(root(a), "▶  Devam eden teslimat (2 paket)");
        assertEquals(HandoverActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // No draft: "New handover"; an empty draft counts as none.
        save("taslak.json", session("D", now, "Aras Kargo"));
        // The list is rebuilt on resume, so the now-empty draft gives the "new handover" button.
        c.pause().resume();
        click(root(a), "＋  Yeni teslimat");
        assertEquals(HandoverActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- job 2: a new handover ----------------------------------------------

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void newHandoverTakesCarrierCourierPlateAndPackagesAndKeepsTheDraft() throws Exception {
        // Camera permission is granted, so the only thing that stops scanning is the licence
        // check. Its refusal message is the latest toast, and the recording service stays unbound.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        recording("PKT5_20250101_100000.mp4", HOUR);
        ActivityController<HandoverActivity> c = Robolectric.buildActivity(HandoverActivity.class).setup();
        HandoverActivity a = c.get();
        // Camera scanning waits for the licence check (the stand-in server refuses).
        assertEquals(LicenseManager.instance.blockMessage(a), ShadowToast.getTextOfLatestToast());
        assertNull(a.recordingService);

        // The carrier spinner sits next to the other-company field, and choosing "Diğer" makes
        // that field visible.
        Spinner carriers = (Spinner) ((ViewGroup) a.otherCompanyInput.getParent()).getChildAt(0);
        assertEquals(View.GONE, a.otherCompanyInput.getVisibility());
        carriers.setSelection(DeliveryStorage.CARRIERS.indexOf("Diğer"));
        idle();
        assertEquals(View.VISIBLE, a.otherCompanyInput.getVisibility());
        a.otherCompanyInput.setText("Bölge Kargo");
        // The third child of the same parent holds the courier and plate inputs.
        ViewGroup people = (ViewGroup) ((ViewGroup) a.otherCompanyInput.getParent()).getChildAt(2);
        ((TextView) people.getChildAt(0)).setText("Veli");
        ((TextView) people.getChildAt(1)).setText("06 ZZ 1");

        // PKT5 has an hour-old recording and gets a check mark, while PKT6 has none and is marked
        // with a warning.
        type(a, "PKT5");
        type(a, "PKT6");
        type(a, "PKT6");                                    // already in the list
        assertEquals("Zaten listede: PKT6", ShadowToast.getTextOfLatestToast());
        // A blank code is ignored, and the field is left as typed.
        a.manualBarcodeInput.setText("   ");
        click(root(a), "Ekle");
        assertEquals("   ", a.manualBarcodeInput.getText().toString());
        new HandoverCodeHandler(a, 1).invoke("PKT7");        // what ServiceConnectionHandler 0 sets as the service's scanListener (camera)
        idle();
        List<String> rows = rows(a);
        // Three rows result: PKT5, PKT6 and PKT7, the last added through the camera handler.
        assertEquals(3, rows.size());
        assertTrue(rows.get(0).startsWith("✓  PKT5"));
        assertTrue(rows.get(1).startsWith("⚠  PKT6") && rows.get(1).endsWith("kayıt yok"));
        // Two of the three have no recording: PKT6 and PKT7.
        assertNotNull(text(root(a), "3 paket  ·  ⚠ 2 kayıtsız"));

        // The draft is read from disk while the activity is still open, so every change is saved
        // at once.
        HandoverSession draft = read("taslak.json");
        assertEquals("Bölge Kargo", draft.company);
        assertEquals("Veli", draft.courier);
        assertEquals("06 ZZ 1", draft.plate);
        assertEquals(3, draft.items.size());
        assertTrue(draft.items.get(0).hasVideo);

        // Long press removes after confirmation.
        ListView list = packages(a);
        // The long-press listener is called directly for position 0, and the confirmation names
        // the package it will remove.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        assertEquals("PKT5", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, read("taslak.json").items.size());
        shot(a, "handover_new");

        // Leaving and coming back restores the draft.
        c.pause().stop().destroy();
        HandoverActivity b = Robolectric.buildActivity(HandoverActivity.class).setup().get();
        assertEquals(2, rows(b).size());
        assertTrue(rows(b).get(0).startsWith("⚠  PKT6"));
        assertEquals(View.VISIBLE, b.otherCompanyInput.getVisibility());
        assertEquals("Bölge Kargo", b.otherCompanyInput.getText().toString());
        assertEquals(draft.id, b.session.id);
    }

    // ---- job 3: finish --------------------------------------------------------

    @Test
    public void finishWritesRecordAndPdfDropsTheDraftAndSharesTheSheet() throws Exception {
        // Finishing with no packages only shows a toast and opens no dialog.
        HandoverActivity empty = Robolectric.buildActivity(HandoverActivity.class).setup().get();
        click(root(empty), "Tamamla");
        assertEquals("Önce en az bir paket okutun", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        empty.finish();

        // The session id becomes part of both output names: teslimat_<id>.json and
        // tutanak_<id>.pdf.
        save("taslak.json", session("20250102_100000", System.currentTimeMillis(), "Aras Kargo", "PKT7", true, "PKT8", false));
        ActivityController<HandoverActivity> c = Robolectric.buildActivity(HandoverActivity.class).setup();
        HandoverActivity a = c.get();
        click(root(a), "Tamamla");
        assertEquals("2 paket · Aras Kargo\n⚠ 1 pakette kamera kaydı yok\n\nTutanak oluşturulsun mu? Sonrasında değiştirilemez.",
                message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);

        File json = new File(dir, "teslimat_20250102_100000.json");
        File pdf = new File(dir, "tutanak_20250102_100000.pdf");
        assertEquals(2, read(json.getName()).items.size());
        // Only the header is checked; the PDF bytes come from HandoverPdfShadow.
        byte[] head = new byte[5];
        System.arraycopy(Files.readAllBytes(pdf.toPath()), 0, head, 0, 5);
        assertEquals("%PDF-", new String(head, StandardCharsets.US_ASCII));
        Screens.save(HandoverPdfShadow.lastPages.get(0), "handover_pdf");
        assertFalse(new File(dir, "taslak.json").exists());

        // A second dialog reports the PDF. Its positive button opens a chooser that sends the file
        // as a content URI under the external "teslimatlar" root.
        assertEquals("PDF oluşturuldu: tutanak_20250102_100000.pdf", message(dialog()));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals("content://com.bradetor.kargokolay.mobil.files/external/teslimatlar/tutanak_20250102_100000.pdf",
                send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        assertFalse(new File(dir, "taslak.json").exists());   // leaving does not bring the draft back
    }

    // ---- job 4: delete the draft ---------------------------------------------------

    @Test
    public void deleteDraftAsksAndRemovesItsCopies() throws Exception {
        save("taslak.json", session("D", 1000, "UPS", "Z1", false));
        save("taslak.json", session("D", 1000, "UPS", "Z1", false, "Z2", false));   // leaves a .bak
        // A stray .tmp file is added so the test can check that deleting the draft removes it
        // together with the .bak.
        new File(dir, "taslak.json.tmp").createNewFile();
        HandoverActivity a = Robolectric.buildActivity(HandoverActivity.class).setup().get();
        click(root(a), "Taslağı sil");
        assertEquals("Okutulan paketler kaybolacak.", message(dialog()));
        // Cancelling keeps the draft on disk.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(dir, "taslak.json").exists());

        click(root(a), "Taslağı sil");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertFalse(new File(dir, "taslak.json").exists() || new File(dir, "taslak.json.bak").exists()
                || new File(dir, "taslak.json.tmp").exists());
    }

    // ---- job 5: a past handover's menu ---------------------------------------------

    @Test
    public void pastHandoverMenuOpensRebuiltPdfSharesAndDeletes() throws Exception {
        // A finished handover with no PDF yet, started an hour ago.
        HandoverSession s = session("20250103_090000", System.currentTimeMillis() - HOUR, "PTT Kargo", "P1", true);
        File json = new File(dir, "teslimat_" + s.id + ".json");
        save(json.getName(), s);
        save(json.getName(), s);                            // leaves a .bak
        new File(json.getPath() + ".tmp").createNewFile();
        File pdf = new File(dir, "tutanak_" + s.id + ".pdf");
        HandoverListActivity a = Robolectric.buildActivity(HandoverListActivity.class).setup().get();

        // The row is found by its date title; the clickable row is the title's grandparent.
        View row = (View) text(root(a), new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm").format(s.startedMs)).getParent().getParent();
        row.performClick();
        idle();
        dialog().getListView().performItemClick(null, 0, 0);   // open / print
        idle();
        // Opening rebuilds the PDF from the JSON record before the viewer intent is sent with read
        // permission.
        assertTrue(pdf.length() > 200);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        row.performClick();
        idle();
        dialog().getListView().performItemClick(null, 1, 1);   // share
        idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        row.performClick();
        idle();
        // The delete entry asks for confirmation first, so the record still exists until the
        // positive button is pressed.
        dialog().getListView().performItemClick(null, 2, 2);   // delete → confirm
        idle();
        assertTrue(json.exists());
        press(DialogInterface.BUTTON_POSITIVE);
        // The record, its .bak and .tmp files and the PDF are all removed, and the list falls back
        // to its empty text.
        assertFalse(json.exists() || new File(json.getPath() + ".bak").exists()
                || new File(json.getPath() + ".tmp").exists() || pdf.exists());
        assertNotNull(text(root(a), "Henüz tamamlanmış teslimat yok."));
    }

    // ---- rules the jobs rest on -------------------------------------------------

    @Test
    public void jsonStoreFallsBackToTheBackupAndGivesNullForMissingOrBrokenFiles() throws Exception {
        File f = new File(dir, "teslimat_x.json");
        // A file that does not exist reads as null.
        assertNull(read(f.getName()));
        save(f.getName(), session("x", 1, "UPS", "A", true));
        save(f.getName(), session("x", 1, "UPS", "A", true, "B", false));
        Files.write(f.toPath(), "{broken".getBytes(StandardCharsets.UTF_8));
        // The file is broken: the previous version comes from the .bak and is put back.
        assertEquals(1, read(f.getName()).items.size());
        // The version restored from the .bak is also written back to the main file, which is
        // parsed here straight from disk.
        assertEquals(1, DeliveryParser.parseDelivery(new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))).items.size());

        Files.write(f.toPath(), "{broken".getBytes(StandardCharsets.UTF_8));
        // When the main file and the .bak are both unusable, reading gives null and loadRecords
        // lists nothing.
        Files.write(new File(f.getPath() + ".bak").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        assertNull(read(f.getName()));
        assertTrue(DeliveryStorage.loadRecords(app).isEmpty());
    }

    @Test
    public void pdfContinuesALongListOnTheNextPage() throws Exception {
        HandoverSession s = session("long", System.currentTimeMillis(), "DHL");
        for (int i = 0; i < 40; i++) s.items.add(new HandoverItem("CODE" + i, s.startedMs, i % 2 == 0));
        File pdf = new File(dir, "long.pdf");
        HandoverPdfWriter.exportPdf(app, s, pdf);
        // Forty rows need a second page, which the shadow records in the page tree's /Count.
        // ISO-8859-1 maps each byte to one character, so the binary image data cannot disturb the
        // match. The trailing space keeps "/Count 2" from matching a larger count such as 20.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("/Count 2 "));
        // Cutting the list to ten items fits it on a single page.
        s.items.subList(10, 40).clear();
        HandoverPdfWriter.exportPdf(app, s, pdf);
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("/Count 1 "));
    }
}
