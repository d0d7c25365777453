/*
 * Runs a once-per-second watchdog over a RecordingService, and kind 0 is the only handled kind, so
 * any other kind makes run do nothing. Each pass updates timers kept as fields on the service and
 * checks the license once a minute. It also guards against heat, low battery, low storage and
 * overlong recordings, then hands a RecordingStatus to the service's cameraController callback.
 * Slow jobs go to new threads running RecordingServiceTask. The task reposts itself on the
 * service's mainHandler at the end, so a pass that returns early ends the loop.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.BarcodeAnalyzer;
import com.bradetor.kargokolay.mobil.Notifier;
import com.bradetor.kargokolay.mobil.RecordingService;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/* Runnable that performs one of several tasks, selected by kind, on its target. */
public final class DispatchTask implements Runnable {
    public final int kind;
    /**
     * The kind 0 branch casts this to RecordingService, so for that kind it must be one or run
     * throws ClassCastException.
     */
    public final Object target;

    public DispatchTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Periodic service check: license, heat, battery, storage and status report
                RecordingState recordingState = RecordingState.RECORDING;
                RecordingService recordingService = (RecordingService) this.target;
                // One monotonic timestamp is reused for the whole pass, so the interval checks
                // below ignore wall-clock changes.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                recordingService.tickCount++;
                long j = elapsedRealtime - recordingService.lastLicenseCheckMs;
                // Zero serves as the recording seconds of the overheating status and as free space
                // when the movies directory is missing.
                long j2 = 0;
                // The license is checked at most once every 60000 ms, not on every one-second
                // pass.
                if (j >= 60000) {
                    recordingService.lastLicenseCheckMs = elapsedRealtime;
                    LicenseManager licenseManager = LicenseManager.secondary;
                    LicenseState2 licenseStatus = licenseManager.getLicenseStatus((RecordingService) this.target);
                    // An offline result bumps a consecutive-offline counter and starts
                    // RecordingServiceTask kind 2 on a new non-daemon thread, while any other
                    // result resets the counter.
                    if (licenseStatus == LicenseState2.OFFLINE) {
                        RecordingService recordingService2 = (RecordingService) this.target;
                        recordingService2.offlineCount++;
                        ThreadsKt.thread(true, false, null, null, -1, new RecordingServiceTask(recordingService2, 2));
                    } else {
                        ((RecordingService) this.target).offlineCount = 0;
                    }
                    // An expired license or a third offline result in a row (about three minutes
                    // at one check a minute) becomes the status text and stops any recording and
                    // the service. The return skips the repost.
                    if (licenseStatus == LicenseState2.EXPIRED || ((RecordingService) this.target).offlineCount >= 3) {
                        RecordingService recordingService18 = (RecordingService) this.target;
                        recordingService18.statusText = licenseManager.blockMessage(recordingService18);
                        if (((RecordingService) this.target).state == recordingState) {
                            RecordingService recordingService19 = (RecordingService) this.target;
                            recordingService19.stopRecording(recordingService19.statusText);
                        }
                        ((RecordingService) this.target).stopSelf();
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    OkHttpClient httpClient = LicenseApi.httpClient;
                    // 21600000 ms is six hours, and since this sits inside the one-minute gate, a
                    // refresh starts at most once a minute while the last check stays older.
                    if (currentTimeMillis - LicenseApi.lastCheckTime((RecordingService) this.target) > 21600000) {
                        ThreadsKt.thread(true, false, null, null, -1, new RecordingServiceTask((RecordingService) this.target, 3));
                    }
                }
                int tickCount = recordingService.tickCount;
                RecordingState currentState = recordingService.state;
                RecordingState idle = RecordingState.IDLE;
                // The focus point is refreshed every third pass while idle and every eighth
                // otherwise, roughly every 3 or 8 seconds.
                if (tickCount >= (currentState == idle ? 3 : 8)) {
                    recordingService.tickCount = 0;
                    recordingService.updateFocusPoint();
                }
                Intent battery = recordingService.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = battery != null ? battery.getIntExtra("level", -1) : -1;
                int scale = battery != null ? battery.getIntExtra("scale", 100) : 100;
                // The temperature extra is in tenths of a degree, e.g. 352 becomes 35.2.
                double temperature = (battery != null ? battery.getIntExtra("temperature", 0) : 0) / 10.0d;
                // Scales level to 100, e.g. level 45 with scale 50 gives 90, and -1 marks an
                // unknown level.
                int batteryPercent = level >= 0 ? (level * 100) / scale : -1;
                int thermalStatus = recordingService.getThermalStatus();
                // Status 4 or higher stops any recording, alerts, publishes a final status, stops
                // the service and returns without reposting.
                if (thermalStatus >= 4) {
                    if (recordingService.state == recordingState) {
                        recordingService.stopRecording(LocaleText.pick("Aşırı ısınma", "Overheating"));
                    }
                    Notifier.INSTANCE.alert(recordingService, 4, LocaleText.pick("Telefon aşırı ısındı", "Phone overheated"), LocaleText.pick("Servis güvenlik için durduruldu. Telefonu serinletip yeniden başlatın.", "The service was stopped for safety. Let the phone cool down and start again."), 600000L);
                    recordingService.statusText = LocaleText.pick("Aşırı ısınma — servis durduruldu", "Overheating — service stopped");
                    Function1 scanStatusHandler = recordingService.cameraController;
                    if (scanStatusHandler != null) {
                        RecordingState state = recordingService.state;
                        String code = recordingService.currentCode;
                        String statusText = recordingService.statusText;
                        // This final status carries zero seconds, file count, free space and
                        // analysis time, and false for the ready flag.
                        scanStatusHandler.invoke(new RecordingStatus(state, code, j2, statusText, batteryPercent, temperature, thermalStatus, 0, 0L, 0.0d, false));
                    }
                    recordingService.stopSelf();
                    return;
                }
                if (thermalStatus >= 3) {
                    // At status 3 the warning repeats at most once per 600000 ms (ten minutes),
                    // tracked in lastHeatWarningMs.
                    if (elapsedRealtime - recordingService.lastHeatWarningMs > 600000) {
                        recordingService.lastHeatWarningMs = elapsedRealtime;
                        Notifier.INSTANCE.alert(recordingService, 4, LocaleText.pick("Telefon çok ısındı", "Phone is very hot"), LocaleText.pick("Telefonu direkt güneşten ve sıcaktan koruyun, mümkünse serin bir yere alın.", "Keep the phone out of direct sun and heat; move it somewhere cooler if possible."), 1800000L);
                    }
                }
                // Only warns for 10 to 15 percent, because below 10 the recording branch further
                // down stops recording instead.
                if (10 <= batteryPercent && batteryPercent < 16) {
                    Notifier.INSTANCE.alert(recordingService, 5, LocaleText.pick("Pil azalıyor (%" + batteryPercent + ")", "Battery low (" + batteryPercent + "%)"), LocaleText.pick("Telefonu şarja takın; %10'un altında kayıt durdurulur.", "Plug in the phone; recording stops below 10%."), 1200000L);
                }
                // RecordingServiceTask kind 4 starts on a new thread at most once every 1800000 ms
                // (30 minutes).
                if (elapsedRealtime - recordingService.lastCleanupMs >= 1800000) {
                    recordingService.lastCleanupMs = elapsedRealtime;
                    ThreadsKt.thread(true, false, null, null, -1, new RecordingServiceTask(recordingService, 4));
                }
                if (recordingService.state == recordingState) {
                    File externalFilesDir = recordingService.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    // 157286400 bytes is 150 MiB, and a missing directory counts as unlimited
                    // space, so it never triggers this stop.
                    if ((externalFilesDir != null ? externalFilesDir.getUsableSpace() : Long.MAX_VALUE) < 157286400) {
                        recordingService.stopRecording(LocaleText.pick("Depolama doldu", "Storage full"));
                    } else {
                        // The limit is the azami_dk preference in minutes, default 5, giving
                        // 300000 ms, and storage is checked before duration and battery.
                        if (elapsedRealtime - recordingService.recordStartMs >= recordingService.getSharedPreferences("ayarlar", Context.MODE_PRIVATE).getInt("azami_dk", 5) * 60000L) {
                            recordingService.stopRecording(LocaleText.pick("Azami süre doldu", "Maximum duration reached"));
                        } else if (1 <= batteryPercent && batteryPercent < 10) {
                            recordingService.stopRecording(LocaleText.pick("Pil çok düşük", "Battery too low"));
                        }
                    }
                }
                File moviesDir = recordingService.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                RecordingState state = recordingService.state;
                String code = recordingService.currentCode;
                // While recording this is whole seconds since recordStartMs, e.g. 125000 ms gives
                // 125.
                long recordingSeconds = recordingService.state == recordingState ? (elapsedRealtime - recordingService.recordStartMs) / 1000 : 0L;
                String statusText = recordingService.statusText;
                int currentThermalStatus = recordingService.getThermalStatus();
                long lastFileCountMs = recordingService.lastFileCountMs;
                // The directory listing runs on the first pass (lastFileCountMs still 0) and then
                // at most every 15000 ms, with the cached count reused between.
                if (lastFileCountMs == 0 || elapsedRealtime - lastFileCountMs >= 15000) {
                    recordingService.lastFileCountMs = elapsedRealtime;
                    File countDir = recordingService.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    int count;
                    if (countDir != null) {
                        // Locale.US keeps the yyyyMMdd digits ASCII whatever the device locale.
                        File[] files = countDir.listFiles(new RecordingFileFilter(1, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
                        count = files != null ? files.length : 0;
                    } else {
                        count = 0;
                    }
                    recordingService.todayFileCount = count;
                }
                int todayFileCount = recordingService.todayFileCount;
                // Dividing by 1048576 gives whole MiB, rounded down.
                long freeMb = (moviesDir != null ? moviesDir.getUsableSpace() : j2) / 1048576;
                BarcodeAnalyzer barcodeAnalyzer = recordingService.cameraSession;
                double avgAnalysisMs = barcodeAnalyzer != null ? barcodeAnalyzer.getAvgMs() : 0.0d;
                // True only when idle, outside scan mode, with the status text equal to the ready
                // message.
                boolean showsReady = recordingService.state == idle && !recordingService.scanMode && Intrinsics.areEqual(recordingService.statusText, recordingService.readyMessage());
                RecordingStatus status = new RecordingStatus(state, code, recordingSeconds, statusText, batteryPercent, temperature, currentThermalStatus, todayFileCount, freeMb, avgAnalysisMs, showsReady);
                Function1 scanStatusHandler = recordingService.cameraController;
                if (scanStatusHandler != null) {
                    scanStatusHandler.invoke(status);
                }
                // Once every 60000 ms a CSV row is appended to tani.csv, with its fields in the
                // same order as the header string passed alongside.
                if (elapsedRealtime - recordingService.lastDiagnosticsMs >= 60000) {
                    recordingService.lastDiagnosticsMs = elapsedRealtime;
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    LicenseManager licenseManager2 = LicenseManager.instance;
                    StringBuilder sb = new StringBuilder();
                    sb.append(time);
                    sb.append(',');
                    sb.append(state);
                    sb.append(',');
                    sb.append(batteryPercent);
                    sb.append(',');
                    sb.append(temperature);
                    sb.append(',');
                    sb.append(currentThermalStatus);
                    sb.append(',');
                    sb.append(todayFileCount);
                    sb.append(',');
                    sb.append(freeMb);
                    sb.append(',');
                    // Locale.US keeps a dot as decimal separator, so the row keeps its column
                    // count.
                    sb.append(String.format(Locale.US, "%.1f", avgAnalysisMs));
                    sb.append('\n');
                    licenseManager2.appendLog(recordingService, "tani.csv", sb.toString(), "zaman,durum,pil_yuzde,pil_sicaklik_C,termal_durum,bugunku_kayit,bos_MB,analiz_ms\n");
                }
                // The next pass is scheduled 1000 ms later, and only the two early returns above
                // end this cycle.
                recordingService.mainHandler.postDelayed(this, 1000L);
                return;
            }
        }
    }
}
