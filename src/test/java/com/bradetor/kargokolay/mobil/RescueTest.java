/*
 * Tests of the crash handler and the rescue screen's update offer against a local file server
 * started through LicKit. rescueWithServer writes app.apk and a version.json pointing at it,
 * points the kargokolay.update.url property there and builds the screen. The check runs off the
 * main thread, so tests wait on dialogs or finishing with LicKit.await. tearDown stops the servers
 * and puts the property back.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import android.app.AlertDialog;

import app.ui.CrashHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Issue 13: the crash handler and the rescue screen with its update offer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RescueTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final List<Process> servers = new ArrayList<>();
    /**
     * Captured when the test instance is created, before any test overrides it, so tearDown can
     * restore it.
     */
    private final String updateUrl = System.getProperty("kargokolay.update.url");

    @After public void tearDown() {
        LicKit.stop(servers);
        System.setProperty("kargokolay.update.url", updateUrl);
    }

    private Throwable crash() {
        List<Throwable> handedOn = new ArrayList<>();
        Throwable boom = new IllegalStateException("boom");
        // The lambda stands in for the previous handler; the assertion requires the throwable to
        // be handed on exactly once.
        new CrashHandler(app, (t, e) -> handedOn.add(e)).uncaughtException(Thread.currentThread(), boom);
        assertEquals(List.of(boom), handedOn);
        return boom;
    }

    @Test public void crashIsLoggedAndOpensRescueInItsOwnProcess() throws Exception {
        crash();
        String log = new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), "cokme.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(RescueActivity.class.getName(), i.getComponent().getClassName());
        // The rescue screen's manifest entry runs it in the ":rescue" process.
        assertEquals(app.getPackageName() + ":rescue", app.getPackageManager().getActivityInfo(i.getComponent(), 0).processName);
    }

    private RescueActivity rescueWithServer(long code, byte[] apk, String sha) throws Exception {
        File dir = tmp.newFolder("site");
        Files.write(new File(dir, "app.apk").toPath(), apk);
        String base = LicKit.fileServer(servers, dir);
        // The tests use version code 2 for a newer version and 1 for none; sha256 is the checksum
        // the download is checked against.
        Files.write(new File(dir, "version.json").toPath(), ("{\"latest_version_code\":" + code + ",\"latest_version\":\"9.9\","
                + "\"download_url\":\"" + base + "/app.apk\",\"sha256\":\"" + sha + "\",\"changelog\":\"Fix\"}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("kargokolay.update.url", base + "/version.json");
        // The install step shares the downloaded package through FileProvider, so its cache is
        // cleared for this test's folders.
        Screens.resetFileProvider();
        return Robolectric.buildActivity(RescueActivity.class).setup().get();
    }

    private static String sha256(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Two lowercase hex digits per byte give the 64-character digest written into
        // version.json.
        for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    @Test public void newerVersionIsOfferedAndInstalled() throws Exception {
        byte[] apk = "package bytes".getBytes(StandardCharsets.UTF_8);
        // The checksum matches the served bytes, so the verification step passes.
        RescueActivity a = rescueWithServer(2, apk, sha256(apk));
        LicKit.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        LicKit.shot(offer.getWindow().getDecorView(), "rescue-offer");
        // Without the install permission the user is sent to the settings first.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        LicKit.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Dialog perm = ShadowDialog.getLatestDialog();
        LicKit.click(((AlertDialog) perm).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", shadowOf(app).getNextStartedActivity().getAction());
        // With it, the package is downloaded, checked and handed to the installer.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // A fresh screen repeats the check now that the install permission is granted.
        RescueActivity b = Robolectric.buildActivity(RescueActivity.class).setup().get();
        // isShowing skips the permission prompt from the first screen, which may still be the
        // latest dialog after being dismissed.
        LicKit.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        LicKit.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        LicKit.await(b::isFinishing);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(a.isFinishing());
    }

    @Test public void noNewerVersionClosesTheScreen() throws Exception {
        // An empty checksum is never used here, because no offer appears.
        RescueActivity a = rescueWithServer(1, new byte[1], "");
        LicKit.await(a::isFinishing);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test public void notNowStaysQuietForHalfAnHour() throws Exception {
        RescueActivity a = rescueWithServer(2, new byte[1], "");
        LicKit.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        LicKit.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(a.isFinishing());
        long quiet = app.getSharedPreferences("rescue", 0).getLong("quiet_until", 0);
        // Half an hour, less a minute of slack for the time spent between the click and this read.
        assertTrue(quiet > System.currentTimeMillis() + 29 * 60_000L);
        // Clearing the queued intents means any intent found next can only come from the second
        // crash.
        shadowOf(app).clearNextStartedActivities();
        crash();
        // During the quiet period the crash is still handed on (crash() asserts it), but no rescue
        // screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
