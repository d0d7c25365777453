/*
 * Handles RescueActivity dialog buttons. Kinds 0 and 1 behave as in RescueCancelListener: kind 0
 * just finishes, and kind 1 sets quiet_until 30 minutes ahead and then finishes. Any other kind
 * opens the system screen for letting this package install unknown apps, then finishes.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bradetor.kargokolay.mobil.RescueActivity;
import kotlin.jvm.internal.Intrinsics;

public final class RescueDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final RescueActivity activity;

    public RescueDialogClickListener(RescueActivity rescueActivity, int kind) {
        this.kind = kind;
        this.activity = rescueActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        RescueActivity rescueActivity = this.activity;
        switch (this.kind) {
            case 0:
                rescueActivity.finish();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(rescueActivity, "ctx");
                rescueActivity.getSharedPreferences("rescue", Context.MODE_PRIVATE).edit().putLong("quiet_until", System.currentTimeMillis() + 1800000).apply();
                rescueActivity.finish();
                return;
            default:
                // The "package:" URI limits the settings screen to this app. The activity finishes
                // right after launching it and gets no result back.
                rescueActivity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + rescueActivity.getPackageName())));
                rescueActivity.finish();
                return;
        }
    }
}
