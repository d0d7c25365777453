package app.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Switch;

import app.report.LocaleText;
import com.bradetor.kargokolay.mobil.CloudActivity;

/**
 * Kind 0 expects the target to be a CloudActivity. Every other kind expects a Switch.
 */
public final class CloudDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CloudDialogClickListener(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.target = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (this.kind) {
            case 0:
                CloudActivity cloudActivity = (CloudActivity) this.target;
                cloudActivity.showToast(LocaleText.pick("Bağlantı kesiliyor…", "Disconnecting…"));
                // A missing or null stored account both become "", so the task always receives a
                // non-null string.
                String string = cloudActivity.getSharedPreferences("bulut", 0).getString("drive_hesap", "");
                BackgroundJob backgroundJob = new BackgroundJob(cloudActivity, string != null ? string : "", 0);
                // The toast is shown before the disconnect task is started.
                new Thread(backgroundJob::invoke).start();
                return;
            default:
                // Any non-zero kind only turns the switch off.
                Switch switchView = (Switch) this.target;
                switchView.setChecked(false);
                return;
        }
    }
}
