/*
 * Handles a confirmation dialog's button in one of two ways, chosen by kind. Kind 0 treats the
 * target as a CloudActivity. It shows a disconnecting toast and starts a BackgroundJob with the
 * account stored under "drive_hesap" in the "bulut" preferences. Any other kind treats the target
 * as a Switch and unchecks it.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Switch;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.CloudActivity;

public final class CloudDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CloudDialogClickListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                CloudActivity cloudActivity = (CloudActivity) this.target;
                cloudActivity.showToast(LocaleText.pick("Bağlantı kesiliyor…", "Disconnecting…"));
                String account = cloudActivity.getSharedPreferences("bulut", Context.MODE_PRIVATE).getString("drive_hesap", "");
                // A null preference value becomes the empty string, so the job always receives a
                // non-null account.
                BackgroundJob disconnectJob = new BackgroundJob(cloudActivity, account != null ? account : "", 0);
                // The job runs on a new thread, so the click returns at once and the work stays
                // off the UI thread.
                new Thread(disconnectJob::invoke).start();
                return;
            default:
                Switch switchView = (Switch) this.target;
                switchView.setChecked(false);
                return;
        }
    }
}
