package app.ui;

import app.report.LocaleText;
import c8.Unit;
import com.bradetor.kargokolay.mobil.RecordingService;
import p8.Function1;
import q8.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class CameraStateCallback implements Function1 {
    public final int kind;
    public final RecordingService service;

    public CameraStateCallback(RecordingService recordingService, int kind) {
        this.kind = kind;
        this.service = recordingService;
    }

    @Override
    public final Object b(Object input) {
        switch (kind) {
            case 0:
                RecordingService recordingService = this.service;
                x.d_2 state = (x.d_2) input;
                int i = RecordingService.ZERO_FLAG;
                x.e_2 error = state.b;
                if (error != null) {
                    int code = error.a;
                    recordingService.unusedFlagG = true;
                    recordingService.logEvent("KAMERA_HATA", "kod=" + code);
                    if (recordingService.R == RecordingState.RECORDING) {
                        recordingService.q(LocaleText.pick("Kamera kesildi", "Camera interrupted"));
                    }
                    recordingService.statusText = LocaleText.pick("Kamera sorunu — yeniden bağlanılıyor...", "Camera problem — reconnecting...");
                    HashMap hashMap = NotificationHelper.lastNotifyTimes;
                    NotificationHelper.showNotification(recordingService, 1, LocaleText.pick("Kamera kesildi", "Camera interrupted"), LocaleText.pick("Kamera başka bir uygulama tarafından kullanılıyor ya da bağlantı koptu. Kayıt güvenle kapatıldı.", "The camera is in use by another app or the connection was lost. The recording was closed safely."), 600000L);
                    // Error codes 4 to 6 get a limited number of delayed reconnect attempts
                    if (4 <= code && code < 7 && recordingService.unusedCounterB++ < 5) {
                        recordingService.mainHandler.postDelayed(new RecordingTask(recordingService, 0), 3000L);
                    }
                } else if (state.a == 3) {
                    recordingService.unusedCounterB = 0;
                    if (recordingService.R == RecordingState.IDLE && recordingService.unusedFlagG && !recordingService.V) {
                        recordingService.statusText = recordingService.readyMessage();
                    }
                    recordingService.unusedFlagG = false;
                }
                return Unit.a;
            default:
                RecordingService recordingService2 = this.service;
                List list = (List) input;
                int i2 = RecordingService.ZERO_FLAG;
                Intrinsics.e(list, "codes");
                recordingService2.mainHandler.post(new TaskRunnable(recordingService2, 4, list));
                return Unit.a;
        }
    }
}
