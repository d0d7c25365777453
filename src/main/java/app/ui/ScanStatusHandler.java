/*
 * Serves as a one-argument callback for MainActivity, with two uses chosen by kind. Kind 0
 * forwards a scanned code to the activity's RecordingService, or shows a toast asking to start the
 * camera when that field is null. Other kinds take a RecordingStatus and push it into the UI: the
 * overlay's recording and scanning flags, the status text and its colour, the blackout text while
 * dimmed, and an info line. The info line shows battery, temperature, today's recordings and free
 * space.
 */
package app.ui;

import android.widget.TextView;
import android.widget.Toast;

import app.report.LocaleText;
import kotlin.Unit;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.RecordingService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;

/**
 * Kind 0 takes a scanned code string. Other kinds take a RecordingStatus. Both return Unit.
 */
public final class ScanStatusHandler implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public ScanStatusHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object value) {
        boolean recording = false;
        Unit unit = Unit.INSTANCE;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0:
                String code = (String) value;
                Intrinsics.checkNotNullParameter(code, "code");
                RecordingService recordingService = mainActivity.recordingService;
                if (recordingService != null) {
                    recordingService.handleReaderCode(code);
                } else {
                    // The code appears in the toast but is not kept, so scans made while no
                    // service exists are dropped.
                    Toast.makeText(mainActivity, LocaleText.pick("Önce kamerayı başlatın: ".concat(code), "Start the camera first: ".concat(code)), Toast.LENGTH_SHORT).show();
                }
                return unit;
            default:
                RecordingStatus recorderStatus = (RecordingStatus) value;
                Intrinsics.checkNotNullParameter(recorderStatus, "it");
                RecordingState state = recorderStatus.state;
                long freeMb = recorderStatus.freeMb;
                int recordingsToday = recorderStatus.recordingsToday;
                double tempC = recorderStatus.tempC;
                int batteryPct = recorderStatus.batteryPct;
                String message = recorderStatus.message;
                // The recording flag is set only in the RECORDING state.
                if (state == RecordingState.RECORDING) {
                    recording = true;
                }
                ScanOverlayView recordingOverlay = mainActivity.zoneOverlay;
                if (recordingOverlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("zoneOverlay");
                    throw null;
                }
                recordingOverlay.setRecording(recording);
                ScanOverlayView scanningOverlay = mainActivity.zoneOverlay;
                if (scanningOverlay == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("zoneOverlay");
                    throw null;
                }
                // Scanning follows the ready flag, independently of whether recording is on.
                scanningOverlay.setScanning(recorderStatus.ready);
                TextView statusTextView = mainActivity.statusView;
                if (statusTextView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusView");
                    throw null;
                }
                if (recording) {
                    long elapsedSec = recorderStatus.elapsedSec;
                    String seconds = String.format("%02d", Arrays.copyOf(new Object[]{Long.valueOf(elapsedSec % 60)}, 1));
                    // While recording, the text becomes a dot, the message, two spaces and
                    // minutes:seconds. For example, elapsedSec 125 gives "● msg  2:05": seconds
                    // are zero-padded to two digits and minutes are not padded.
                    message = new StringBuilder("● ").append(message).append("  ").append(elapsedSec / 60).append(":").append(seconds).toString();
                }
                statusTextView.setText(message);
                TextView statusColourView = mainActivity.statusView;
                if (statusColourView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("statusView");
                    throw null;
                }
                // The danger colour shows only in the RECORDING state and the success colour in
                // every other state.
                statusColourView.setTextColor(recording ? UiFactory.colorDanger : UiFactory.colorSuccess);
                if (mainActivity.dimmed) {
                    // The blackout text is refreshed only while the activity is dimmed.
                    mainActivity.updateBlackoutText();
                }
                TextView infoView = mainActivity.infoView;
                if (infoView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("infoView");
                    throw null;
                }
                // Free space uses integer division, so 3500 MB shows as 3 GB and anything under
                // 1024 MB shows as 0. The Turkish text puts % before the battery number and the
                // English text puts it after.
                infoView.setText(LocaleText.pick("🔋 %" + batteryPct + "  ·  🌡 " + tempC + "°C  ·  Bugün " + recordingsToday + " kayıt  ·  Boş " + (freeMb / 1024) + " GB", "🔋 " + batteryPct + "%  ·  🌡 " + tempC + "°C  ·  Today " + recordingsToday + " recordings  ·  Free " + (freeMb / 1024) + " GB"));
                return unit;
        }
    }
}
