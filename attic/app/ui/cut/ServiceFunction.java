// First-commit copy of app/ui/ServiceFunction.java, kept out of the build: its library-internal cases (CameraX,
// media3, Room, WorkManager, fragment/appcompat internals) were cut from the built copy; the app cases live on there.
package app.ui;

import com.bradetor.kargokolay.mobil.RecordingService;
import n.Function;
import q8.Intrinsics;

public final class ServiceFunction implements Function {
    public final int kind;
    public final Object target;

    public ServiceFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object input) {
        Object target = this.target;
        switch (kind) {
            case 0:
                RecordingService recordingService = (RecordingService) target;
                n0.a_2 frame = (n0.a_2) input;
                int i = RecordingService.ZERO_FLAG;
                try {
                    Intrinsics.b(frame);
                    recordingService.drawOverlay(frame);
                    break;
                } catch (Throwable t) {
                    int errorCount = recordingService.unusedCounterI0;
                    recordingService.unusedCounterI0 = errorCount + 1;
                    // Only the first few failures are logged
                    if (errorCount < 3) {
                        recordingService.logEvent("DAMGA_HATA", t.toString());
                        break;
                    }
                }
                break;
            case 1:
                ((b1.d_2) target).b(b1.k_2.STREAMING);
                return null;
            default:
                return (q0.e_2) ((q0.d_2) target).b(input);
        }
        return Boolean.TRUE;
    }
}
