/*
 * Exercises the licence screen and the licence and trial rules in Turkish. A refusing licence
 * server is started once for the class, the app's licence URL is pointed at it through a system
 * property, and the server is destroyed after the last test. The first test walks the screen
 * through a silent refresh, a manual refresh, copying the id, key activation and the two outside
 * links. The second checks rules that need no server: unsigned stored state, the trial clock and
 * the mapping of error codes to messages.
 */
package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.report.BuildConfig;
import app.ui.LicenseApi;
import app.ui.LicenseManager;
import app.ui.LicenseState2;

/** Licence screen against the refusing licence-server stand-in (stubs/license_server.py). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LicenseTest {
    static final List<Process> servers = new ArrayList<>();

    @BeforeClass public static void up() throws Exception { LicKit.licenseServer(servers); }
    @AfterClass public static void down() { LicKit.stop(servers); }
    /**
     * KvkkTest sets the shared BuildConfig.english flag to true, so each test here resets it
     * before a screen builds its texts.
     */
    @Before public void turkish() { BuildConfig.english = false; }

    @Test public void licenceScreenShowsTheServersRefusal() throws Exception {
        LicenseActivity a = Robolectric.buildActivity(LicenseActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // Local state first (nothing verified), then a silent refresh that shows nothing.
        assertTrue(LicKit.has(root, "Doğrulama gerekli"));
        // Opening the screen starts a background check. await runs the main looper until
        // checkStarted clears, so the check has posted its result before the toast is inspected.
        LicKit.await(() -> !a.checkStarted);
        assertNull(ShadowToast.getLatestToast());
        LicKit.shot(a, "license");

        // A manual refresh reports the refusal in a toast. The code "refused" is not one of the
        // known codes, so it is shown in parentheses, as "http_500" is below.
        LicKit.find(root, "Durumu yenile").performClick();
        LicKit.await(() -> !a.checkStarted);
        assertEquals("Doğrulanamadı (refused)", ShadowToast.getTextOfLatestToast());
        assertTrue(LicKit.has(root, "Doğrulama gerekli"));

        LicKit.find(root, "Kimliği kopyala").performClick();
        String id = a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // The id is three dash-separated groups of four uppercase hex digits, such as
        // "0A1B-2C3D-4E5F". The id is passed as the assertion message, so a mismatch shows it.
        assertTrue(id, id.matches("[0-9A-F]{4}-[0-9A-F]{4}-[0-9A-F]{4}"));
        assertTrue(LicKit.has(root, id));

        LicKit.find(root, "Etkinleştir").performClick();
        assertEquals("Lisans anahtarını girin", a.keyInput.getError().toString());
        a.keyInput.setText("KKM-1234-5678-9ABC");
        LicKit.find(root, "Etkinleştir").performClick();
        // The typed key is sent to the refusing server. The screen shows a key error, and the
        // status stays OFFLINE.
        LicKit.await(() -> !a.checkStarted);
        assertEquals("Anahtar geçersiz. Yazımı kontrol edin.", a.keyInput.getError().toString());
        assertEquals(LicenseState2.OFFLINE, LicenseManager.instance.getLicenseStatus(a));

        LicKit.find(root, "Fodos'tan satın al").performClick();
        assertEquals("https://fodos.example/kargo-kolay-mobil", shadowOf(a).getNextStartedActivity().getDataString());
        LicKit.find(root, "WhatsApp ile iletişime geç").performClick();
        Intent wa = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, wa.getAction());
        assertTrue(wa.getDataString().startsWith("https://wa.me/"));
        assertTrue(Uri.decode(wa.getDataString()).contains(id));
    }

    @Test public void noStoredStateOrClockPassesTheCheck() {
        Context c = RuntimeEnvironment.getApplication();
        // The payload names this device's hashed id and carries large expiry values, so only its
        // signature stands between it and a licensed state.
        String id = LicenseManager.hashedDeviceId(c);
        long far = 4_000_000_000_000L;
        // A hand-written "licensed" payload without the server's signature is not read.
        String p = "{\"d\":\"" + id + "\",\"s\":\"licensed\",\"fs\":0,\"te\":" + far + ",\"now\":0,\"exp\":" + far + "}";
        c.getSharedPreferences("lisans_sunucu", 0).edit().putString("p", p)
                .putString("sig", Base64.encodeToString(new byte[64], Base64.NO_WRAP)).commit();
        // readLicense returns null for the payload, because its signature is not one the server
        // produced. The device therefore needs a licence, and the trial status is OFFLINE.
        assertNull(LicenseApi.readLicense(c));
        assertTrue(LicenseManager.instance.needsLicense(c));
        assertEquals("Lisans durumu doğrulanamadı. İnternete bağlanıp tekrar deneyin.", LicenseManager.instance.blockMessage(c));
        assertEquals(TrialManager.Status.OFFLINE, TrialManager.INSTANCE.status(c));
        // The trial clock never goes back, whatever the phone's clock says.
        c.getSharedPreferences("trial", 0).edit().putLong("last", far).commit();
        assertEquals(far, LicenseManager.instance.recordTrialTime(c));
        assertEquals(0, LicenseManager.instance.remainingTrialDays(c));
        // Server codes become messages; unknown ones are shown in parentheses.
        assertEquals(LicenseActivity.errorMessage("invalid_key"), LicenseActivity.errorMessage("bad_key"));
        assertEquals("Bu anahtar başka bir telefonda kullanılıyor. Telefon değiştirdiyseniz bize yazın.", LicenseActivity.errorMessage("other_device"));
        assertEquals("Sunucuya ulaşılamadı. İnternet bağlantınızı kontrol edin.", LicenseActivity.errorMessage("network"));
        assertEquals("Doğrulanamadı (http_500)", LicenseActivity.errorMessage("http_500"));
    }
}
