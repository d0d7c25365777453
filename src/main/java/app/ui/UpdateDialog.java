/*
 * Receives the outcome of an update check, either UpdateDetails or an error text, and decides what
 * to show. With no details, a toast appears only when forced is set. A version code no newer than
 * the installed one shows an up-to-date toast, again only when forced. A newer code opens a dialog
 * whose Update button passes the details to ClickHandler kind 5.
 */
package app.ui;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.report.LocaleText;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

public final class UpdateDialog implements Function2 {
    public final boolean forced;
    public final Activity activity;

    public UpdateDialog(Activity activity, boolean forced) {
        this.forced = forced;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object update, Object errorMessage) {
        boolean forced = this.forced;
        Activity activity = this.activity;
        UpdateDetails info = (UpdateDetails) update;
        String error = (String) errorMessage;
        // When no details arrived and forced is false, UpdateChecker.running is cleared and
        // nothing is shown.
        if (info == null) {
            if (!forced) {
                UpdateChecker.running = false;
            }
            if (forced) {
                String message;
                if (error != null) {
                    message = error;
                } else {
                    message = LocaleText.pick("Kontrol edilemedi", "Could not check");
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        } else {
            long current = 0;
            try {
                // If the package lookup fails, current stays 0, so any published code above 0
                // counts as newer.
                current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).getLongVersionCode();
            } catch (Exception ignored) {
            }
            // Example: with installed 12 and published 12, the up-to-date toast shows. Published
            // 14 opens the dialog, which is marked required when min_version_code is above 12.
            if (info.code <= current) {
                if (forced) {
                    Toast.makeText(activity,
                            LocaleText.pick("G\u00fcncel s\u00fcr\u00fcm\u00fc kullan\u0131yorsunuz ("
                                    + UpdateChecker.getVersionName(activity) + ")",
                                    "You're on the latest version (" + UpdateChecker.getVersionName(activity) + ")"),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                // An installed version below the minimum makes the update mandatory
                boolean required = current < info.minCode;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String title = LocaleText.pick(
                        "Yeni s\u00fcr\u00fcm: ".concat(info.name),
                        "New version: ".concat(info.name));
                builder.setTitle(title);
                // Release notes that are not blank come first, followed by a blank line, then the
                // current version name, with the required notice appended last.
                String body =
                        (!StringsKt.isBlank(info.notes) ? info.notes.concat("\n\n") : "")
                        + LocaleText.pick("Mevcut s\u00fcr\u00fcm: ".concat(UpdateChecker.getVersionName(activity)),
                                "Current version: ".concat(UpdateChecker.getVersionName(activity)))
                        + (required
                                ? LocaleText.pick("\n\nBu g\u00fcncelleme zorunludur.", "\n\nThis update is required.")
                                : "");
                builder.setMessage(body);
                builder.setPositiveButton(LocaleText.pick("G\u00fcncelle", "Update"),
                        new ClickHandler(activity, info, 5));
                // A required update has no Cancel button and cannot be dismissed with back or an
                // outside touch, so the dialog closes only through Update.
                if (required) {
                    builder.setCancelable(false);
                } else {
                    builder.setNegativeButton(LocaleText.pick("Vazge\u00e7", "Cancel"), null);
                }
                builder.show();
            }
        }
        return Unit.INSTANCE;
    }
}
