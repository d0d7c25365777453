/*
 * Downloads the update package described by UpdateDetails into a cleared cache folder, checks it
 * against the expected SHA-256 and reports progress along the way. invoke does blocking network
 * and file I/O itself and touches views only through runOnUiThread. It posts one
 * DownloadProgressUpdater per chunk while the size is known, then a single BackgroundTask with the
 * dialog and two result holders. Exactly one holder is filled: fileRef with the finished file on
 * success, or messageRef with an error text when any step throws.
 */
package app.ui;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.report.LocaleText;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.LongRef;
import kotlin.jvm.internal.Ref.ObjectRef;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class DownloadTask implements Function0<Unit> {
    public final Activity activity;
    public final UpdateDetails info;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final AlertDialog progressDialog;

    public DownloadTask(Activity activity, UpdateDetails info, ProgressBar progressBar, TextView statusView, AlertDialog progressDialog) {
        this.activity = activity;
        this.info = info;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.progressDialog = progressDialog;
    }

    @Override
    public final Unit invoke() {
        Activity activity = this.activity;
        UpdateDetails info = this.info;
        ProgressBar progressBar = this.progressBar;
        TextView statusView = this.statusView;
        AlertDialog progressDialog = this.progressDialog;
        ObjectRef fileRef = new ObjectRef();
        ObjectRef messageRef = new ObjectRef();
        try {
            File cacheDir = activity.getCacheDir();
            File updateDir = new File(cacheDir, "guncelleme");
            updateDir.mkdirs();
            File[] oldFiles = updateDir.listFiles();
            // Files left by earlier downloads are deleted first; listFiles returns null when the
            // folder cannot be listed, which skips this cleanup.
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
            String version = info.name;
            String expectedHash = info.sha256;
            // The name embeds info.name, so a name of 2.1 gives KargoKolayMobil_2.1.apk.
            File apkFile = new File(updateDir, "KargoKolayMobil_" + version + ".apk");
            OkHttpClient client = UpdateChecker.client;
            String url = info.url;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            try (Response response = client.newCall(request).execute()) {
                int code = response.code();
                // Any status outside 2xx aborts with the code in the message, which the catch
                // below places in messageRef.
                if (!response.isSuccessful()) {
                    throw new RuntimeException(LocaleText.pick("Sunucu yanıtı: " + code, "Server response: " + code));
                }
                ResponseBody responseBody = response.body();
                Intrinsics.checkNotNull(responseBody);
                // contentLength is -1 when the server sends no length, which turns progress
                // reporting off.
                long contentLength = responseBody.contentLength();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                try (InputStream inputStream = responseBody.byteStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(apkFile)) {
                    byte[] buffer = new byte[65536];
                    LongRef byteCounter = new LongRef();
                    while (true) {
                        // Each chunk of up to 64 KiB is written and hashed in the same pass, so
                        // the digest covers exactly the bytes on disk.
                        int read = inputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        messageDigest.update(buffer, 0, read);
                        byteCounter.element += read;
                        if (contentLength > 0) {
                            // Every updater gets the same LongRef, so it shows the running total
                            // at the moment it runs on the UI thread rather than when it was
                            // posted.
                            activity.runOnUiThread(new DownloadProgressUpdater(progressBar, byteCounter, contentLength, statusView));
                        }
                    }
                }
                byte[] digest = messageDigest.digest();
                Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                // Hex-encode the digest
                StringBuilder sb = new StringBuilder();
                sb.append("");
                int length = digest.length;
                int count = 0;
                int i = 0;
                while (i < length) {
                    byte b = digest[i];
                    count++;
                    if (count > 1) {
                        sb.append("");
                    }
                    sb.append(String.format("%02x", b));
                    i++;
                }
                sb.append("");
                String hash = sb.toString();
                // An empty expected hash skips the check; otherwise the match is exact string
                // equality against this lowercase form. The file is deleted after its stream has
                // closed, and the exception is then reported like any other failure.
                if (expectedHash.length() != 0 && !Intrinsics.areEqual(hash, expectedHash)) {
                    apkFile.delete();
                    throw new RuntimeException(LocaleText.pick("Dosya doğrulanamadı (SHA-256 uyuşmuyor)", "File could not be verified (SHA-256 mismatch)"));
                }
            }
            fileRef.element = apkFile;
        } catch (Exception e) {
            String message = e.getMessage();
            // Exceptions with no message still produce a readable error, which keeps messageRef
            // non-null on every failure.
            if (message == null) {
                message = LocaleText.pick("İndirme hatası", "Download error");
            }
            messageRef.element = message;
        }
        // Posted after both outcomes, so the dialog and the result are handled in one place on the
        // UI thread.
        activity.runOnUiThread(new BackgroundTask(progressDialog, fileRef, activity, messageRef));
        return Unit.INSTANCE;
    }

}
