/*
 * The three Object slots mean different things per kind, and run casts them to match. In kind 2,
 * download runs on the calling thread and posts each new percentage through
 * DeferredActionRunnable. At the end it posts one Runnable that dismisses the progress dialog and
 * either starts the installer or shows the error. Any kind other than 2 takes the update-dialog
 * path.
 */
package app.tasks;

import android.app.AlertDialog;

import com.bradetor.kargokolay.mobil.RescueActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import app.ui.BackgroundTask;
import app.ui.DeferredActionRunnable;
import app.ui.RescueCancelListener;
import app.ui.RescueDialogClickListener;
import app.ui.ResultMapper;
import app.ui.UpdateChecker;
import app.ui.UpdateDialog;
import app.ui.UpdateInfo;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Ref.ObjectRef;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Update steps, chosen by kind. Kind 2 (rescue screen, on its own thread): downloads the offered
 * package with the percentage in the progress dialog, checks its SHA-256 and hands it to the
 * installer, or reports the failure. Kind 3 (UI thread): gives the fetched version info or the
 * error to the update dialog.
 */
public final class UpdateRunnable implements Runnable {
    /**
     * For kind 2 these are RescueActivity, UpdateInfo and AlertDialog. Otherwise target is an
     * UpdateDialog and info and extra are ObjectRef holders.
     */
    public final Object target;
    public final Object info;
    public final Object extra;
    public final int kind;

    public UpdateRunnable(Object target, Object info, Object extra, int kind) {
        this.target = target;
        this.info = info;
        this.extra = extra;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                download((RescueActivity) target, (UpdateInfo) info, (AlertDialog) extra);
                return;
            // Every kind except 2 lands here. The ObjectRef elements are unwrapped and passed to
            // the dialog as they are.
            default:
                ((UpdateDialog) target).invoke(((ObjectRef) info).element, ((ObjectRef) extra).element);
                return;
        }
    }

    private static void download(final RescueActivity act, UpdateInfo upd, final AlertDialog progress) {
        File file = null;
        String error = null;
        try {
            // The cache folder is emptied first so earlier packages do not pile up. A failed
            // delete is ignored.
            File dir = new File(act.getCacheDir(), "guncelleme");
            dir.mkdirs();
            File[] old = dir.listFiles();
            if (old != null) {
                for (File f : old) f.delete();
            }
            File apk = new File(dir, "KargoKolayMobil_" + upd.name + ".apk");
            Request request = new Request.Builder().url(upd.url).build();
            try (Response response = UpdateChecker.client.newCall(request).execute()) {
                // A non-2xx status becomes an exception whose localized message is later shown as
                // the error.
                if (!response.isSuccessful()) {
                    throw new RuntimeException(RescueActivity.localize("Sunucu yanıtı: " + response.code(), "Server response: " + response.code()));
                }
                ResponseBody body = response.body();
                // contentLength is -1 when the length is unknown. The percentage then stays 0 for
                // the whole download.
                long total = body.contentLength();
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[65536];
                    long done = 0;
                    int shown = -1;
                    int read;
                    while ((read = in.read(buffer)) >= 0) {
                        out.write(buffer, 0, read);
                        md.update(buffer, 0, read);
                        done += read;
                        // done*100 is long arithmetic, so large files cannot overflow. For
                        // example, 65536 bytes of 2000000 gives 6553600/2000000 = 3 after
                        // truncation.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        // The message changes only when the percentage does ("%0" .. "%100").
                        if (percent != shown) {
                            shown = percent;
                            // The dialog can only be touched on the UI thread. Because shown
                            // starts at -1, the first chunk always posts.
                            act.runOnUiThread(new DeferredActionRunnable(percent, 0, progress));
                        }
                    }
                }
                // The digest bytes are joined with no separator through ResultMapper(5), and the
                // result is compared case-insensitively below.
                String hash = ArraysKt.joinToString(md.digest(), "", "", "", -1, "...", new ResultMapper(5));
                // An empty sha256 in version.json skips the check, as on the about screen.
                if (upd.sha256.length() != 0 && !hash.equalsIgnoreCase(upd.sha256)) {
                    // The unverified file is removed before the failure is thrown.
                    apk.delete();
                    throw new RuntimeException(RescueActivity.localize("Dosya doğrulanamadı (SHA-256 uyuşmuyor)", "File could not be verified (SHA-256 mismatch)"));
                }
            }
            // Reached only after a successful response and a passed or skipped hash check.
            file = apk;
        } catch (Exception e) {
            // An exception without a message falls back to a generic localized text.
            error = e.getMessage() != null ? e.getMessage() : RescueActivity.localize("İndirme hatası", "Download error");
        }
        // Copied to finals for the UI-thread Runnable. Exactly one of result and message ends up
        // non-null.
        final File result = file;
        final String message = error;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // dismiss can throw if the dialog's window is already gone. That is ignored so
                    // the outcome is still handled.
                    progress.dismiss();
                } catch (Exception ignored) {
                }
                // Nothing is started or shown once the activity is finishing.
                if (act.isFinishing()) return;
                if (result != null) {
                    // The installer is started with the downloaded file, and the rescue screen
                    // closes behind it.
                    act.startActivity(BackgroundTask.installIntent(act, result));
                    act.finish();
                    return;
                }
                // Closing the report closes the rescue screen.
                new AlertDialog.Builder(act)
                        .setTitle(RescueActivity.localize("Güncelleme yapılamadı", "Update failed"))
                        .setMessage(message)
                        .setPositiveButton(RescueActivity.localize("Tamam", "OK"), new RescueDialogClickListener(act, 0))
                        .setOnCancelListener(new RescueCancelListener(act, 0))
                        .show();
            }
        });
    }
}
