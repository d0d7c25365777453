/*
 * Each call casts the stored activity to the type its kind expects, so pairing kind 0 or 1 with
 * any other activity throws ClassCastException when invoked rather than at construction.
 */
package app.ui;

import android.app.Activity;

import com.bradetor.kargokolay.mobil.KvkkActivity;
import com.bradetor.kargokolay.mobil.ReportsActivity;

import kotlin.jvm.functions.Function0;

/**
 * Kinds 0 and 1 return the content column of a Kvkk or Reports activity. Any other kind reports fully
 * drawn and returns null.
 */
public final class ActivityReportSupplier implements Function0<Object> {
    public final int kind;
    public final Activity activity;

    public ActivityReportSupplier(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Activity activity = this.activity;
        switch (kind) {
            case 0:
                KvkkActivity kvkkActivity = (KvkkActivity) activity;
                return UiFactory.createColumn(kvkkActivity);
            case 1:
                ReportsActivity reportsActivity = (ReportsActivity) activity;
                return UiFactory.createColumn(reportsActivity);
            default:
                // No state guards this call, so every invocation of a default-kind supplier
                // reports fully drawn again.
                activity.reportFullyDrawn();
                return null;
        }
    }
}
