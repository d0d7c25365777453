package app.ui;

import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.RecordingService;

/**
 * Kind 0 passes a scanned code to the recording service; other kinds add it as a package.
 */
public final class HandoverCodeHandler implements p8.l_2 {
    public final HandoverActivity activity;
    public final int kind;

    public HandoverCodeHandler(HandoverActivity handoverActivity, int i) {
        this.kind = i;
        this.activity = handoverActivity;
    }

    @Override
    public final Object b(Object obj) {
        String str = (String) obj;
        c8.i_2 unit = c8.i_2.a;
        switch (kind) {
            case 0:
                q8.g_2.e(str, "code");
                int i = HandoverActivity.DEFAULT_MODE;
                RecordingService recordingService = this.activity.recordingService;
                // With no bound service the code is dropped, but input focus is still restored.
                if (recordingService != null) {
                    recordingService.handleReaderCode(str);
                }
                this.activity.updateInputFocus();
                return unit;
            default:
                q8.g_2.e(str, "code");
                int i2 = HandoverActivity.DEFAULT_MODE;
                this.activity.addPackage(str);
                return unit;
        }
    }
}
