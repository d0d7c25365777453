/*
 * Runs one of several jobs chosen by kind, casting target and payload to the types that branch
 * expects: revoking Drive access for CloudActivity, activating a license key, checking the trial,
 * exporting recordings as a shared CSV report, or, for any other kind, fetching the published
 * update info. The license, trial, Drive and update branches hand their results to the screen
 * through runOnUiThread. A caller must pair each kind with the matching activity and payload
 * types, or the cast throws ClassCastException.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.tasks.UpdateRunnable;
import app.report.BuildConfig;
import app.report.LocaleText;
import app.tasks.DeferredStep;
import com.bradetor.kargokolay.mobil.CloudActivity;
import com.bradetor.kargokolay.mobil.LicenseActivity;
import com.bradetor.kargokolay.mobil.MainActivity;
import com.bradetor.kargokolay.mobil.ReportsActivity;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class BackgroundJob implements Function0 {
    public final int kind;
    public final Activity target;
    public final Object payload;

    public BackgroundJob(Activity target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        Activity target = this.target;
        switch (kind) {
            case 0: {
                CloudActivity act = (CloudActivity) target;
                String email = (String) payload;
                // Any failure while revoking is swallowed, so the DeferredStep on the UI thread
                // runs whether or not revocation succeeded.
                try {
                    LicenseManager.revokeDriveAccess(act, email);
                } catch (Exception ignored) {
                }
                act.runOnUiThread(new DeferredStep(2, act));
                break;
            }
            case 1: {
                LicenseActivity act = (LicenseActivity) target;
                String key = (String) payload;
                // The returned error string is passed unchanged to TaskRunnable kind 2, which runs
                // on the UI thread.
                String error = LicenseApi.activate(act, key);
                act.runOnUiThread(new TaskRunnable(act, 2, error));
                break;
            }
            case 2: {
                MainActivity act = (MainActivity) target;
                Function0 cb = (Function0) payload;
                // The trial check finishes on this thread before cb is handed to TaskRunnable kind
                // 3 on the UI thread.
                LicenseApi.checkTrial(act);
                act.runOnUiThread(new TaskRunnable(act, 3, cb));
                break;
            }
            case 3: {
                ReportsActivity act = (ReportsActivity) target;
                List<RecordInfo> rows = (List<RecordInfo>) payload;
                // An empty list shows a toast and returns early, so no file is written and no
                // share sheet opens.
                if (rows.isEmpty()) {
                    Toast.makeText(act,
                            LocaleText.pick("Bu d\u00f6nemde kay\u0131t yok", "No recordings in this period"),
                            Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }
                // The Turkish locale is used unless BuildConfig.english is set. Dates come out as
                // dd.MM.yyyy and times as HH:mm:ss, both taken from the same startMs.
                Locale dateLocale;
                if (BuildConfig.english) {
                    dateLocale = Locale.ENGLISH;
                } else {
                    dateLocale = new Locale("tr");
                }
                DateFormat dateFmt = new SimpleDateFormat("dd.MM.yyyy", dateLocale);
                Locale timeLocale;
                if (BuildConfig.english) {
                    timeLocale = Locale.ENGLISH;
                } else {
                    timeLocale = new Locale("tr");
                }
                DateFormat timeFmt = new SimpleDateFormat("HH:mm:ss", timeLocale);
                // The header has seven semicolon-separated columns, matching the seven values
                // appended for each row below.
                String header = "Barkod;Tarih;Saat;S\u00fcre (sn);Boyut (MB);Ek kodlar;Dosya";
                String csvHeader = LocaleText.pick(header,
                        "Barcode;Date;Time;Duration (s);Size (MB);Extra codes;File");
                // Byte order mark so spreadsheet apps detect UTF-8
                String bom = "\ufeff";
                StringBuilder csvBuilder = new StringBuilder(bom + csvHeader + "\n");
                for (RecordInfo row : rows) {
                    csvBuilder.append(row.barcode);
                    csvBuilder.append(';');
                    csvBuilder.append(dateFmt.format(new Date(row.startMs)));
                    csvBuilder.append(';');
                    csvBuilder.append(timeFmt.format(new Date(row.startMs)));
                    csvBuilder.append(';');
                    csvBuilder.append(row.durationSec);
                    csvBuilder.append(';');
                    Locale sizeLocale;
                    if (BuildConfig.english) {
                        sizeLocale = Locale.ENGLISH;
                    } else {
                        sizeLocale = new Locale("tr");
                    }
                    // Size is formatted with one decimal in the chosen locale, e.g. 12.345 MB
                    // gives 12.3 in English and 12,3 in Turkish.
                    csvBuilder.append(String.format(sizeLocale, "%.1f", row.sizeMb));
                    csvBuilder.append(';');
                    // Extra codes are joined with " | " so they share one column, e.g. [A, B]
                    // becomes A | B.
                    csvBuilder.append(TextUtils.join(" | ", row.extras));
                    csvBuilder.append(';');
                    csvBuilder.append(row.file.getName());
                    csvBuilder.append('\n');
                }
                // The file is named rapor_ plus a yyyyMMdd_HHmm timestamp formatted with
                // Locale.US, so the digits stay ASCII. writeText overwrites, so two exports in the
                // same minute share one file.
                File outFile = new File(act.getCacheDir(),
                        "rapor_" + new SimpleDateFormat("yyyyMMdd_HHmm", Locale.US).format(new Date()) + ".csv");
                String content = csvBuilder.toString();
                FilesKt.writeText(outFile, content, Charsets.UTF_8);
                // getUriForFile throws unless a FileProvider with the authority packageName +
                // ".files" covers the cache directory.
                Uri uri = FileProvider.getUriForFile(act, act.getPackageName() + ".files", outFile);
                Intent intentSend = new Intent(Intent.ACTION_SEND);
                intentSend.setType("text/csv");
                intentSend.putExtra(Intent.EXTRA_STREAM, uri);
                // FLAG_GRANT_READ_URI_PERMISSION: without it the receiving app cannot open the
                // content URI.
                intentSend.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                act.startActivity(Intent.createChooser(intentSend,
                        LocaleText.pick("Raporu payla\u015f", "Share report")));
                break;
            }
            default: {
                // Fetch the published version info; result or error goes to the dialog on the UI thread
                UpdateDialog dialog = (UpdateDialog) payload;
                // Ref holders let the try block fill in the result or the error, which are then
                // handed to UpdateRunnable together.
                Ref.ObjectRef infoRef = new Ref.ObjectRef();
                Ref.ObjectRef errorRef = new Ref.ObjectRef();
                try {
                    Request.Builder requestBuilder = new Request.Builder();
                    // The kargokolay.update.url system property can override the URL. The ?t=
                    // timestamp makes each request URL distinct, so an HTTP cache cannot answer
                    // with an earlier copy.
                    requestBuilder.url(System.getProperty("kargokolay.update.url", "https://updates.example/software/mobil/guncelleme/version.json") + "?t=" + System.currentTimeMillis());
                    Request request = requestBuilder.build();
                    OkHttpClient client = UpdateChecker.client;
                    Response response = client.newCall(request).execute();
                    try {
                        // A non-2xx status becomes an error that carries the code, e.g. 404 gives
                        // "Server response: 404".
                        if (!response.isSuccessful()) {
                            errorRef.element = LocaleText.pick("Sunucu yan\u0131t\u0131: " + response.code(),
                                    "Server response: " + response.code());
                        } else {
                            ResponseBody body = response.body();
                            Intrinsics.checkNotNull(body);
                            String bodyStr = body.string();
                            JSONObject json = new JSONObject(bodyStr);
                            // latest_version_code and download_url are required: getLong and
                            // getString throw when they are missing, and that ends in the outer
                            // catch as a connection error. The other fields fall back to empty
                            // strings, or to 0 for min_version_code.
                            long latestCode = json.getLong("latest_version_code");
                            String name = json.optString("latest_version");
                            long minCode = json.optLong("min_version_code", 0L);
                            String url = json.getString("download_url");
                            String sha256 = json.optString("sha256");
                            // Lowercasing with Locale.ROOT keeps the result independent of the
                            // device locale.
                            String lowerSha = sha256.toLowerCase(Locale.ROOT);
                            String changelog = json.optString("changelog");
                            infoRef.element = new UpdateDetails(latestCode, name, minCode, url, lowerSha, changelog);
                        }
                    } catch (Throwable t) {
                        // On failure the response is closed before the exception is rethrown to
                        // the outer catch. On success it is closed just below.
                        CloseableKt.closeFinally(response, t);
                        throw t;
                    }
                    response.close();
                } catch (Exception e) {
                    errorRef.element = LocaleText.pick("Ba\u011flan\u0131lamad\u0131: " + e.getMessage(),
                            "Could not connect: " + e.getMessage());
                }
                // This runs on both the success path and the failure path, so the dialog always
                // gets whichever of infoRef or errorRef was filled.
                target.runOnUiThread(new UpdateRunnable(dialog, infoRef, errorRef, 3));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
