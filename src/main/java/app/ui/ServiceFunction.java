/*
 * Adapts RecordingService.drawOverlay to a Frame callback for kind 0 and does nothing for any
 * other kind. apply always returns TRUE, because every Throwable from drawing is caught.
 */
package app.ui;

import androidx.arch.core.util.Function;
import androidx.camera.effects.Frame;

import com.bradetor.kargokolay.mobil.RecordingService;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceFunction implements Function<Frame, Boolean> {
    public final int kind;
    public final Object target;

    public ServiceFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Boolean apply(Frame frame) {
        Object target = this.target;
        switch (kind) {
            case 0:
                RecordingService recordingService = (RecordingService) target;
                try {
                    Intrinsics.checkNotNull(frame);
                    recordingService.drawOverlay(frame);
                    break;
                } catch (Throwable t) {
                    // stampErrors is read before it is incremented, so counts 0, 1 and 2 are
                    // logged and later failures are only counted.
                    int errorCount = recordingService.stampErrors;
                    recordingService.stampErrors = errorCount + 1;
                    // Only the first few failures are logged
                    if (errorCount < 3) {
                        recordingService.logEvent("DAMGA_HATA", t.toString());
                        break;
                    }
                }
                break;
        }
        return Boolean.TRUE;
    }
}
