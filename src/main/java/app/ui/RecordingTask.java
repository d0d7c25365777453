/*
 * Runnable that performs one of three actions on a RecordingService, chosen by kind: kind 0
 * reopens the camera, kind 1 refreshes the status text, and any other kind calls
 * resetCameraIfNeeded.
 */
package app.ui;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.bradetor.kargokolay.mobil.RecordingService;

public final class RecordingTask implements Runnable {
    public final int kind;
    public final RecordingService service;

    public RecordingTask(RecordingService recordingService, int kind) {
        this.kind=kind;
        this.service = recordingService;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                RecordingService service = this.service;
                // Any existing camera handle is unbound before openCamera. When there is no handle,
                // openCamera runs directly.
                ProcessCameraProvider cameraHandle = service.cameraHandle;
                if (cameraHandle != null) {
                    cameraHandle.unbindAll();
                }
                service.openCamera();
                return;
            }
            case 1: {
                RecordingService service = this.service;
                // The status text is replaced with readyMessage only while the service is IDLE and
                // scanMode is off; in any other state the run leaves the text untouched.
                if (service.state == RecordingState.IDLE && !service.scanMode) {
                    service.statusText = service.readyMessage();
                    return;
                }
                return;
            }
            default: {
                this.service.resetCameraIfNeeded();
                return;
            }
        }
    }
}
