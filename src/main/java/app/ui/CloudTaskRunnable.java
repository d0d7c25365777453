/*
 * Finishes a cloud-screen task when it is run. Mode 0 shows the connection-test message in a
 * dialog. Mode 1 stores a found Drive account in the "bulut" preferences, or flags a failed lookup
 * when the email is null, and then refreshes the Drive status. It builds dialogs and updates the
 * activity's views, so it must run on the UI thread.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.bradetor.kargokolay.mobil.CloudActivity;

import app.report.LocaleText;

public final class CloudTaskRunnable implements Runnable {

    /** 0: bağlantı testi sonucunu göster, 1: Drive hesabını kaydet. */
    public final int mode;
    public final CloudActivity activity;
    public final String message;

    public CloudTaskRunnable(CloudActivity activity, String message) {
        this.mode = 0;
        this.activity = activity;
        this.message = message;
    }

    /**
     * This overload differs from the other only in argument order: a String first selects mode 1.
     */
    public CloudTaskRunnable(String email, CloudActivity activity) {
        this.mode = 1;
        this.message = email;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                    new AlertDialog.Builder(activity)
                        .setTitle(LocaleText.pick("Bağlantı testi", "Connection test"))
                        .setMessage(message)
                        .setPositiveButton(LocaleText.pick("Tamam", "OK"), null)
                        .show();
                break;
            }default:
                if (message != null) {
                    activity.accountLookupStarted = false;
                    activity.getSharedPreferences("bulut", Context.MODE_PRIVATE)
                            .edit().putString("drive_hesap", message).apply();
                    // The refresh is skipped while the activity is finishing, but the account
                    // preference is still written.
                    if (!activity.isFinishing()) activity.updateDriveStatus();
                } else {
                    activity.accountLookupFailed = true;
                    if (!activity.isFinishing()) activity.updateDriveStatus();
                }
                break;
        }
    }
}
