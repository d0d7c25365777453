/*
 * Exercises the update check against a local HTTP server: the about screen's manual check and the
 * main screen's check on start. Class setup writes a package file into a served folder, starts the
 * server through LicKit and points the "kargokolay.update.url" system property at its
 * version.json, so each test only rewrites that file with publish. Results arrive asynchronously,
 * so tests poll with LicKit.await instead of asserting right after a click. Each test runs with
 * Turkish texts.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.report.BuildConfig;
import app.ui.UpdateChecker;

/** "Check for updates" on the about screen against a static file server (python3 -m http.server). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateCheckTest {
    /**
     * Holds the started server processes so the class teardown can stop them.
     */
    static final List<Process> servers = new ArrayList<>();
    /**
     * Bytes served as the package; downloads are compared with them and their hash is published.
     */
    static final byte[] APK = "stand-in package bytes for the update test".getBytes();
    static File dir;
    static String base;

    @BeforeClass public static void up() throws Exception {
        dir = new File("target/lic-update-server");
        dir.mkdirs();
        Files.write(new File(dir, "app.apk").toPath(), APK);
        base = LicKit.fileServer(servers, dir);
        // Set before any activity runs so every check in the class fetches from the local server.
        System.setProperty("kargokolay.update.url", base + "/version.json");
    }

    @AfterClass public static void down() { LicKit.stop(servers); }

    /**
     * Resets the language flag before each test because the expected texts are Turkish.
     */
    @Before public void turkish() { BuildConfig.english = false; }

    static void publish(long code, long min, String sha) throws Exception {
        // The version name is "1." plus the code; with min_version_code 2 the offer is mandatory,
        // with 0 it can be dismissed, and code 1 gives the up-to-date toast.
        JSONObject v = new JSONObject().put("latest_version_code", code).put("latest_version", "1." + code)
                .put("min_version_code", min).put("download_url", base + "/app.apk").put("sha256", sha)
                .put("changelog", "Daha hızlı tarama");
        Files.write(new File(dir, "version.json").toPath(), v.toString().getBytes("UTF-8"));
    }

    static String sha(byte[] b) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Produces lowercase hex; one test uppercases it to show the comparison ignores case.
        for (byte x : MessageDigest.getInstance("SHA-256").digest(b)) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static AboutActivity check() throws Exception {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        LicKit.find(a.getWindow().getDecorView(), "Güncellemeleri denetle").performClick();
        return a;
    }

    /**
     * Polls until the newest dialog is showing and contains the text, then returns it.
     */
    static AlertDialog awaitDialog(String text) throws Exception {
        LicKit.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && LicKit.has(d.getWindow().getDecorView(), text);
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test public void newerVersionIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        publish(1, 0, sha(APK));
        AboutActivity a = check();
        LicKit.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Güncel sürümü kullanıyorsunuz (1.0)", ShadowToast.getTextOfLatestToast());

        // Code 3 with minimum 2: the offer must be non-cancelable with its negative button hidden.
        publish(3, 2, sha(APK).toUpperCase());
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        LicKit.find(a.getWindow().getDecorView(), "Güncellemeleri denetle").performClick();
        AlertDialog offer = awaitDialog("Yeni sürüm: 1.3");
        View v = offer.getWindow().getDecorView();
        assertTrue(LicKit.has(v, "Daha hızlı tarama"));
        assertTrue(LicKit.has(v, "Bu güncelleme zorunludur."));
        assertFalse(shadowOf(offer).isCancelable());
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        LicKit.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent[] install = new Intent[1];
        LicKit.await(() -> (install[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The download is stored under the cache's "guncelleme" folder, named with the offered
        // version.
        File got = new File(a.getCacheDir(), "guncelleme/KargoKolayMobil_1.3.apk");
        assertArrayEquals(APK, Files.readAllBytes(got.toPath()));
    }

    @Test public void installPermissionFirstAndAWrongHashIsNotInstalled() throws Exception {
        // The published hash belongs to other bytes, so the download must fail verification.
        publish(2, 0, sha("other bytes".getBytes()));
        AboutActivity a = check();
        AlertDialog offer = awaitDialog("Yeni sürüm: 1.2");
        assertTrue(shadowOf(offer).isCancelable());
        // Without the install permission the user is sent to its settings first.
        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(false);
        LicKit.click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        // Without install permission the positive button leads to a permission dialog before any
        // download.
        AlertDialog perm = awaitDialog("İzin gerekli");
        LicKit.click(perm.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", settings.getAction());
        // The settings intent targets this app's own package.
        assertEquals("package:" + a.getPackageName(), settings.getDataString());

        shadowOf(a.getPackageManager()).setCanRequestPackageInstalls(true);
        LicKit.find(a.getWindow().getDecorView(), "Güncellemeleri denetle").performClick();
        LicKit.click(awaitDialog("Yeni sürüm: 1.2").getButton(DialogInterface.BUTTON_POSITIVE));
        awaitDialog("Dosya doğrulanamadı (SHA-256 uyuşmuyor)");
        assertNull(shadowOf(a).getNextStartedActivity());
        // A file that failed verification must not be left in the cache.
        assertFalse(new File(a.getCacheDir(), "guncelleme/KargoKolayMobil_1.2.apk").exists());
    }

    /** Issue 17: the main screen checks by itself, opened from the launcher (splash, then main). */
    static void openApp() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances two seconds of main-looper time so the splash screen starts the main activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    @Test public void mainScreenOffersOnlyANewerVersionAndSaysNothingElse() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("ayarlar", 0).edit()
                .putLong("kvkk_onay", System.currentTimeMillis()).commit();
        // The static flag is shared across tests and would otherwise block the automatic check.
        UpdateChecker.running = false;
        // Removing version.json makes the server answer 404.
        new File(dir, "version.json").delete();
        openApp();
        // A 404 shows nothing and clears the flag, so the next start checks again.
        LicKit.await(() -> !UpdateChecker.running);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The second start must show only the offer for the newer mandatory version.
        publish(3, 2, sha(APK));
        openApp();
        AlertDialog offer = awaitDialog("Yeni sürüm: 1.3");
        assertTrue(LicKit.has(offer.getWindow().getDecorView(), "Bu güncelleme zorunludur."));
        assertFalse(shadowOf(offer).isCancelable());
        assertEquals(View.GONE, offer.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }
}
