/*
 * Robolectric tests that drive the count list screen and the counting screen through their real
 * views rather than by calling their logic directly. Counts are seeded as JSON files in the app's
 * external "sayimlar" folder through JsonStore. The helpers find views by the start of their text,
 * click them and then run the main looper so that posted work and dialogs settle before any
 * assertion. Draft state is checked by reading "taslak.json" back through CountParser. Preferences
 * are committed before each activity is built.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.report.CountParser;
import app.report.JsonStore;
import app.ui.LicenseManager;
import app.ui.StockLine;
import app.ui.StockSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputDevice;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowToast;

/** Issue 8: the count list, counting, undo/delete, finish with report, a past count's menu. */
@RunWith(RobolectricTestRunner.class)
public class StockTest {
    private Application app;
    /**
     * Folder that holds both the finished "sayim_<id>.json" files and the "taslak.json" draft;
     * each test reads and writes it directly.
     */
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // mkdirs lets the tests write seed files before any activity has created the folder.
        dir = new File(app.getExternalFilesDir(null), "sayimlar");
        dir.mkdirs();
        // FileProvider keeps its roots in a static cache: the test before left another app folder there.
        Screens.resetFileProvider();
    }

    // ---- helpers ------------------------------------------------------

    private static void idle() {
        // Runs every task queued on the main looper, so clicks that post work or open dialogs take
        // effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void prefs(int type, int reader) {
        // commit() writes synchronously, so the values are stored before the next buildActivity
        // call; the tests pair type 1 with the quantity keypad and type 0 with one-per-scan
        // counting.
        app.getSharedPreferences("ayarlar", 0).edit().putInt("stok_turu", type).putInt("okuyucu", reader).commit();
    }

    /** The first TextView (button included) under root whose text starts with the given text. */
    private static TextView text(View root, String start) {
        // Search is depth-first with parents before children, so "first" means first in layout
        // order; a null result is how tests assert that a text is absent.
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        for (TextView t : all) if (t.getText().toString().startsWith(start)) return t;
        return null;
    }

    private static void collect(View v, List<TextView> out) {
        // A ViewGroup that is also a TextView would be added and then walked, but plain layouts
        // only recurse.
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static void click(View root, String start) {
        // Matching is by prefix, so "Finish" also finds "Finish and create report".
        TextView v = text(root, start);
        if (v == null) {
            List<TextView> all = new ArrayList<>();
            collect(root, all);
            // On a miss, every text under root is joined with " | " into the failure message so
            // the actual screen content is visible.
            StringBuilder sb = new StringBuilder();
            for (TextView t : all) sb.append(t.getText()).append(" | ");
            fail("no view \"" + start + "\" in " + sb);
        }
        v.performClick();
        idle();
    }

    /** A past count's row holds its name label inside a text column. */
    private static void openCount(StockListActivity a, String name) {
        ((View) text(root(a), name).getParent().getParent()).performClick();
        // Lets the click handler open the count's menu dialog.
        idle();
    }

    private static AlertDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails unless the newest dialog exists, is an AlertDialog and is still showing, so a
        // dismissed dialog cannot be pressed by mistake.
        assertTrue(d instanceof AlertDialog && d.isShowing());
        return (AlertDialog) d;
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    private void type(StockActivity a, String code) {
        // Goes through the same "Add" button and idle step a user tap would, rather than adding a
        // line directly.
        a.etManual.setText(code);
        click(root(a), "Add");
    }

    private StockSession count(String id, String name, long started, long ended, String... codes) {
        // Builds an in-memory count whose codes each become a separate line of quantity 1 stamped
        // at the start time; repeated codes stay separate lines, e.g. "A","B","A" gives three
        // lines that the reports merge into A;2 and B;1.
        StockSession s = new StockSession(id, name, started, false, ended, 0);
        for (String c : codes) s.lines.add(new StockLine(c, 1, started));
        return s;
    }

    private StockSession draft() {
        // Returns null when no draft file exists, which the finish test relies on; a JSONException
        // inside the lambda is rethrown unchecked because the parser function cannot declare it.
        return JsonStore.read(new File(dir, "taslak.json"), (String t) -> {
            try { return CountParser.parseCount(new JSONObject(t)); } catch (JSONException e) { throw new RuntimeException(e); }
        });
    }

    // ---- job 1: the list ------------------------------------------------

    @Test
    public void listShowsTypeDraftAndPastCountsNewestFirst() throws Exception {
        prefs(1, 0);
        // The two seeds end at 2000 and 6000, so "Yeni" is newer and must be listed first.
        JsonStore.write(new File(dir, "sayim_1.json"), count("1", "Eski", 1000, 2000, "A").toJson().toString());
        JsonStore.write(new File(dir, "sayim_2.json"), count("2", "Yeni", 5000, 6000, "B", "B").toJson().toString());
        ActivityController<StockListActivity> c = Robolectric.buildActivity(StockListActivity.class).setup();
        View root = root(c.get());
        assertNotNull(text(root, "Count type: Quantity"));
        assertNotNull(text(root, "＋  New count"));
        List<TextView> all = new ArrayList<>();
        collect(root, all);
        List<String> names = new ArrayList<>();
        // Names are gathered in layout order, so the list equality checks the on-screen order and
        // not only presence.
        for (TextView t : all) if (t.getText().equals("Eski") || t.getText().equals("Yeni")) names.add(t.getText().toString());
        assertEquals(List.of("Yeni", "Eski"), names);

        // A draft with lines turns the button into "continue" with its total.
        StockSession d = count("3", "Taslak", 7000, 0, "C", "C", "D");
        JsonStore.write(new File(dir, "taslak.json"), d.toJson().toString());
        // The draft is written after setup, so the list must reload on resume for the button label
        // to change.
        c.pause().resume();
        idle();
        // Three lines C, C, D give 3 whether the label shows lines or total quantity.
        click(root, "▶  Continue count (3)");
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(StockActivity.class.getName(), next.getComponent().getClassName());
    }

    // ---- job 2: counting --------------------------------------------------

    @Test
    public void singleModeCountsTypedAndReaderCodesAndSavesTheDraft() {
        // Type 0 with reader 1: each scan adds one line of quantity 1, and key events from an
        // external device are accepted.
        prefs(0, 1);
        ActivityController<StockActivity> c = Robolectric.buildActivity(StockActivity.class).setup();
        StockActivity a = c.get();
        type(a, "ABC123");
        // The same code typed twice still makes two lines.
        type(a, "ABC123");

        // An external reader (keyboard wedge): characters then Enter, from a real (non-virtual) device.
        InputDevice dev = ShadowInputDevice.makeInputDeviceNamed("scanner");
        long t = SystemClock.uptimeMillis();
        // The first event carries all characters of "XYZ9" at once; the Enter that follows ends
        // the code.
        for (KeyEvent e : new KeyEvent[] {new KeyEvent(t, "XYZ9", dev.getId(), 0),
                new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, 0, dev.getId(), 0)}) {
            ((ShadowInputEvent) Shadow.extract(e)).setDevice(dev);
            // setDevice is done before dispatch so the activity sees a named physical device
            // instead of no device.
            a.dispatchKeyEvent(e);
        }
        idle();

        // Two typed ABC123 lines plus XYZ9 give three lines, two distinct codes, total 3.
        assertEquals(3, a.session.lines.size());
        assertEquals("XYZ9", a.session.lines.get(2).code);
        assertEquals(1, a.session.lines.get(2).qty);
        assertNotNull(text(root(a), "Items: 2  ·  Total quantity: 3"));
        // The draft is saved after each scan, not only on pause.
        assertEquals(3, draft().lines.size());

        ((TextView) text(root(a), "Count ")).setText("Raf B");    // the name field: saved on pause
        c.pause();
        assertEquals("Raf B", draft().name);
    }

    @Test
    public void quantityModeAsksWithKeypadShowingThePreviousCount() {
        // Type 1 (quantity mode) opens a keypad dialog for each scanned code.
        prefs(1, 0);
        StockActivity a = Robolectric.buildActivity(StockActivity.class).setup().get();
        type(a, "Q1");
        View pad = dialog().getWindow().getDecorView();
        click(pad, "5");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(5, a.session.lines.get(0).qty);

        type(a, "Q1");
        pad = dialog().getWindow().getDecorView();
        // The keypad shows the quantity already counted for the same code, 5 from the first entry.
        assertNotNull(text(pad, "So far for this barcode: 5"));
        click(pad, "C");
        // After "C" the entry is 0, which OK rejects while keeping the dialog open.
        press(DialogInterface.BUTTON_POSITIVE);          // 0: OK does nothing
        assertTrue(dialog().isShowing());
        click(pad, "1");
        click(pad, "2");
        click(pad, "⌫");
        // 1, 2, backspace, 7 leaves "17".
        click(pad, "7");
        press(DialogInterface.BUTTON_POSITIVE);
        // A repeat scan is stored as a new line, not merged: lines are 5 and 17, one distinct
        // code, total 22.
        assertEquals(2, a.session.lines.size());
        assertEquals(17, a.session.lines.get(1).qty);
        assertNotNull(text(root(a), "Items: 1  ·  Total quantity: 22"));
    }

    @Test
    public void cameraScanningWaitsForTheLicenceCheck() {
        // Reader 0 with camera permission granted, so only the licence gate stands between the
        // screen and camera scanning.
        prefs(0, 0);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        StockActivity a = Robolectric.buildActivity(StockActivity.class).setup().get();
        // Expects the licence block message as a toast, no started service and no bound recording
        // service.
        assertEquals(LicenseManager.instance.blockMessage(a), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(a.recordingService);
    }

    // ---- job 3: undo, delete a line, delete the draft ----------------------

    @Test
    public void undoDeleteLineAndDeleteDraftAskFirst() {
        prefs(0, 0);
        StockActivity a = Robolectric.buildActivity(StockActivity.class).setup().get();
        type(a, "A1");
        type(a, "B2");
        type(a, "C3");

        click(root(a), "↩ Undo last scan");
        // The scan arrives while the undo confirmation names C3; confirming must remove C3 and
        // keep D4.
        a.onBarcodeScanned("D4");                          // a camera scan while the dialog shows C3
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, a.session.lines.size());
        assertEquals("D4", a.session.lines.get(2).code);   // C3 went, the new scan stays

        // Long press on the top row (the newest line, D4), then confirm.
        ViewGroup content = (ViewGroup) text(root(a), "Items:").getParent();
        // The line list is the view directly after the "Items:" summary in the same parent.
        ListView list = (ListView) content.getChildAt(content.indexOfChild(text(root(a), "Items:")) + 1);
        // Position 0 is the newest line, D4; confirming deletion leaves A1, B2.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, a.session.lines.size());
        assertEquals("B2", a.session.lines.get(1).code);

        click(root(a), "Delete draft");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.session.lines.isEmpty());
        // Deleting the draft empties it but leaves a readable draft file with no lines, not null.
        assertTrue(draft().lines.isEmpty());
    }

    // ---- job 4: finish and create the report ---------------------------------

    @Test
    public void finishCompletesTheCountAndOffersItsReport() throws Exception {
        prefs(0, 0);
        ActivityController<StockActivity> c = Robolectric.buildActivity(StockActivity.class).setup();
        StockActivity a = c.get();
        click(root(a), "Finish");
        // An empty count cannot be finished and shows a toast instead.
        assertEquals("No barcodes in the list.", ShadowToast.getTextOfLatestToast());
        type(a, "K1");
        type(a, "K1");
        click(root(a), "Finish and create report");

        // Finishing moves the count to "sayim_<id>.json" and removes the draft.
        File done = new File(dir, "sayim_" + a.session.id + ".json");
        assertTrue(done.isFile());
        StockSession saved = CountParser.parseCount(new JSONObject(new String(Files.readAllBytes(done.toPath()), StandardCharsets.UTF_8)));
        assertTrue(saved.endedMs > 0);
        // Two K1 lines of quantity 1 give total 2.
        assertEquals(2, saved.totalQuantity());
        assertNull(draft());

        assertEquals("Count report ready", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);            // share XLSX
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream must be the XLSX file, reached through a chooser wrapping a send
        // intent.
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith(".xlsx"));
        assertTrue(a.isFinishing());
        c.pause().stop().destroy();
        // Destroying the finishing activity must not save the draft again.
        assertNull(draft());                               // leaving does not bring the draft back

        ActivityController<StockListActivity> list = Robolectric.buildActivity(StockListActivity.class).setup();
        assertNotNull(text(root(list.get()), a.session.name));
        assertNotNull(text(root(list.get()), "＋  New count"));
    }

    // ---- job 5: a past count's menu --------------------------------------------

    @Test
    public void pastCountMenuSharesXlsxAndCsvShowsSummaryAndDeletes() throws Exception {
        StockSession s = count("20250101_100000", "Raf A", 1000, 2000, "A", "B", "A");
        File f = new File(dir, "sayim_" + s.id + ".json");
        JsonStore.write(f, s.toJson().toString());
        // JsonStore keeps a .bak on overwrite; the extra .tmp checks that delete clears every
        // companion file.
        JsonStore.write(f, s.toJson().toString());         // second write leaves a .bak
        new File(f.getPath() + ".tmp").createNewFile();
        StockListActivity a = Robolectric.buildActivity(StockListActivity.class).setup().get();

        openCount(a, "Raf A");
        // Menu positions: 0 XLSX, 1 CSV, 2 summary, 3 delete.
        dialog().getListView().performItemClick(null, 0, 0);   // XLSX
        idle();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", send.getType());
        // The export name comes from the count name with the space turned into an underscore.
        File xlsx = new File(app.getCacheDir(), "stok_Raf_A.xlsx");
        try (ZipFile z = new ZipFile(xlsx)) {
            String wb = new String(z.getInputStream(z.getEntry("xl/workbook.xml")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(wb.contains("name=\"Count\"") && wb.contains("name=\"Scan log\"") && wb.contains("name=\"Info\""));
            String sheet1 = new String(z.getInputStream(z.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // Row 2 of the first sheet holds code A with merged quantity 2, as an inline string
            // and a number.
            assertTrue(sheet1.contains("<c r=\"A2\" t=\"inlineStr\"><is><t xml:space=\"preserve\">A</t></is></c><c r=\"B2\"><v>2</v></c>"));
            assertNotNull(z.getEntry("[Content_Types].xml"));
            assertNotNull(z.getEntry("xl/worksheets/sheet3.xml"));
        }

        openCount(a, "Raf A");
        dialog().getListView().performItemClick(null, 1, 1);   // CSV
        idle();
        assertEquals("text/csv", shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
        String csv = new String(Files.readAllBytes(new File(app.getCacheDir(), "stok_Raf_A.csv").toPath()), StandardCharsets.UTF_8);
        // CSV starts with a UTF-8 byte order mark, uses semicolons and ends with a TOTAL row of
        // the summed quantities.
        assertEquals("\uFEFFBarkod;Adet\nA;2\nB;1\nTOTAL;3\n", csv);

        openCount(a, "Raf A");
        dialog().getListView().performItemClick(null, 2, 2);   // summary
        idle();
        assertEquals("2 items · 3 total", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        openCount(a, "Raf A");
        dialog().getListView().performItemClick(null, 3, 3);   // delete → confirm
        idle();
        // Choosing delete only asks; the file stays until the confirmation is pressed.
        assertTrue(f.exists());
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(f.exists() || new File(f.getPath() + ".bak").exists() || new File(f.getPath() + ".tmp").exists());
        assertNull(text(root(a), "Raf A"));
        assertNotNull(text(root(a), "No completed counts yet."));
    }

    // ---- rules the jobs rest on -------------------------------------------------

    @Test
    public void brokenCountsAreRejectedAndLeftOutOfTheList() throws Exception {
        try {
            // A count without "id" must be rejected with a JSONException.
            CountParser.parseCount(new JSONObject("{\"ad\":\"no id\"}"));
            fail();
        } catch (JSONException expected) {
        }
        StockSession s = CountParser.parseCount(new JSONObject("{\"id\":\"9\",\"satirlar\":[{\"k\":\"Z\"}]}"));
        assertEquals(1, s.totalQuantity());                // a line without "q" counts as 1
        // A file that is not valid JSON is skipped, so the list still shows its empty message.
        Files.write(new File(dir, "sayim_bad.json").toPath(), "{oops".getBytes(StandardCharsets.UTF_8));
        StockListActivity a = Robolectric.buildActivity(StockListActivity.class).setup().get();
        assertNotNull(text(root(a), "No completed counts yet."));
    }
}
