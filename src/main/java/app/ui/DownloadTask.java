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
import java.util.Arrays;

public final class DownloadTask implements Function0<Unit> {
    public final Activity activity;
    public final UpdateDetails info;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final AlertDialog callback;

    public DownloadTask(Activity activity, UpdateDetails info, ProgressBar progressBar, TextView statusView, AlertDialog callback) {
        this.activity = activity;
        this.info = info;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        Activity activity = this.activity;
        UpdateDetails info = this.info;
        ProgressBar progressBar = this.progressBar;
        TextView statusView = this.statusView;
        AlertDialog callback = this.callback;
        ObjectRef fileRef = new ObjectRef();
        ObjectRef messageRef = new ObjectRef();
        try {
            File cacheDir = activity.getCacheDir();
            File file = new File(cacheDir, "guncelleme");
            file.mkdirs();
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    file2.delete();
                }
            }
            String version = info.name;
            String expectedHash = info.sha256;
            File file3 = new File(file, "KargoKolayMobil_" + version + ".apk");
            OkHttpClient client = UpdateChecker.client;
            String url = info.url;
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            try (Response response = client.newCall(request).execute()) {
                int code = response.code();
                if (!response.isSuccessful()) {
                    throw new RuntimeException(LocaleText.pick("Sunucu yanıtı: " + code, "Server response: " + code));
                }
                ResponseBody responseBody = response.body();
                Intrinsics.checkNotNull(responseBody);
                long contentLength = responseBody.contentLength();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                try (InputStream inputStream = responseBody.byteStream();
                     FileOutputStream fileOutputStream = new FileOutputStream(file3)) {
                    byte[] buffer = new byte[65536];
                    LongRef byteCounter = new LongRef();
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                        messageDigest.update(buffer, 0, read);
                        byteCounter.element += read;
                        if (contentLength > 0) {
                            activity.runOnUiThread(new DownloadProgressUpdater(progressBar, byteCounter, contentLength, statusView));
                        }
                    }
                }
                byte[] digest = messageDigest.digest();
                Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                // Hex-encode the digest
                StringBuilder sb = new StringBuilder();
                sb.append((CharSequence) "");
                int length = digest.length;
                int count = 0;
                int i = 0;
                while (i < length) {
                    byte b = digest[i];
                    count++;
                    if (count > 1) {
                        sb.append((CharSequence) "");
                    }
                    Object[] args = {Byte.valueOf(b)};
                    sb.append((CharSequence) String.format("%02x", Arrays.copyOf(args, 1)));
                    i++;
                }
                sb.append((CharSequence) "");
                String hash = sb.toString();
                if (expectedHash.length() != 0 && !Intrinsics.areEqual(hash, expectedHash)) {
                    file3.delete();
                    throw new RuntimeException(LocaleText.pick("Dosya doğrulanamadı (SHA-256 uyuşmuyor)", "File could not be verified (SHA-256 mismatch)"));
                }
            }
            fileRef.element = file3;
        } catch (Exception e) {
            String message = e.getMessage();
            if (message == null) {
                message = LocaleText.pick("İndirme hatası", "Download error");
            }
            messageRef.element = message;
        }
        activity.runOnUiThread(new BackgroundTask(callback, fileRef, activity, messageRef));
        return Unit.INSTANCE;
    }

}
