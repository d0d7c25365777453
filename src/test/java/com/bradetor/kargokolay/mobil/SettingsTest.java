package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ui.TaskRunnable;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, driven through its views (English UI: Robolectric's locale is en-US). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SettingsActivity open() {
        Screens.resetFileProvider();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ayarlar", 0);
    }

    private static TextView find(SettingsActivity a, String text) {
        TextView t = Screens.find(a.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, t);
        return t;
    }

    private static void click(SettingsActivity a, String text) {
        find(a, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** createSwitchRow: row(column(title, summary), switch). */
    private static Switch switchOf(SettingsActivity a, String title) {
        return (Switch) ((ViewGroup) find(a, title).getParent().getParent()).getChildAt(1);
    }

    /** createSliderRow: row(header(title, badge), seekBar). */
    private static SeekBar sliderOf(SettingsActivity a, String title) {
        return (SeekBar) ((ViewGroup) find(a, title).getParent().getParent()).getChildAt(1);
    }

    private static TextView badgeOf(SettingsActivity a, String title) {
        return (TextView) ((ViewGroup) find(a, title).getParent()).getChildAt(1);
    }

    private static boolean drawnSelected(SettingsActivity a, String option) {
        return find(a, option).getCurrentTextColor() == -1;
    }

    private static Dialog latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        return d;
    }

    private static String messageOf(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void clickPositive(Dialog d) {
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void languageChangeAsksAndRestarts() throws Exception {
        SettingsActivity a = open();
        click(a, "English");
        Dialog d = latestDialog();
        assertTrue(messageOf(d).startsWith("The app will restart"));
        clickPositive(d);
        assertEquals(2, prefs().getInt("dil", 0));
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(RecordingService.class.getName(), stopped.getComponent().getClassName());
        // The relaunch (TaskRunnable 1: start the app, then end this process) waits 700 ms on the main
        // looper; it is taken off the queue here, not run.
        Message m = (Message) field(MessageQueue.class, "mMessages").get(Looper.getMainLooper().getQueue());
        while (m != null && !(m.getCallback() instanceof TaskRunnable)) m = (Message) field(Message.class, "next").get(m);
        assertNotNull(m);
        TaskRunnable restart = (TaskRunnable) m.getCallback();
        assertTrue(restart.kind == 1 && restart.target == a);
        Intent launch = (Intent) restart.payload;
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                launch.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(m.getWhen() - SystemClock.uptimeMillis() > 600);
        m.getTarget().removeCallbacks(restart);
    }

    /** Saves the whole scrolling content (not only the visible window) as target/screens/NAME.png. */
    private static void shot(SettingsActivity a, String name) throws Exception {
        View content = a.getContentView();
        int w = a.getWindow().getDecorView().getWidth();
        content.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        content.layout(0, 0, w, content.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(w, content.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFF3F4F6);
        content.draw(new Canvas(b));
        Screens.save(b, name);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void choiceRowsStoreAndRedraw() throws Exception {
        SettingsActivity a = open();
        click(a, "Stock counting");
        assertEquals(1, prefs().getInt("calisma_modu", 0));
        assertTrue(drawnSelected(a, "Stock counting"));
        assertEquals(View.VISIBLE, find(a, "Single count").getVisibility());
        click(a, "Quantity count");
        assertEquals(1, prefs().getInt("stok_turu", 0));
        assertNotNull(find(a, "Quantity: scan the barcode, enter the quantity (default 1), move on to the next item."));
        click(a, "Economy");
        assertEquals(2, prefs().getInt("video_kalite", 1));
        assertTrue(drawnSelected(a, "Economy") && !drawnSelected(a, "Balanced"));
        assertNotNull(find(a, "720p \u00b7 3 Mbps \u00b7 about 22 MB/min\nThe change takes effect the next time you start the camera."));
        click(a, "External reader");
        assertEquals(1, prefs().getInt("okuyucu", 0));
        assertTrue(drawnSelected(a, "External reader"));
        click(a, "Block");
        assertEquals(2, prefs().getInt("tekrar_mod", 0));
        assertNotNull(find(a, "A warning sound plays and recording doesn't start."));
        click(a, "30 days");
        assertEquals(30, prefs().getInt("oto_sil_gun", 0));
        assertTrue(drawnSelected(a, "30 days") && !drawnSelected(a, "Off"));
        shot(a, "settings");
    }

    @Test
    public void switchesSlidersAndNameStore() {
        SettingsActivity a = open();
        switchOf(a, "Sound").performClick();
        switchOf(a, "Vibration").performClick();
        switchOf(a, "Date / time stamp").performClick();
        switchOf(a, "New barcode ends the previous recording").performClick();
        switchOf(a, "Delete only recordings uploaded to the cloud").performClick();
        SharedPreferences p = prefs();
        assertFalse(p.getBoolean("ses", true));
        assertFalse(p.getBoolean("titresim", true));
        assertFalse(p.getBoolean("damga", true));
        assertTrue(p.getBoolean("zincir_okutma", false));
        assertFalse(p.getBoolean("sadece_yuklenen", true));

        assertEquals("5 min", badgeOf(a, "Maximum recording duration").getText().toString());
        sliderOf(a, "Maximum recording duration").setProgress(14);
        assertEquals(15, p.getInt("azami_dk", 5));
        assertEquals("15 min", badgeOf(a, "Maximum recording duration").getText().toString());
        sliderOf(a, "Maximum recording duration").setProgress(0);
        assertEquals(1, p.getInt("azami_dk", 5));

        assertEquals("30 s", badgeOf(a, "Dim after").getText().toString());
        sliderOf(a, "Dim after").setProgress(4);
        assertEquals(120, p.getInt("oto_karart_sn", 30));
        assertEquals("2 min", badgeOf(a, "Dim after").getText().toString());
        sliderOf(a, "Dim after").setProgress(0);
        assertEquals(0, p.getInt("oto_karart_sn", 30));
        assertEquals("Off", badgeOf(a, "Dim after").getText().toString());

        TextView title = find(a, "Business name shown on the handover sheet");
        ViewGroup card = (ViewGroup) title.getParent();
        EditText name = (EditText) card.getChildAt(card.indexOfChild(title) + 1);
        name.setText("  Kolay Kargo Ltd ");
        assertEquals("Kolay Kargo Ltd", p.getString("isletme", ""));
    }

    @Test
    public void audioRecordingAsksForTheMicrophone() {
        SettingsActivity a = open();
        switchOf(a, "Audio recording (optional)").performClick();
        assertEquals(72, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {"android.permission.RECORD_AUDIO"},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(prefs().getBoolean("ses_kaydi", false));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        a.onRequestPermissionsResult(72, new String[] {"android.permission.RECORD_AUDIO"}, new int[] {0});
        assertTrue(prefs().getBoolean("ses_kaydi", false));
        SettingsActivity b = open();
        assertTrue(switchOf(b, "Audio recording (optional)").isChecked());
        // A denial (or a cancelled request: no results) stores false.
        b.onRequestPermissionsResult(72, new String[] {"android.permission.RECORD_AUDIO"}, new int[0]);
        assertFalse(prefs().getBoolean("ses_kaydi", true));
        // With the permission held, switching on stores at once.
        switchOf(open(), "Audio recording (optional)").performClick();
        assertTrue(prefs().getBoolean("ses_kaydi", false));
    }

    /** The one scan zone the camera's analyzer and the overlay read. */
    private static void assertZone(float l, float t, float r, float b) {
        RectF z = ScanZone.INSTANCE.getRect();
        assertArrayEquals(new float[] {l, t, r, b}, new float[] {z.left, z.top, z.right, z.bottom}, 1e-4f);
    }

    @Test
    public void scanZoneSlidersMoveTheZoneAndResetRestores() {
        SettingsActivity a = open();
        sliderOf(a, "Position from top").setProgress(20);
        sliderOf(a, "Height").setProgress(20 - 15);
        sliderOf(a, "Width").setProgress(50 - 40);
        SharedPreferences p = prefs();
        assertEquals(20, p.getInt("bolge_ust", 0));
        assertEquals(20, p.getInt("bolge_yuk", 0));
        assertEquals(50, p.getInt("bolge_gen", 0));
        assertEquals("%50", badgeOf(a, "Width").getText().toString());
        assertZone(0.25f, 0.20f, 0.75f, 0.40f);

        click(a, "Reset to default");
        assertEquals(10, p.getInt("bolge_ust", 0));
        assertEquals(34, p.getInt("bolge_yuk", 0));
        assertEquals(76, p.getInt("bolge_gen", 0));
        assertZone(0.12f, 0.10f, 0.88f, 0.44f);
    }

    private static File write(File dir, String name, String text, long ageMs) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        f.setLastModified(System.currentTimeMillis() - ageMs);
        return f;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = HandoverPdfShadow.class) // Robolectric has no PdfDocument of its own
    public void checkAndRepairFixesBrokenFiles() throws Exception {
        SettingsActivity a = open();
        File base = a.getExternalFilesDir(null);
        File counts = new File(base, "sayimlar");
        String count = "{\"id\":\"s1\",\"ad\":\"Depo\",\"baslangic\":1,\"satirlar\":[{\"k\":\"869\",\"q\":2}]}";
        write(counts, "sayim_s1.json", count, 0);
        File broken = write(counts, "sayim_s2.json", "{\"id\":\"s2\",\"satir", 0);
        write(counts, "sayim_s2.json.bak", count.replace("s1", "s2"), 0);
        File lost = write(counts, "sayim_s3.json", "\u0000\u0000", 0);
        File staleTmp = write(counts, "sayim_s1.json.tmp", "{", 5 * 60_000);
        File freshTmp = write(counts, "sayim_s4.json.tmp", "{", 0);
        File handovers = new File(base, "teslimatlar");
        write(handovers, "teslimat_t1.json",
                "{\"id\":\"t1\",\"baslangic\":1,\"firma\":\"Aras\",\"paketler\":[{\"kod\":\"7001\",\"video\":true}]}", 0);
        File movies = a.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File empty = write(movies, "20250101_7001.mp4", "", 10 * 60_000);
        write(movies, "20250101_7001.txt", "x", 10 * 60_000);
        write(movies, "20250102_7002.mp4", "not a video", 10 * 60_000);

        find(a, "\ud83d\udee0 Check and repair").performClick();
        Dialog checking = ShadowDialog.getLatestDialog();
        assertEquals("Checking\u2026", messageOf(checking));
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == checking; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(checking.isShowing());
        String summary = messageOf(latestDialog());
        assertTrue(summary, summary.startsWith("\ud83d\udee0 5 issue(s) handled.\n"));
        assertTrue(summary, summary.contains("sayimlar: 1 damaged file(s) restored from backup."));
        assertTrue(summary, summary.contains("sayimlar: 1 file(s) could not be read and were moved to the \"bozuk\" folder"));
        assertTrue(summary, summary.contains("sayimlar: 1 unfinished temporary file(s) cleaned."));
        assertTrue(summary, summary.contains("sayimlar: 1 file(s) healthy."));
        assertTrue(summary, summary.contains("teslimatlar: 1 missing/empty PDF report(s) rebuilt from the record."));
        assertTrue(summary, summary.contains("videos: 1 zero-byte file(s) deleted."));
        assertTrue(summary, summary.contains("videos: 1 video(s) could not be opened"));

        assertEquals(count.replace("s1", "s2"), new String(Files.readAllBytes(broken.toPath()), StandardCharsets.UTF_8));
        assertFalse(lost.exists());
        String[] quarantined = new File(counts, "bozuk").list();
        assertTrue(quarantined.length == 1 && quarantined[0].endsWith("_sayim_s3.json"));
        assertFalse(staleTmp.exists());
        assertTrue(freshTmp.exists());
        assertTrue(new File(handovers, "tutanak_t1.pdf").length() > 200);
        assertFalse(empty.exists() || new File(movies, "20250101_7001.txt").exists());
        Set<String> marked = prefs().getStringSet("yarim", null);
        assertTrue(marked != null && marked.contains("20250102_7002.mp4"));
    }

    @Test
    public void shareDiagnosticsSendsTheFilesThatExist() throws Exception {
        SettingsActivity a = open();
        click(a, "Share diagnostic files");
        assertEquals("No diagnostic files yet", ShadowToast.getTextOfLatestToast());
        File dir = a.getExternalFilesDir(null);
        write(dir, "tani.csv", "t;pil\n", 0);
        write(dir, "olaylar.log", "2025\tBASLA\n", 0);
        click(a, "Share diagnostic files");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).toString().endsWith("olaylar.log") && uris.get(1).toString().endsWith("tani.csv"));
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void shortcutIsPinnedOrTheLauncherRefuses() {
        SettingsActivity a = open();
        ShortcutManager sm = a.getSystemService(ShortcutManager.class);
        shadowOf(sm).setIsRequestPinShortcutSupported(true);
        click(a, "Add home screen shortcut");
        assertEquals("kargokolay_ana", sm.getPinnedShortcuts().get(0).getId());
        assertNull(ShadowToast.getLatestToast());
        shadowOf(sm).setIsRequestPinShortcutSupported(false);
        click(a, "Add home screen shortcut");
        assertEquals("This phone doesn't support adding shortcuts", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudSettingsOpensTheCloudScreen() {
        SettingsActivity a = open();
        click(a, "Cloud settings");
        assertEquals(CloudActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
