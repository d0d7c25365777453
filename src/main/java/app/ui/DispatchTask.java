package app.ui;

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
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/* Runnable that performs one of several tasks, selected by kind, on its target. */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * The kind picks the branch in run(), and the target must be of the type that branch casts to,
     * or run() throws ClassCastException.
     */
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
                long elapsedRealtime = SystemClock.elapsedRealtime();
                recordingService.tickCount++;
                // The license check runs once at least 60 000 ms have passed since the stored
                // time, and then resets that time.
                long j = elapsedRealtime - recordingService.lastLicenseCheckMs;
                long j2 = 0;
                if (j >= 60000) {
                    recordingService.lastLicenseCheckMs = elapsedRealtime;
                    LicenseManager licenseManager = LicenseManager.secondary;
                    LicenseState2 licenseStatus = licenseManager.getLicenseStatus((RecordingService) this.target);
                    // OFFLINE counts consecutive failures and starts background task 2. Any other
                    // status resets the count to 0.
                    if (licenseStatus == LicenseState2.OFFLINE) {
                        RecordingService recordingService2 = (RecordingService) this.target;
                        recordingService2.offlineCount++;
                        ThreadsKt.thread(true, false, null, null, -1, new RecordingServiceTask(recordingService2, 2));
                    } else {
                        ((RecordingService) this.target).offlineCount = 0;
                    }
                    // An expired license, or 3 offline checks in a row (about three minutes at one
                    // check a minute), stops recording and the service. The return also skips the
                    // one-second re-post at the end of this branch, so ticking stops.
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
                    // 21 600 000 ms is six hours since the last license check time.
                    if (currentTimeMillis - LicenseApi.lastCheckTime((RecordingService) this.target) > 21600000) {
                        ThreadsKt.thread(true, false, null, null, -1, new RecordingServiceTask((RecordingService) this.target, 3));
                    }
                }
                RecordingService recordingService3 = (RecordingService) this.target;
                int i = recordingService3.tickCount;
                RecordingState recordingState2 = recordingService3.state;
                RecordingState recordingState3 = RecordingState.IDLE;
                // The focus point is refreshed every 3 ticks when idle and every 8 otherwise,
                // which is about 3 s or 8 s at one tick per second.
                if (i >= (recordingState2 == recordingState3 ? 3 : 8)) {
                    recordingService3.tickCount = 0;
                    recordingService3.updateFocusPoint();
                }
                // A null receiver only reads the current sticky battery intent, which may be null;
                // the defaults below cover that case.
                Intent registerReceiver = ((RecordingService) this.target).registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
                int intExtra = registerReceiver != null ? registerReceiver.getIntExtra("level", -1) : -1;
                int intExtra2 = registerReceiver != null ? registerReceiver.getIntExtra("scale", 100) : 100;
                // The temperature extra is in tenths of a degree, so 365 gives 36.5.
                double intExtra3 = (registerReceiver != null ? registerReceiver.getIntExtra("temperature", 0) : 0) / 10.0d;
                // Percent is level * 100 / scale; for example, level 45 with scale 50 gives 90. An
                // unknown level gives -1.
                int i2 = intExtra >= 0 ? (intExtra * 100) / intExtra2 : -1;
                int thermalStatus = ((RecordingService) this.target).getThermalStatus();
                // Thermal status 4 or higher stops the service after publishing a last status with
                // zero file count, free space and analysis time. As with the license block,
                // returning here ends the tick loop.
                if (thermalStatus >= 4) {
                    if (((RecordingService) this.target).state == recordingState) {
                        RecordingService recordingService4 = (RecordingService) this.target;
                        recordingService4.stopRecording(LocaleText.pick("Aşırı ısınma", "Overheating"));
                    }
                    Notifier.INSTANCE.alert((RecordingService) this.target, 4, LocaleText.pick("Telefon aşırı ısındı", "Phone overheated"), LocaleText.pick("Servis güvenlik için durduruldu. Telefonu serinletip yeniden başlatın.", "The service was stopped for safety. Let the phone cool down and start again."), 600000L);
                    ((RecordingService) this.target).statusText = LocaleText.pick("Aşırı ısınma — servis durduruldu", "Overheating — service stopped");
                    RecordingService recordingService5 = (RecordingService) this.target;
                    Function1 scanStatusHandler = recordingService5.cameraController;
                    if (scanStatusHandler != null) {
                        RecordingState recordingState4 = recordingService5.state;
                        RecordingService recordingService6 = (RecordingService) this.target;
                        String str = recordingService6.currentCode;
                        String str2 = recordingService6.statusText;
                        scanStatusHandler.invoke(new RecordingStatus(recordingState4, str, j2, str2, i2, intExtra3, thermalStatus, 0, 0L, 0.0d, false));
                    }
                    ((RecordingService) this.target).stopSelf();
                    return;
                }
                if (thermalStatus >= 3) {
                    RecordingService recordingService7 = (RecordingService) this.target;
                    // The heat warning repeats at most once per 600 000 ms (ten minutes).
                    if (elapsedRealtime - recordingService7.lastHeatWarningMs > 600000) {
                        recordingService7.lastHeatWarningMs = elapsedRealtime;
                        Notifier.INSTANCE.alert(recordingService7, 4, LocaleText.pick("Telefon çok ısındı", "Phone is very hot"), LocaleText.pick("Telefonu direkt güneşten ve sıcaktan koruyun, mümkünse serin bir yere alın.", "Keep the phone out of direct sun and heat; move it somewhere cooler if possible."), 1800000L);
                    }
                }
                // The low-battery notice fires on every tick while the level is 10 to 15. Below
                // 10, recording is stopped further down.
                if (10 <= i2 && i2 < 16) {
                    Notifier.INSTANCE.alert((RecordingService) this.target, 5, LocaleText.pick("Pil azalıyor (%" + i2 + ")", "Battery low (" + i2 + "%)"), LocaleText.pick("Telefonu şarja takın; %10'un altında kayıt durdurulur.", "Plug in the phone; recording stops below 10%."), 1200000L);
                }
                RecordingService recordingService8 = (RecordingService) this.target;
                if (elapsedRealtime - recordingService8.lastCleanupMs >= 1800000) {
                    recordingService8.lastCleanupMs = elapsedRealtime;
                    ThreadsKt.thread(true, false, null, null, -1, new RecordingServiceTask(recordingService8, 4));
                }
                if (((RecordingService) this.target).state == recordingState) {
                    File externalFilesDir = ((RecordingService) this.target).getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    // 157 286 400 bytes is 150 MiB. A missing directory counts as unlimited space
                    // here, so only the duration and battery rules apply.
                    if ((externalFilesDir != null ? externalFilesDir.getUsableSpace() : Long.MAX_VALUE) < 157286400) {
                        RecordingService recordingService9 = (RecordingService) this.target;
                        recordingService9.stopRecording(LocaleText.pick("Depolama doldu", "Storage full"));
                    } else {
                        RecordingService recordingService10 = (RecordingService) this.target;
                        // The limit is the stored value in minutes, default 5, which is 300 000
                        // ms. At most one stop reason applies per tick.
                        if (elapsedRealtime - recordingService10.recordStartMs >= recordingService10.getSharedPreferences("ayarlar", 0).getInt("azami_dk", 5) * 60000L) {
                            RecordingService recordingService11 = (RecordingService) this.target;
                            recordingService11.stopRecording(LocaleText.pick("Azami süre doldu", "Maximum duration reached"));
                        } else if (1 <= i2 && i2 < 10) {
                            RecordingService recordingService12 = (RecordingService) this.target;
                            recordingService12.stopRecording(LocaleText.pick("Pil çok düşük", "Battery too low"));
                        }
                    }
                }
                File externalFilesDir2 = ((RecordingService) this.target).getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                RecordingState recordingState5 = ((RecordingService) this.target).state;
                RecordingService recordingService13 = (RecordingService) this.target;
                String str3 = recordingService13.currentCode;
                // Whole seconds since recording started; 0 when not recording.
                long j3 = recordingService13.state == recordingState ? (elapsedRealtime - ((RecordingService) this.target).recordStartMs) / 1000 : 0L;
                RecordingService recordingService14 = (RecordingService) this.target;
                String str4 = recordingService14.statusText;
                int thermalStatus2 = recordingService14.getThermalStatus();
                RecordingService recordingService15 = (RecordingService) this.target;
                long j4 = recordingService15.lastFileCountMs;
                // The file count is refreshed on the first tick and then at most every 15 000 ms.
                // Locale.US keeps the date digits in the same form as file names, whatever the
                // device locale.
                if (j4 == 0 || elapsedRealtime - j4 >= 15000) {
                    recordingService15.lastFileCountMs = elapsedRealtime;
                    File externalFilesDir3 = recordingService15.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
                    int length;
                    if (externalFilesDir3 != null) {
                        File[] files = externalFilesDir3.listFiles(new RecordingFileFilter(1, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())));
                        length = files != null ? files.length : 0;
                    } else {
                        length = 0;
                    }
                    recordingService15.todayFileCount = length;
                }
                int i3 = recordingService15.todayFileCount;
                // Bytes divided by 1 048 576 gives MiB. A missing directory reports 0 here, unlike
                // the storage check above.
                long usableSpace = (externalFilesDir2 != null ? externalFilesDir2.getUsableSpace() : j2) / 1048576;
                RecordingService recordingService16 = (RecordingService) this.target;
                BarcodeAnalyzer barcodeAnalyzer = recordingService16.cameraSession;
                double d = barcodeAnalyzer != null ? barcodeAnalyzer.getAvgMs() : 0.0d;
                // True only when idle, not in scan mode, and showing exactly the ready message.
                boolean z = recordingService16.state == recordingState3 && !recordingService16.scanMode && Intrinsics.areEqual(recordingService16.statusText, recordingService16.readyMessage());
                RecordingStatus recorderStatus = new RecordingStatus(recordingState5, str3, j3, str4, i2, intExtra3, thermalStatus2, i3, usableSpace, d, z);
                Function1 scanStatusHandler2 = ((RecordingService) this.target).cameraController;
                if (scanStatusHandler2 != null) {
                    scanStatusHandler2.invoke(recorderStatus);
                }
                RecordingService recordingService17 = (RecordingService) this.target;
                // Appends one CSV row per 60 000 ms, in the column order of the header passed as
                // the last argument. Locale.US formatting keeps '.' as the decimal mark so no
                // field adds an extra comma.
                if (elapsedRealtime - recordingService17.lastDiagnosticsMs >= 60000) {
                    recordingService17.lastDiagnosticsMs = elapsedRealtime;
                    String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
                    LicenseManager licenseManager2 = LicenseManager.instance;
                    StringBuilder sb = new StringBuilder();
                    sb.append(format);
                    sb.append(',');
                    sb.append(recordingState5);
                    sb.append(',');
                    sb.append(i2);
                    sb.append(',');
                    sb.append(intExtra3);
                    sb.append(',');
                    sb.append(thermalStatus2);
                    sb.append(',');
                    sb.append(i3);
                    sb.append(',');
                    sb.append(usableSpace);
                    sb.append(',');
                    sb.append(String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{Double.valueOf(d)}, 1)));
                    sb.append('\n');
                    licenseManager2.appendLog((RecordingService) this.target, "tani.csv", sb.toString(), "zaman,durum,pil_yuzde,pil_sicaklik_C,termal_durum,bugunku_kayit,bos_MB,analiz_ms\n");
                }
                ((RecordingService) this.target).mainHandler.postDelayed(this, 1000L);
                return;
            }
        }
    }
}
