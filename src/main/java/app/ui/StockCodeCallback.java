/*
 * Adapts StockActivity actions to a one-argument Kotlin callback that receives a scanned code
 * string. Kind 0 passes the code to the activity's bound RecordingService, if any, and then
 * returns focus to the input field. Every other kind hands the code to onBarcodeScanned. Both
 * branches throw on a null code through Intrinsics.checkNotNullParameter and return Unit.INSTANCE.
 */
package app.ui;

import com.bradetor.kargokolay.mobil.RecordingService;
import com.bradetor.kargokolay.mobil.StockActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StockCodeCallback implements Function1 {
    public final int kind;
    public final StockActivity activity;

    public StockCodeCallback(StockActivity stockActivity, int kind) {
        this.kind = kind;
        this.activity = stockActivity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0: {
                String code = (String) value;
                Intrinsics.checkNotNullParameter(code, "code");
                StockActivity stockActivity = this.activity;
                RecordingService recordingService = stockActivity.recordingService;
                if (recordingService != null) {
                    recordingService.handleReaderCode(code);
                }
                stockActivity.focusInputField();
                return Unit.INSTANCE;
            }
            default: {
                String code = (String) value;
                Intrinsics.checkNotNullParameter(code, "code");
                StockActivity stockActivity = this.activity;
                stockActivity.onBarcodeScanned(code);
                return Unit.INSTANCE;
            }
        }
    }
}
