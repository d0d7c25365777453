/*
 * Reacts to camera callbacks on behalf of a RecordingService. With kind 0, an error state marks
 * the service as faulted, logs the code, stops an active recording, updates the status text,
 * raises an alert through Notifier and may schedule a reconnect; an OPEN state clears the fault.
 * Any kind other than 0 queues the received code list on the service's mainHandler instead of
 * handling it on the calling thread.
 */
package app.ui;

import androidx.camera.core.CameraState;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.Notifier;
import com.bradetor.kargokolay.mobil.RecordingService;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/** Kind 0 follows the camera's state; kind 1 takes the codes of one analysed frame. */
public final class CameraStateCallback implements Function1 {
    public final int kind;
    public final RecordingService service;

    public CameraStateCallback(RecordingService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0:
                RecordingService recordingService = this.service;
                CameraState state = (CameraState) input;
                CameraState.StateError error = state.getError();
                if (error != null) {
                    int code = error.getCode();
                    // cameraFault stays true until a later OPEN state, which reads it to decide
                    // whether to restore the ready message.
                    recordingService.cameraFault = true;
                    recordingService.logEvent("KAMERA_HATA", "kod=" + code);
                    if (recordingService.state == RecordingState.RECORDING) {
                        recordingService.stopRecording(LocaleText.pick("Kamera kesildi", "Camera interrupted"));
                    }
                    recordingService.statusText = LocaleText.pick("Kamera sorunu — yeniden bağlanılıyor...", "Camera problem — reconnecting...");
                    Notifier.INSTANCE.alert(recordingService, 1, LocaleText.pick("Kamera kesildi", "Camera interrupted"), LocaleText.pick("Kamera başka bir uygulama tarafından kullanılıyor ya da bağlantı koptu. Kayıt güvenle kapatıldı.", "The camera is in use by another app or the connection was lost. The recording was closed safely."), 600000L);
                    // Error codes 4 to 6 get a limited number of delayed reconnect attempts
                    if (4 <= code && code < 7 && recordingService.reconnectTries++ < 5) {
                        recordingService.mainHandler.postDelayed(new RecordingTask(recordingService, 0), 3000L);
                    }
                } else if (state.getType() == CameraState.Type.OPEN) {
                    // Resetting here gives the next fault a fresh set of five attempts.
                    recordingService.reconnectTries = 0;
                    // cameraFault is read before it is cleared below, so the ready text replaces
                    // the fault message only after a fault, and not while recording or in scan
                    // mode.
                    if (recordingService.state == RecordingState.IDLE && recordingService.cameraFault && !recordingService.scanMode) {
                        recordingService.statusText = recordingService.readyMessage();
                    }
                    recordingService.cameraFault = false;
                }
                return Unit.INSTANCE;
            default:
                RecordingService service = this.service;
                List codes = (List) input;
                Intrinsics.checkNotNullParameter(codes, "codes");
                // The list is checked non-null and handed on as TaskRunnable kind 4, posted to
                // mainHandler.
                service.mainHandler.post(new TaskRunnable(service, 4, codes));
                return Unit.INSTANCE;
        }
    }
}
