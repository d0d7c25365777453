package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;

import app.report.LocaleText;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * UI step after an update download: closes the progress dialog, then hands the verified package
 * to the installer, or reports why there is none (a failed download or a SHA-256 mismatch).
 */
public final class BackgroundTask implements Runnable {
    public final Dialog dialog;
    public final ObjectRef file;
    public final Activity activity;
    public final ObjectRef message;

    public BackgroundTask(Dialog dialog, ObjectRef file, Activity activity, ObjectRef message) {
        this.dialog = dialog;
        this.file = file;
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        Activity act = this.activity;
        try {
            dialog.dismiss();
        } catch (Exception ignored) {
        }
        if (act.isFinishing()) return;
        File apk = (File) file.element;
        if (apk == null) {
            new AlertDialog.Builder(act)
                    .setTitle(LocaleText.pick("Güncelleme yapılamadı", "Update failed"))
                    .setMessage((String) message.element)
                    .setPositiveButton(LocaleText.pick("Tamam", "OK"), null)
                    .show();
            return;
        }
        act.startActivity(installIntent(act, apk));
    }

    /** The installer's intent for a downloaded package, shared through the app's FileProvider. */
    public static Intent installIntent(Activity act, File apk) {
        Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".files", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The installer runs in its own task and may read the package through the URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
