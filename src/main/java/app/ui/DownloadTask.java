package app.ui;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.report.Closeables;
import app.report.LocaleText;
import c8.Unit;
import f9.OkHttpClient;
import f9.Response;
import f9.ResponseBody;
import j9.RealCall;
import p8.Function0;
import q.Request;
import q8.Intrinsics;
import q8.LongRef;
import q8.ObjectRef;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public final class DownloadTask implements Function0 {
    public final Activity activity;
    public final UpdateInfo2 info;
    public final ProgressBar progressBar;
    public final TextView statusView;
    public final g.j_2 callback;

    public DownloadTask(Activity activity, UpdateInfo2 info, ProgressBar progressBar, TextView statusView, g.j_2 callback) {
        this.activity = activity;
        this.info = info;
        this.progressBar = progressBar;
        this.statusView = statusView;
        this.callback = callback;
    }

    @Override
    public final Object c() {
        Activity activity = this.activity;
        UpdateInfo2 info = this.info;
        ProgressBar progressBar = this.progressBar;
        TextView statusView = this.statusView;
        g.j_2 callback = this.callback;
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
            a4.i_2 requestBuilder = new a4.i_2(2);
            requestBuilder.z(url);
            Request request = requestBuilder.g();
            client.getClass();
            Response response = new RealCall(client, request).c();
            try {
                int code = response.R;
                if (!response.e()) {
                    throw new RuntimeException(LocaleText.pick("Sunucu yanıtı: " + code, "Server response: " + code));
                }
                ResponseBody responseBody = response.U;
                Intrinsics.b(responseBody);
                long contentLength = responseBody.a();
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                InputStream inputStream = responseBody.k().I();
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file3);
                    try {
                        byte[] buffer = new byte[65536];
                        LongRef byteCounter = new LongRef();
                        while (true) {
                            int read = inputStream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, read);
                            messageDigest.update(buffer, 0, read);
                            byteCounter.O += read;
                            if (contentLength > 0) {
                                activity.runOnUiThread(new ProgressUpdater2(progressBar, byteCounter, contentLength, statusView));
                            }
                        }
                    } catch (Throwable t) {
                        Closeables.a(fileOutputStream, t);
                        throw t;
                    }
                    fileOutputStream.close();
                } catch (Throwable t) {
                    Closeables.a(inputStream, t);
                    throw t;
                }
                inputStream.close();
                byte[] digest = messageDigest.digest();
                Intrinsics.d(digest, "digest(...)");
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
                if (expectedHash.length() != 0 && !Intrinsics.a(hash, expectedHash)) {
                    file3.delete();
                    throw new RuntimeException(LocaleText.pick("Dosya doğrulanamadı (SHA-256 uyuşmuyor)", "File could not be verified (SHA-256 mismatch)"));
                }
            } catch (Throwable t) {
                Closeables.a(response, t);
                throw t;
            }
            response.close();
            fileRef.P = file3;
        } catch (Exception e) {
            String message = e.getMessage();
            if (message == null) {
                message = LocaleText.pick("İndirme hatası", "Download error");
            }
            messageRef.P = message;
        }
        activity.runOnUiThread(new BackgroundTask(callback, fileRef, activity, messageRef));
        return Unit.a;
    }

}
