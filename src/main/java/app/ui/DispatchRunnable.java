/*
 * Runs on the UI thread to show the outcome of a license check on a LicenseActivity. Only kind 0
 * acts: it clears the activity's check flag, redraws the screen, and, unless silent, shows a toast
 * with either a status line or the error text.
 */
package app.ui;

import android.widget.Toast;

import com.bradetor.kargokolay.mobil.LicenseActivity;

import app.report.LocaleText;

/** Lisans denetiminin sonucunu ekrana yansıtır. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean silent;
    public final Object payload;

    public DispatchRunnable(int kind, Object target, Object payload, boolean silent) {
        this.kind = kind;
        this.target = target;
        this.silent = silent;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LicenseActivity ui = (LicenseActivity) target;
                boolean s = silent;
                String error = (String) payload;
                // Cleared before the finishing test, so the flag is reset even when nothing is
                // redrawn.
                ui.checkStarted = false;
                if (!ui.isFinishing()) {
                    ui.render();
                    if (!s) {
                        // A null payload means success; any other string goes through
                        // errorMessage. Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(ui, error == null ? LocaleText.pick("Durum güncellendi", "Status updated") : LicenseActivity.errorMessage(error), 1).show();
                    }
                }
                return;
            default:
                return;
        }
    }
}
