/*
 * Dialog dismiss listener that closes the given MainActivity and every activity below it in its
 * task through finishAffinity, however the dialog is dismissed.
 */
package app.ui;

import android.content.DialogInterface;

import com.bradetor.kargokolay.mobil.MainActivity;

/** Diyalog kapanınca uygulamayı kapat. */
public final class FinishOnDismissListener implements DialogInterface.OnDismissListener {

    public final MainActivity activity;

    public FinishOnDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override public final void onDismiss(DialogInterface d) {
        activity.finishAffinity();
    }
}
