package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkManagerImplExtKt;
import androidx.work.impl.model.WorkSpec;

import com.google.android.gms.auth.api.identity.ConsentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 11, cloud backup, driven through the cloud screen (opened from Settings) and WorkManager running
 * SyncWorker. WebDAV is Debian's rclone ("rclone serve webdav" on a free loopback port); Google Drive is
 * stubs/drive/drive_server.py, with the sign-in stand-in of stubs/com/google/android/gms/auth.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudTest {
    private static final String USER = "kargo", PASS = "gizli", ACCOUNT = "depo@example.com";
    private static Process webdav, drive;
    private static File webdavDir, driveDir;
    private static String webdavUrl, driveUrl, oldDrive, oldOauth;

    private Application app;

    @BeforeClass
    public static void startServers() throws Exception {
        webdavDir = Files.createTempDirectory("kk-webdav").toFile();
        driveDir = Files.createTempDirectory("kk-drive").toFile();
        int port;
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        webdav = new ProcessBuilder("rclone", "serve", "webdav", webdavDir.getPath(), "--addr", "127.0.0.1:" + port,
                "--user", USER, "--pass", PASS, "--config", "/dev/null").redirectErrorStream(true).start();
        firstLine(webdav, "WebDav Server started");
        webdavUrl = "http://127.0.0.1:" + port + "/";
        drive = new ProcessBuilder("python3", new File("stubs/drive/drive_server.py").getAbsolutePath(),
                "--dir", driveDir.getPath(), "--port", "0").start();
        Matcher m = Pattern.compile("READY (\\d+)").matcher(firstLine(drive, "READY"));
        assertTrue(m.find());
        driveUrl = "http://127.0.0.1:" + m.group(1);
        oldDrive = System.getProperty("kargokolay.drive.url");
        oldOauth = System.getProperty("kargokolay.oauth.url");
        System.setProperty("kargokolay.drive.url", driveUrl);
        System.setProperty("kargokolay.oauth.url", driveUrl);
    }

    @AfterClass
    public static void stopServers() {
        if (webdav != null) webdav.destroy();
        if (drive != null) drive.destroy();
        if (oldDrive != null) System.setProperty("kargokolay.drive.url", oldDrive);
        if (oldOauth != null) System.setProperty("kargokolay.oauth.url", oldOauth);
    }

    /** Reads the process output until a line holding the marker (the server is listening). */
    private static String firstLine(Process p, String marker) throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
        for (String line; (line = r.readLine()) != null; ) {
            if (line.contains(marker)) {
                Thread t = new Thread(() -> { try { while (r.readLine() != null) { } } catch (Exception ignored) { } });
                t.setDaemon(true);
                t.start();
                return line;
            }
        }
        throw new AssertionError("server did not start (" + marker + ")");
    }

    @Before
    public void setUp() throws Exception {
        for (File dir : new File[]{webdavDir, driveDir}) wipe(dir, false);
        app = RuntimeEnvironment.getApplication();
        // Wi-Fi up, so both network constraints are met; then a WorkManager for this test's application.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (int c : new int[]{NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED}) shadowOf(caps).addCapability(c);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        Configuration cfg = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(WorkManagerImplExtKt.createWorkManager(app, cfg));
        forgetAlerts();
    }

    /** Notifier keeps one alert per id for hours in a static map: each test starts without one. */
    private static void forgetAlerts() throws Exception {
        java.lang.reflect.Field last = Notifier.class.getDeclaredField("last");
        last.setAccessible(true);
        ((java.util.Map<?, ?>) last.get(null)).clear();
    }

    @After
    public void tearDown() {
        WorkManager.getInstance(app).cancelAllWork();
    }

    private static void wipe(File f, boolean self) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) wipe(k, true);
        if (self) f.delete();
    }

    // ---- the screen ----

    /** Settings → "Cloud settings" opens the cloud screen. */
    private CloudActivity open() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "Cloud settings");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(CloudActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CloudActivity.class, next).setup().get();
    }

    private static void click(Activity a, String text) {
        TextView t = Screens.find(a.getWindow().getDecorView(), text);
        assertNotNull("no view with text " + text, t);
        t.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            idle();
            Thread.sleep(50);
        }
    }

    private SharedPreferences bulut() {
        return app.getSharedPreferences("bulut", 0);
    }

    /** Types the WebDAV server's address and account. */
    private void fillWebDav(CloudActivity a, String pass, String folder) {
        a.etUrl.setText(" " + webdavUrl + " ");
        a.etUser.setText(USER);
        a.etPass.setText(pass);
        a.etFolder.setText(folder);
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Test connection: the answer comes back from a background thread as a dialog. */
    private String testConnection(CloudActivity a) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, "Test connection");
        assertEquals("Testing...", ShadowToast.getTextOfLatestToast());
        waitFor("test dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        d.dismiss();
        return message(d);
    }

    private <T> T offMain(Callable<T> c) throws Exception {
        return Executors.newSingleThreadExecutor().submit(c).get(30, TimeUnit.SECONDS);
    }

    private WorkSpec periodicSpec() throws Exception {
        work("bulut_periyodik"); // queued behind the enqueue on WorkManager's serial executor: the enqueue is done
        return offMain(() -> {
            WorkManagerImpl wm = WorkManagerImpl.getInstance(app);
            // A cancelled spec may stay behind under the name: the one in force is the other.
            for (WorkSpec.IdAndState s : wm.getWorkDatabase().workSpecDao().getWorkSpecIdAndStatesForName("bulut_periyodik")) {
                if (s.state != WorkInfo.State.CANCELLED) return wm.getWorkDatabase().workSpecDao().getWorkSpec(s.id);
            }
            return null;
        });
    }

    /** The unique work of that name in force (not a replaced one). */
    private WorkInfo work(String name) {
        try {
            WorkInfo last = null;
            for (WorkInfo w : WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get(30, TimeUnit.SECONDS)) {
                if (last == null || last.getState() == WorkInfo.State.CANCELLED) last = w;
            }
            return last;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Recordings in the app's movie folder: a (with .txt and .etiket) and b finished, c active, d too new. */
    private File recordings() throws Exception {
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        dir.mkdirs();
        long old = System.currentTimeMillis() - 120_000;
        for (String n : new String[]{"a.mp4", "a.txt", "a.etiket", "b.mp4", "c.mp4", "d.mp4", "e.mp4", "notes.txt"}) {
            File f = new File(dir, n);
            Files.write(f.toPath(), ("content of " + n).getBytes(StandardCharsets.UTF_8));
            // d is still being written (its time stays ahead of the 30 s settle time however long a test takes)
            f.setLastModified(n.equals("d.mp4") ? System.currentTimeMillis() + 600_000 : n.startsWith("b") ? old + 1000 : old);
        }
        app.getSharedPreferences("ayarlar", 0).edit().putString("aktif_kayit", "c.mp4").apply();
        bulut().edit().putStringSet("yuklenenler", new HashSet<>(Arrays.asList("e.mp4"))).apply();
        return dir;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Google Drive, "Connect Google Drive": account picker, then the consent screen of the sign-in stand-in. */
    private void connectDrive(CloudActivity a) throws Exception {
        click(a, "Google Drive");
        assertEquals(View.VISIBLE, a.driveCard.getVisibility());
        click(a, "Connect Google Drive");
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult picker = sa.getNextStartedActivityForResult();
        assertArrayEquals(new String[]{"com.google"},
                picker.intent.getStringArrayExtra("allowableAccountTypes"));
        sa.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        idle();
        assertEquals(ACCOUNT, bulut().getString("drive_hesap", null));
        ShadowActivity.IntentSenderRequest consentRequest = sa.getLastIntentSenderRequest();
        assertNotNull("no consent screen requested", consentRequest);
        Intent consentIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConsentActivity.class.getName(), consentIntent.getComponent().getClassName());
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, consentIntent).setup().get();
        assertTrue(String.join("|", Screens.texts(consent.getWindow().getDecorView())).contains(ACCOUNT));
        click(consent, "Allow");
        a.getActivityResultRegistry().dispatchResult(consentRequest.requestCode,
                shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        idle();
    }

    /** Cloud on and "delete after upload" confirmed, then Save: the periodic work runs at once. Waits for its result. */
    private void turnOnWithDeleteAndAwaitTheRun(CloudActivity a) throws InterruptedException {
        a.swEnabled.performClick();
        a.swDelete.performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(a, "Save");
        waitFor("the periodic run's result", () -> bulut().getString("son_sonuc", null) != null);
    }

    private JSONObject driveFiles() throws Exception {
        return new JSONObject(read(new File(driveDir, "files.json")));
    }

    // ---- job 1: settings and the periodic work ----

    @Test
    public void savingSettingsSchedulesOrCancelsThePeriodicWork() throws Exception {
        CloudActivity a = open();
        assertEquals("KargoKolay", a.etFolder.getText().toString());
        assertEquals("the address field is a text field", android.text.InputType.TYPE_CLASS_TEXT,
                a.etUrl.getInputType() & android.text.InputType.TYPE_MASK_CLASS);
        assertTrue("Wi-Fi only is on by default", a.swWifi.isChecked());
        click(a, "Google Drive");
        assertEquals(View.VISIBLE, a.driveCard.getVisibility());
        assertEquals(View.GONE, a.webdavCard.getVisibility());
        click(a, "WebDAV");
        assertEquals(View.VISIBLE, a.webdavCard.getVisibility());
        fillWebDav(a, PASS, " /Yedek/Kargo/ ");
        a.swEnabled.performClick();
        click(a, "3 h");
        assertEquals(180, a.intervalMinutes);
        a.swWifi.performClick();
        // Delete after upload warns; "Cancel" turns the switch off again, "Got it" keeps it.
        a.swDelete.performClick();
        idle();
        androidx.appcompat.app.AlertDialog d = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Successfully uploaded videos will be deleted from this phone. Make sure they are backed up in your cloud account.", message(d));
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(a.swDelete.isChecked());
        a.swDelete.performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(a.swDelete.isChecked());
        Screens.save(a.getWindow().getDecorView(), "cloud_settings");
        Screens.save(a.getContentLayout(), "cloud_settings_all");

        click(a, "Save");
        assertEquals("Saved — automatic upload on", ShadowToast.getTextOfLatestToast());
        SharedPreferences p = bulut();
        assertTrue(p.getBoolean("acik", false));
        assertEquals(webdavUrl, p.getString("url", null));
        assertEquals(USER, p.getString("kullanici", null));
        assertEquals("Yedek/Kargo", p.getString("klasor", null));
        assertEquals(180, p.getInt("aralik_dk", 0));
        assertFalse(p.getBoolean("sadece_wifi", true));
        assertTrue(p.getBoolean("yukleyince_sil", false));
        assertEquals("webdav", p.getString("saglayici", null));
        WorkSpec spec = periodicSpec();
        assertEquals(TimeUnit.MINUTES.toMillis(180), spec.intervalDuration);
        assertEquals(NetworkType.CONNECTED, spec.constraints.getRequiredNetworkType());

        // Wi-Fi only again: the periodic work now waits for an unmetered network.
        a.swWifi.performClick();
        click(a, "Save");
        assertEquals(NetworkType.UNMETERED, periodicSpec().constraints.getRequiredNetworkType());

        a.swEnabled.performClick();
        click(a, "Save");
        assertEquals("Saved — cloud off", ShadowToast.getTextOfLatestToast());
        assertEquals(WorkInfo.State.CANCELLED, work("bulut_periyodik").getState());
    }

    // ---- job 2: test connection ----

    @Test
    public void testConnectionAnswersForWebDavAndDrive() throws Exception {
        CloudActivity a = open();
        a.etUrl.setText("");
        assertEquals("Server address is empty", testConnection(a));
        fillWebDav(a, PASS, "KargoKolay");
        assertEquals("Connection successful ✓", testConnection(a));
        a.etPass.setText("yanlis");
        assertEquals("Wrong username or password (401)", testConnection(a));
        a.etPass.setText(PASS);
        a.etUrl.setText(webdavUrl + "yok/");
        assertEquals("Address not found (404). Check the WebDAV address", testConnection(a));

        // Drive: not yet authorized, then connected: the "Kargo Kolay" folder is created once and found after.
        click(a, "Google Drive");
        assertTrue(testConnection(a).startsWith("Google Drive permission required"));
        connectDrive(a);
        String ok = "Google Drive connection successful ✓ (folder: Kargo Kolay)";
        assertEquals(ok, testConnection(a));
        String folderId = bulut().getString("drive_klasor", "");
        assertEquals("Kargo Kolay", driveFiles().getJSONObject(folderId).getString("name"));
        bulut().edit().putString("drive_klasor", "").apply();
        assertEquals(ok, testConnection(a));
        assertEquals(folderId, bulut().getString("drive_klasor", ""));
        assertEquals(1, driveFiles().length());
    }

    // ---- job 3: sync now, the periodic run, errors ----

    @Test
    public void syncNowUploadsPendingRecordingsToWebDav() throws Exception {
        CloudActivity a = open();
        assertTrue(a.statusText.getText().toString().startsWith("Pending recordings: 0\nLast sync: —\nNot synced yet"));
        click(a, "Sync now");
        assertEquals("Turn on \"Upload to the cloud automatically\" first", ShadowToast.getTextOfLatestToast());
        // Cloud on while nothing waits: the periodic work's first run finds nothing, and its next is hours away.
        fillWebDav(a, PASS, "Kargo/Yedek");
        a.swEnabled.performClick();
        click(a, "Save");
        waitFor("the first periodic run", () -> bulut().getLong("son_senk", 0) > 0
                && work("bulut_periyodik").getState() == WorkInfo.State.ENQUEUED);
        File dir = recordings();
        a.onResume();
        assertTrue(a.statusText.getText().toString().matches("(?s)Pending recordings: 2\nLast sync: .*: No new recordings to upload"));
        click(a, "Sync now");
        assertEquals("Sync started", ShadowToast.getTextOfLatestToast());
        waitFor("bulut_simdi to finish", () -> work("bulut_simdi").getState() == WorkInfo.State.SUCCEEDED);
        assertEquals("the periodic work waits for its next turn", WorkInfo.State.ENQUEUED, work("bulut_periyodik").getState());
        File remote = new File(webdavDir, "Kargo/Yedek");
        Set<String> names = new HashSet<>(Arrays.asList(remote.list()));
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "a.txt", "a.etiket", "b.mp4")), names);
        assertEquals("content of a.etiket", read(new File(remote, "a.etiket")));
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "b.mp4", "e.mp4")), bulut().getStringSet("yuklenenler", null));
        assertTrue("kept on the phone", new File(dir, "a.mp4").exists());
        assertTrue(bulut().getLong("son_senk", 0) > 0);
        a.onResume();
        assertTrue(a.statusText.getText().toString(), a.statusText.getText().toString().startsWith("Pending recordings: 0\nLast sync: "));
    }

    @Test
    public void periodicRunUploadsToDriveAndDeletesWhenChosen() throws Exception {
        File dir = recordings();
        CloudActivity a = open();
        connectDrive(a);
        assertEquals("drive", bulut().getString("saglayici", null));
        turnOnWithDeleteAndAwaitTheRun(a);
        assertTrue(bulut().getString("son_sonuc", null), bulut().getString("son_sonuc", null).endsWith(": 2 recordings uploaded"));
        JSONObject files = driveFiles();
        String folder = bulut().getString("drive_klasor", "");
        Set<String> uploaded = new HashSet<>();
        for (java.util.Iterator<String> it = files.keys(); it.hasNext(); ) {
            String id = it.next();
            JSONObject f = files.getJSONObject(id);
            if (id.equals(folder)) continue;
            assertEquals(folder, f.getJSONArray("parents").getString(0));
            assertEquals(f.getString("name").endsWith(".mp4") ? "video/mp4" : "text/plain", f.getString("mimeType"));
            uploaded.add(f.getString("name"));
            assertEquals("content of " + f.getString("name"), read(new File(driveDir, "blobs/" + id)));
        }
        assertEquals(new HashSet<>(Arrays.asList("a.mp4", "a.txt", "a.etiket", "b.mp4")), uploaded);
        for (String n : new String[]{"a.mp4", "a.txt", "a.etiket", "b.mp4"}) assertFalse(n, new File(dir, n).exists());
        for (String n : new String[]{"c.mp4", "d.mp4", "e.mp4", "notes.txt"}) assertTrue(n, new File(dir, n).exists());
        waitFor("the next period", () -> work("bulut_periyodik").getState() == WorkInfo.State.ENQUEUED);
    }

    @Test
    public void companionsTheServerRefusesStayOnThePhone() throws Exception {
        File dir = recordings();
        // Folders stand at a.txt's and a.etiket's names on the server, so it refuses those two uploads.
        new File(webdavDir, "KargoKolay/a.txt").mkdirs();
        new File(webdavDir, "KargoKolay/a.etiket").mkdirs();
        CloudActivity a = open();
        fillWebDav(a, PASS, "KargoKolay");
        turnOnWithDeleteAndAwaitTheRun(a);
        assertTrue(bulut().getString("son_sonuc", null).endsWith(": 2 recordings uploaded"));
        assertEquals("content of a.mp4", read(new File(webdavDir, "KargoKolay/a.mp4")));
        assertFalse(new File(dir, "a.mp4").exists());
        for (String n : new String[]{"a.txt", "a.etiket"}) assertEquals(n, "content of " + n, read(new File(dir, n)));
    }

    @Test
    public void failedRunPostsTheNotificationAndRetries() throws Exception {
        recordings();
        CloudActivity a = open();
        fillWebDav(a, "yanlis", "KargoKolay");
        a.swEnabled.performClick();
        click(a, "Save");
        waitFor("the periodic run's result", () -> bulut().getString("son_sonuc", null) != null);
        assertTrue(bulut().getString("son_sonuc", null).endsWith(": Could not create the folder in the cloud"));
        waitFor("the retry", () -> work("bulut_periyodik").getState() == WorkInfo.State.ENQUEUED
                && work("bulut_periyodik").getRunAttemptCount() >= 1);
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Cloud backup failed", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals(2, CloudSync.INSTANCE.pendingFiles(app).size());
        a.onResume();
        assertTrue(a.statusText.getText().toString().contains("Pending recordings: 2"));
    }

    // ---- job 4: connect and disconnect Google Drive ----

    @Test
    public void connectLooksUpTheAccountAndDisconnectRevokes() throws Exception {
        CloudActivity a = open();
        connectDrive(a);
        assertEquals("Google Drive connected", ShadowToast.getTextOfLatestToast());
        assertTrue(bulut().getBoolean("drive_bagli", false));
        assertEquals("drive", a.provider);
        assertEquals("Connected ✓\n👤 " + ACCOUNT, a.driveStatus.getText().toString());
        Screens.save(a.getContentLayout(), "cloud_drive");

        // Without a stored account the screen asks Drive's "about" for it in the background.
        bulut().edit().putString("drive_hesap", "").apply();
        CloudActivity again = Robolectric.buildActivity(CloudActivity.class).setup().get();
        waitFor("the account lookup", () -> again.driveStatus.getText().toString().equals("Connected ✓\n👤 " + ACCOUNT));
        assertEquals(ACCOUNT, bulut().getString("drive_hesap", null));

        click(again, "Disconnect / switch account");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Disconnecting…", ShadowToast.getTextOfLatestToast());
        File revoked = new File(driveDir, "revoked.json");
        waitFor("the token revoke", revoked::exists);
        assertEquals(1, new org.json.JSONArray(read(revoked)).length());
        waitFor("the grant to go", () -> {
            try {
                return offMain(() -> Drive.INSTANCE.silentToken(app)) == null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        waitFor("the redraw after the revoke", () -> again.driveStatus.getText().toString().equals("Not connected"));
        assertFalse(bulut().getBoolean("drive_bagli", true));
    }
}
