package app.ui;

import com.bradetor.kargokolay.mobil.KvkkActivity;
import com.bradetor.kargokolay.mobil.ReportsActivity;

/**
 * Kinds 0 and 1 return the AppPrefs of a Kvkk or Reports activity. Any other kind reports fully
 * drawn and returns null.
 */
public final class ActivityReportSupplier implements p8.a_2 {
    public final int kind;
    public final f2.q_2 activity;

    public ActivityReportSupplier(f2.q_2 activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object c() {
        int kind = this.kind;
        b.k_2 componentActivity = this.activity;
        switch (kind) {
            case 0:
                // The cast throws ClassCastException if the kind does not match the activity's
                // actual type.
                KvkkActivity kvkkActivity = (KvkkActivity) componentActivity;
                int kvkkMarker = KvkkActivity.INIT_MARKER;
                int prefsMarker = AppPrefs.INIT_MARKER;
                return AppPrefs.of(kvkkActivity);
            case 1:
                ReportsActivity reportsActivity = (ReportsActivity) componentActivity;
                int reportsMarker = ReportsActivity.INIT_MARKER;
                int prefsMarker2 = AppPrefs.INIT_MARKER;
                return AppPrefs.of(reportsActivity);
            default:
                componentActivity.reportFullyDrawn();
                return null;
        }
    }
}
