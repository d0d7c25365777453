package com.bradetor.kargokolay.mobil;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import app.report.LocaleText;
import app.ui.LicenseManager;
import app.ui.RecordingBinder;
import app.ui.RecordingState;
import app.ui.RecordingStatus;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Issue 3: the recording service as a screen binds and uses it, with the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {
    /** ReportsActivity's pattern for a finished recording in olaylar.log. */
    private static final Pattern BITIR = Pattern.compile("^\\S+ \\S+\\tBITIR\\t(.+?\\.mp4) \\| .*? \\| (\\d+) sn");

    private Application app;
    private ServiceController<RecordingService> controller;
    private RecordingService service;
    private final List<RecordingStatus> published = new ArrayList<>();
    private final List<Process> servers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ProcessCameraProvider.setScene(null);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.destroy();
        ProcessCameraProvider.setScene(null);
        LicKit.stop(servers);
    }

    /** Creates the service and binds to it as MainActivity does, with a status listener. */
    private RecordingService bind() throws Exception {
        controller = Robolectric.buildService(RecordingService.class).create();
        RecordingService s = ((RecordingBinder) controller.get().onBind(new Intent(app, RecordingService.class))).service;
        s.cameraController = st -> { published.add(st); return Unit.INSTANCE; };
        service = s;
        run(() -> s.focusController != null, 2000);
        return s;
    }

    /**
     * Lets the clock run (frames every 100 ms, the tick every second) until {@code done} holds; the
     * barcode detector works on its own thread, so real time passes too.
     */
    private void run(Callable<Boolean> done, long maxMs) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        for (long t = 0; System.currentTimeMillis() < deadline; t += 100) {
            if (t < maxMs) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            else shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        fail("not reached");
    }

    private void advance(long ms) throws Exception {
        for (long t = 0; t < ms; t += 1000) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** A camera frame (1280x960) with a CODE 128 barcode whose top edge is at {@code top}. */
    private static Bitmap barcodeScene(String code, int top) throws Exception {
        BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 640, 220);
        int w = 1280, h = 960;
        int[] px = new int[w * h];
        Arrays.fill(px, Color.WHITE);
        int left = (w - m.getWidth()) / 2;
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                if (m.get(x, y)) px[(top + y) * w + left + x] = Color.BLACK;
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    private File movies() {
        return app.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
    }

    private String events() throws Exception {
        File f = new File(app.getExternalFilesDir(null), "olaylar.log");
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    private Matcher finished() throws Exception {
        for (String line : events().split("\n")) {
            Matcher m = BITIR.matcher(line);
            if (m.find()) return m;
        }
        return null;
    }

    // Job 1: a screen binds; the camera opens; "ready" reaches the screen's status listener.
    @Test
    public void bindOpensCameraAndPublishesReady() throws Exception {
        RecordingService s = bind();
        run(() -> !published.isEmpty(), 2000);
        RecordingStatus st = published.get(published.size() - 1);
        assertEquals(RecordingState.IDLE, st.state);
        assertTrue(st.ready);
        assertEquals(s.readyMessage(), st.message);
        assertEquals(s.readyMessage(), s.statusText);
        assertNotNull(s.cameraSession);   // the phone camera looks for barcodes
        assertNotNull(shadowOf(s).getLastForegroundNotification());
        // The screen's preview shows what the camera sees.
        PreviewView preview = new PreviewView(app);
        s.setOverlayState(preview.getSurfaceProvider());
        Bitmap label = barcodeScene("TR1", 130);
        ProcessCameraProvider.setScene(label);
        run(() -> preview.getBitmap() == label, 1000);
    }

    // Job 2: a barcode in the scan zone of a frame goes to the screen's listener when one is set,
    // else it starts a recording for that code.
    @Test
    public void cameraBarcodeGoesToListenerOrStartsRecording() throws Exception {
        RecordingService s = bind();
        List<String> got = new ArrayList<>();
        s.scanListener = code -> { got.add(code); return Unit.INSTANCE; };
        s.setScanningMode(true);
        ProcessCameraProvider.setScene(barcodeScene("TR1234567890", 130));
        run(() -> !got.isEmpty(), 20000);
        assertEquals("TR1234567890", got.get(0));
        assertEquals(RecordingState.IDLE, s.state);

        // The next parcel's label; once it reaches the listener the screen lets go of the service.
        ProcessCameraProvider.setScene(barcodeScene("TR5555500001", 130));
        run(() -> got.contains("TR5555500001"), 20000);
        s.scanListener = null;
        s.setScanningMode(false);
        run(() -> s.state == RecordingState.RECORDING, 20000);
        assertEquals("TR5555500001", s.currentCode);
        assertTrue(s.currentRecording.getName().matches("TR5555500001_\\d{8}_\\d{6}\\.mp4"));
    }

    // The zone and the length rule: a barcode below the zone, an empty and a too-short code do nothing.
    @Test
    public void codesOutsideZoneOrTooShortAreIgnored() throws Exception {
        RecordingService s = bind();
        ProcessCameraProvider.setScene(barcodeScene("TR7777700001", 600));
        run(() -> s.cameraSession.getFramesProcessed() >= 5, 20000);
        s.handleScanBatch(Arrays.asList("", "  ", "AB"));
        assertEquals(RecordingState.IDLE, s.state);
        File[] videos = movies().listFiles();
        assertTrue(videos == null || videos.length == 0);
    }

    // Job 3: start then stop leaves <code>_<date>_<time>.mp4 in MOVIES and the BASLA/BITIR lines.
    @Test
    public void startStopLeavesVideoAndEventLines() throws Exception {
        RecordingService s = bind();
        s.startRecording("KARGO-1", "", true);
        assertEquals(RecordingState.RECORDING, s.state);
        assertEquals(s.currentRecording.getName(), Settings.INSTANCE.activeRecording(app));
        advance(3000);
        s.stopRecording("Elle durduruldu");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RecordingState.IDLE, s.state);
        assertNull(Settings.INSTANCE.activeRecording(app));
        File[] videos = movies().listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, videos.length);
        assertTrue(videos[0].getName().matches("KARGO-1_\\d{8}_\\d{6}\\.mp4"));
        assertTrue(videos[0].length() > 1000);
        assertTrue(events().contains("\tBASLA\t" + videos[0].getName()));
        Matcher m = finished();
        assertNotNull(m);
        assertEquals(videos[0].getName(), m.group(1));
        assertEquals("3", m.group(2));
    }

    // A recording that got no frame is finalized with an error: marked half-done ("yarim").
    @Test
    public void recordingWithoutDataIsMarkedUnfinished() throws Exception {
        RecordingService s = bind();
        s.startRecording("KARGO-2", "_KABUL", false);
        String name = s.currentRecording.getName();
        s.stopRecording("x");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Settings.INSTANCE.interrupted(app).contains(name));
        assertTrue(s.statusText.contains("8"));
        assertTrue(events().contains("\tKAYIT_HATA\t" + name));
    }

    // Job 4: the tick counts the licence OFFLINE (the server refuses); the third one stops all.
    @Test
    public void tickStopsServiceAfterThirdOfflineLicenceCheck() throws Exception {
        LicKit.licenseServer(servers);
        app.getSharedPreferences("ayarlar", 0).edit().putInt("okuyucu", 1).commit();
        RecordingService s = bind();
        s.startRecording("KARGO-3", "", true);
        advance(61000);
        assertEquals(1, s.offlineCount);
        assertEquals(RecordingState.RECORDING, s.state);
        advance(120000);
        assertEquals(3, s.offlineCount);
        assertEquals(RecordingState.IDLE, s.state);
        assertEquals(LicenseManager.secondary.blockMessage(app), s.statusText);
        assertTrue(shadowOf(s).isStoppedBySelf());
        assertTrue(finished().group(0).contains(s.statusText));
    }

    // Job 4: the maximum duration (azami_dk) ends a recording.
    @Test
    public void tickStopsRecordingAtMaximumDuration() throws Exception {
        LicKit.licenseServer(servers);
        app.getSharedPreferences("ayarlar", 0).edit().putInt("okuyucu", 1).putInt("azami_dk", 1).commit();
        RecordingService s = bind();
        s.startRecording("KARGO-4", "", true);
        advance(59000);
        assertEquals(RecordingState.RECORDING, s.state);
        advance(2000);
        assertEquals(RecordingState.IDLE, s.state);
        assertTrue(finished().group(0).contains(LocaleText.pick("Azami süre doldu", "Maximum duration reached")));
    }

    // Job 5: the external reader's code takes the camera's path: it starts the recording, and the
    // same code again ends it.
    @Test
    public void readerCodeStartsAndSameCodeEnds() throws Exception {
        app.getSharedPreferences("ayarlar", 0).edit().putInt("okuyucu", 1).commit();
        RecordingService s = bind();
        assertNull(s.cameraSession);   // no image analysis with the external reader
        s.handleReaderCode("KARGO-5\n");
        assertEquals(RecordingState.RECORDING, s.state);
        assertEquals("KARGO-5", s.currentCode);
        advance(2000);
        s.handleReaderCode("KARGO-5");   // within the interval: the same read, not a new one
        assertEquals(RecordingState.RECORDING, s.state);
        advance(4000);
        s.handleReaderCode("KARGO-5");
        assertEquals(RecordingState.IDLE, s.state);
        assertTrue(finished().group(1).startsWith("KARGO-5_"));
    }

    // Reader rules: another code is an extra code (.txt) unless chain scanning ends the recording.
    @Test
    public void otherCodeIsExtraOrChainsByTheSetting() throws Exception {
        app.getSharedPreferences("ayarlar", 0).edit().putInt("okuyucu", 1).commit();
        RecordingService s = bind();
        s.handleReaderCode("PKT-1");
        File first = s.currentRecording;
        s.handleReaderCode("PKT-2");
        assertEquals("PKT-1", s.currentCode);
        File extras = new File(first.getPath().replace(".mp4", ".txt"));
        assertEquals("PKT-2\n", new String(Files.readAllBytes(extras.toPath()), StandardCharsets.UTF_8));
        app.getSharedPreferences("ayarlar", 0).edit().putBoolean("zincir_okutma", true).commit();
        s.handleReaderCode("PKT-3");
        assertEquals("PKT-3", s.currentCode);
        assertTrue(finished().group(1).equals(first.getName()));
    }

    // Same barcode again when idle (tekrar_mod): block, overwrite, or a separate _IADE recording.
    @Test
    public void repeatedBarcodeFollowsDuplicateMode() throws Exception {
        app.getSharedPreferences("ayarlar", 0).edit().putInt("okuyucu", 1).commit();
        RecordingService s = bind();
        File old = new File(movies(), "PKT-9_20240101_101010.mp4");
        Files.write(old.toPath(), new byte[] { 1 });

        app.getSharedPreferences("ayarlar", 0).edit().putInt("tekrar_mod", 2).commit();
        s.handleReaderCode("PKT-9");
        assertEquals(RecordingState.IDLE, s.state);

        app.getSharedPreferences("ayarlar", 0).edit().putInt("tekrar_mod", 3).commit();
        advance(4000);
        s.handleReaderCode("PKT-9");
        assertTrue(s.currentRecording.getName().startsWith("PKT-9_IADE_"));
        s.stopRecording("x");

        app.getSharedPreferences("ayarlar", 0).edit().putInt("tekrar_mod", 1).commit();
        advance(4000);
        s.handleReaderCode("PKT-9");
        assertFalse(old.exists());
        assertEquals(RecordingState.RECORDING, s.state);
    }
}
