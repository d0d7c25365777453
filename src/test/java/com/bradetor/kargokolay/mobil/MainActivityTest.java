/*
 * Drives MainActivity under the Turkish locale through consent, onboarding, its buttons and menu,
 * dim mode, the licence block and its link to a running recording service. Tests that need earlier
 * consent use consentedMain, which writes the consent and first-run flags to the "ayarlar"
 * preferences before building the activity. Tests that need a service register one first through
 * runningService, so the activity finds and binds it. Dialog steps go through latest and pick. The
 * main looper is idled or advanced after clicks and timed steps, so posted work and delayed
 * updates run.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Color;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import app.ui.LicenseManager;
import app.ui.RecordingState;
import app.ui.UiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the main screen, from the splash on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "tr")
public class MainActivityTest {
    private Application app;
    /**
     * These are the "ayarlar" preferences the activity reads and writes. Tests seed and check keys
     * here such as kvkk_onay, kayit_turu, okuyucu and oto_karart_sn.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        Screens.resetFileProvider();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("ayarlar", 0);
    }

    /**
     * Only the licence-block test sets this. tearDown destroys it and clears the URL property, so
     * no later test is pointed at a closed port.
     */
    private Process licenceServer;

    @After
    public void tearDown() {
        if (licenceServer != null) licenceServer.destroy();
        System.clearProperty("kargokolay.license.url");
    }

    /**
     * A recording service that is already running (started earlier, e.g. recording on in the
     * background): the main screen binds to it when it comes to the front.
     */
    private RecordingService runningService() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The service is created directly rather than started, so it exists before the activity
        // does.
        RecordingService svc = Robolectric.buildService(RecordingService.class).create().get();
        ComponentName name = new ComponentName(app, RecordingService.class);
        // Registering its binder makes bindService calls for RecordingService hand back this same
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(name, svc.onBind(new Intent(app, RecordingService.class)));
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = name;
        // Listing it as running in ActivityManager lets the activity find it already started when
        // it comes to the front.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(info));
        return svc;
    }

    private MainActivity consentedMain() {
        // Any nonzero kvkk_onay counts as consent; the refusal test expects 0 to stay. The two
        // flags mark onboarding and the shortcut offer as done, so no dialog covers the screen.
        prefs.edit().putLong("kvkk_onay", 1L).putBoolean("ilk_acilis", true).putBoolean("kisayol_soruldu", true).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException if the latest dialog is not an androidx AlertDialog.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the list item of the latest dialog whose label is {@code label}. */
    private static void pick(String label) {
        ListView list = latest().getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared by their string form, and the first match wins. The idle after
            // the click runs whatever the item's handler posts.
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    @Test
    public void firstStartAsksKvkkConsent() {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        AlertDialog consent = latest();
        assertTrue(consent.isShowing());
        // Reading the notice opens the KVKK screen; back on the main screen the consent is asked again.
        consent.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(KvkkActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Pausing and resuming stands in for coming back from the notice screen, after which the
        // consent dialog is shown again.
        c.pause().resume();
        consent = latest();
        assertTrue(consent.isShowing());
        // Taken before the click, so the stored consent time in epoch millis can be checked as no
        // earlier than this.
        long before = System.currentTimeMillis();
        consent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs.getLong("kvkk_onay", 0L) >= before);
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CAMERA));
        // Onboarding: once, then the shortcut offer, once.
        AlertDialog welcome = latest();
        assertTrue(welcome.isShowing());
        assertTrue(prefs.getBoolean("ilk_acilis", false));
        // Dismissing the welcome leads to a different dialog, the shortcut offer, and sets the
        // kisayol_soruldu flag.
        welcome.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(latest() != welcome && latest().isShowing());
        assertTrue(prefs.getBoolean("kisayol_soruldu", false));
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingTheConsentClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both the negative button and cancelling, as with back, finish the activity, and neither
        // stores a consent time.
        latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        latest().cancel();
        idle();
        assertTrue(again.isFinishing());
        assertEquals(0L, prefs.getLong("kvkk_onay", 0L));
    }

    @Test
    public void recordKindChooserStoresTheKind() {
        MainActivity main = consentedMain();
        // The chip shows the current kind. Picking an item stores its number under kayit_turu (2
        // and 1 here) and relabels the chip.
        MainViews.text(main, "📦 Giden kargo").performClick();
        pick("📥 Mal kabul");
        assertEquals(2, prefs.getInt("kayit_turu", 0));
        assertTrue(MainViews.hasText(main, "📥 Mal kabul"));
        MainViews.text(main, "📥 Mal kabul").performClick();
        pick("↩ İade açılışı");
        assertEquals(1, prefs.getInt("kayit_turu", 0));
    }

    @Test
    public void navigationOpensTheOtherScreens() {
        MainActivity main = consentedMain();
        String[][] buttons = {
                {"🎬 Kayıtlar", RecordingsActivity.class.getName()},
                {"📊 Raporlar", ReportsActivity.class.getName()},
                {"🚚 Teslimat", HandoverListActivity.class.getName()},
                {"📋 Stok sayımı", StockListActivity.class.getName()},
                {"⚙ Ayarlar", SettingsActivity.class.getName()},
                {"ℹ Hakkında", AboutActivity.class.getName()}};
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from that click.
        for (String[] b : buttons) {
            MainViews.text(main, b[0]).performClick();
            assertEquals(b[1], shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The licence chip opens the licence screen.
        MainViews.text(main, "⚠ Lisans").performClick();
        assertEquals(LicenseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuOptionsDoWhatTheySay() throws Exception {
        MainActivity main = consentedMain();
        File dir = main.getExternalFilesDir(null);
        File crash = new File(dir, "cokme.log");
        // Two log files are written so the share action has both to attach.
        java.nio.file.Files.write(crash.toPath(), "boom".getBytes());
        java.nio.file.Files.write(new File(dir, "olaylar.log").toPath(), "x".getBytes());
        MainViews.text(main, "⋮").performClick();
        pick("📤 Raporları paylaş");
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<android.net.Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both files go out as content URIs under the app's "<package>.files" authority rather
        // than as file paths.
        assertEquals(2, uris.size());
        assertEquals(main.getPackageName() + ".files", uris.get(0).getAuthority());
        assertTrue("the receiving app still has to read it", crash.exists());

        MainViews.text(main, "⋮").performClick();
        pick("🗑 Çökme raporunu sil");
        assertFalse(crash.exists());

        String[][] opens = {
                {"🌐 Web sitesi", Intent.ACTION_VIEW},
                {"🔑 Lisans", LicenseActivity.class.getName()},
                {"🔒 KVKK ve Gizlilik", KvkkActivity.class.getName()},
                {"🔋 Pil kısıtlamasını kaldır", android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS}};
        for (String[] o : opens) {
            MainViews.text(main, "⋮").performClick();
            pick(o[0]);
            Intent i = shadowOf(main).getNextStartedActivity();
            // Intents with a component are compared by class name; the web and battery intents
            // have none and are compared by their action.
            assertEquals(o[1], i.getComponent() != null ? i.getComponent().getClassName() : i.getAction());
        }
        MainViews.text(main, "⋮").performClick();
        pick("➕ Ana ekrana kısayol ekle");
        // The shortcut is added through ShortcutManager, and the first pinned shortcut's id is
        // checked.
        List<ShortcutInfo> pinned = main.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("kargokolay_ana", pinned.get(0).getId());

        MainViews.text(main, "⋮").performClick();
        pick("⏻ Çıkış");
        assertTrue(main.isFinishing());
    }

    @Test
    public void moonButtonBlacksOutAndTouchOrVolumeWakes() {
        MainActivity main = consentedMain();
        MainViews.text(main, "🌙").performClick();
        assertTrue(main.dimmed);
        assertEquals("Uyandırmak için ekrana dokunun ya da ses tuşuna basın", ShadowToast.getTextOfLatestToast());
        // The activity's root layout is the first child of the content view. Its second child is
        // the blackout overlay, and the overlay's first child is its text.
        android.view.ViewGroup window = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        android.widget.FrameLayout blackout = (android.widget.FrameLayout) window.getChildAt(1);
        assertEquals(View.VISIBLE, blackout.getVisibility());
        // The blackout text follows the status line.
        assertEquals("Kamera kapalı", ((android.widget.TextView) blackout.getChildAt(0)).getText().toString());
        assertTrue(main.getWindow().getAttributes().screenBrightness < 0.1f);
        // A tap on the overlay hides it and clears dimmed, and releasing the volume-down key does
        // the same.
        blackout.performClick();
        assertFalse(main.dimmed);
        assertEquals(View.GONE, blackout.getVisibility());
        MainViews.text(main, "🌙").performClick();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(main.dimmed);
    }

    @Test
    public void recordButtonShowsTheBlockWhileTheLicenceServerRefuses() throws Exception {
        // This is the same start-up as LicKit.licenseServer: the process's first line is "PORT n",
        // and n becomes the port in the licence URL.
        licenceServer = new ProcessBuilder("python3", "stubs/license_server.py", "0")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String first = new BufferedReader(new InputStreamReader(licenceServer.getInputStream(), StandardCharsets.UTF_8)).readLine();
        System.setProperty("kargokolay.license.url", "http://127.0.0.1:" + first.split(" ")[1] + "/api/mobil");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = consentedMain();
        MainViews.text(main, "▶ Kamerayı Başlat").performClick();
        // The check runs in the background. The loop sleeps and idles the main looper until the
        // result is posted back, and gives up after 15 s, in which case the assertFalse below
        // fails.
        assertTrue(main.licenseCheckPending);
        long end = System.currentTimeMillis() + 15000;
        while (main.licenseCheckPending && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertFalse(main.licenseCheckPending);
        AlertDialog block = latest();
        assertTrue(block.isShowing());
        // The dialog must contain exactly the message LicenseManager.secondary reports, and that
        // message must not be empty.
        String expected = LicenseManager.secondary.blockMessage(main);
        assertFalse(expected.isEmpty());
        assertTrue(MainViews.all(block.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .anyMatch(t -> expected.contentEquals(t.getText())));
        // Nothing started: no service, the camera stays off.
        assertEquals(null, shadowOf(app).getNextStartedService());
        assertEquals(null, main.recordingService);
        block.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LicenseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void statusAndInfoLinesFollowTheService() throws Exception {
        RecordingService svc = runningService();
        MainActivity main = consentedMain();
        idle();
        assertEquals(svc, main.recordingService);
        // Advancing two seconds lets the periodic status and info updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(svc.statusText, main.statusView.getText().toString());
        String info = main.infoView.getText().toString();
        assertTrue(info, info.startsWith("🔋 %") && info.contains("°C  ·  Bugün 0 kayıt  ·  Boş "));
        assertEquals("■ Kamerayı Durdur", MainViews.text(main, "■ Kamerayı Durdur").getText().toString());
        svc.startRecording("KARGO1", "", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.zoneOverlay.getRecording());
        // While recording, the status line gets a "● " prefix, the service's status text and an
        // elapsed time starting at 0:0, drawn in colorDanger.
        assertTrue(main.statusView.getText().toString().startsWith("● " + svc.statusText + "  0:0"));
        assertEquals(UiFactory.colorDanger, main.statusView.getCurrentTextColor());
        MainViews.shot(main, "main");
        // The big button stops the camera (no licence check needed to stop).
        MainViews.text(main, "■ Kamerayı Durdur").performClick();
        assertEquals(null, main.recordingService);
        assertEquals(RecordingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Kamera kapalı", main.statusView.getText().toString());
    }

    @Test
    public void manualRecordingUsesTheChosenKind() throws Exception {
        // Kind 2 is what the record-kind test stores for "📥 Mal kabul", and it gives the KABUL
        // part of the file name.
        prefs.edit().putInt("kayit_turu", 2).commit();
        RecordingService svc = runningService();
        MainActivity main = consentedMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MainViews.text(main, "✋ Elle kayıt").performClick();
        assertEquals(RecordingState.RECORDING, svc.state);
        String name = svc.currentRecording.getName();
        assertTrue(name, name.matches("MANUEL_KABUL_\\d{8}_\\d{6}\\.mp4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainViews.text(main, "✋ Elle kayıt").performClick();
        assertEquals(RecordingState.IDLE, svc.state);
        // The stop is logged in olaylar.log as a tab-separated BITIR entry that carries the file
        // name and the manual-stop reason.
        String log = new String(java.nio.file.Files.readAllBytes(new File(main.getExternalFilesDir(null), "olaylar.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("\tBITIR\t" + name + " | Elle durduruldu | "));
    }

    @Test
    public void readerModeDimsAfterTheSetDelayAndTheTextFollowsTheStatus() {
        // okuyucu 1 turns reader mode on, and oto_karart_sn sets the idle delay to 15 s. The
        // screen is still lit at 14 s and dimmed by 16 s.
        prefs.edit().putInt("okuyucu", 1).putInt("oto_karart_sn", 15).commit();
        RecordingService svc = runningService();
        MainActivity main = consentedMain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertFalse(main.dimmed);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.dimmed);
        android.view.ViewGroup window = (android.view.ViewGroup) ((android.view.ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        // The blackout text is reached through the same child positions as in the moon-button
        // test.
        android.widget.TextView text = (android.widget.TextView) ((android.view.ViewGroup) window.getChildAt(1)).getChildAt(0);
        svc.startRecording("KARGO2", "", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After recording starts, the blackout text still equals the status line, "● " prefix
        // included.
        assertEquals(main.statusView.getText().toString(), text.getText().toString());
        assertTrue(text.getText().toString().startsWith("● "));
    }
}
