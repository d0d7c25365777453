/*
 * Handles a RescueActivity dialog being cancelled. Every kind finishes the activity. Kind 1 first
 * stores a "quiet_until" time in the "rescue" preferences.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.bradetor.kargokolay.mobil.RescueActivity;
import kotlin.jvm.internal.Intrinsics;

public final class RescueCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final RescueActivity activity;

    public RescueCancelListener(RescueActivity rescueActivity, int kind) {
        this.kind = kind;
        this.activity = rescueActivity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        RescueActivity rescueActivity = this.activity;
        switch (this.kind) {
            case 0:
                rescueActivity.finish();
                return;
            case 1:
                // quiet_until is the current time plus 1,800,000 ms, which is 30 minutes. apply
                // writes asynchronously, so finish runs without waiting for the disk.
                Intrinsics.checkNotNullParameter(rescueActivity, "ctx");
                rescueActivity.getSharedPreferences("rescue", Context.MODE_PRIVATE).edit().putLong("quiet_until", System.currentTimeMillis() + 1800000).apply();
                rescueActivity.finish();
                return;
            default:
                rescueActivity.finish();
                return;
        }
    }
}
