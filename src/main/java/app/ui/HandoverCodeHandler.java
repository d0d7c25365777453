/*
 * Routes a code string on the handover screen by kind, returning Unit in both cases. Kind 0
 * forwards the code to the recording service if one is bound, then refreshes input focus. Any
 * other kind adds the code as a package on the activity.
 */
package app.ui;

import com.bradetor.kargokolay.mobil.HandoverActivity;
import com.bradetor.kargokolay.mobil.RecordingService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HandoverCodeHandler implements Function1 {
    public final HandoverActivity activity;
    public final int kind;

    public HandoverCodeHandler(HandoverActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        String code = (String) value;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(code, "code");
                RecordingService recordingService = this.activity.recordingService;
                if (recordingService != null) {
                    recordingService.handleReaderCode(code);
                }
                // Focus is updated even when no service is bound and the code was dropped.
                this.activity.updateInputFocus();
                return unit;
            default:
                Intrinsics.checkNotNullParameter(code, "code");
                this.activity.addPackage(code);
                return unit;
        }
    }
}
