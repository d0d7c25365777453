/*
 * Runs one cloud-settings action per instance, picked by kind when invoke() is called, so a single
 * Function0 class serves CloudActivity as button handler, background task and view builder. Kinds
 * 1 and 2 make blocking network calls and pass their result to the UI thread through runOnUiThread
 * with a CloudTaskRunnable. Kind 6 saves settings and starts kind 1 on a new thread. The other
 * kinds open dialogs or the account picker, show toasts, save settings or start an immediate sync.
 * Kind 0 returns what UiFactory.createColumn returns, and every other kind returns Unit.
 */
package app.ui;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.report.LocaleText;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.bradetor.kargokolay.mobil.CloudActivity;
import com.bradetor.kargokolay.mobil.CloudSync;
import com.bradetor.kargokolay.mobil.DriveUploader;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class CloudActions implements Function0 {
    /**
     * Selects the branch in invoke(): 0 builds the column, 1 tests the connection, 2 looks up the
     * account e-mail, 3 opens the account picker, 4 shows the disconnect dialog, 5 and 6 save (6
     * also tests), and any other value saves and syncs.
     */
    public final int kind;
    public final CloudActivity activity;

    public CloudActions(CloudActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        CloudActivity activity = this.activity;
        switch (kind) {
            case 0:
                return UiFactory.createColumn(activity);
            case 1:
                // Connection test: it uses the shared CloudSyncHelper client and calls execute()
                // synchronously, so it blocks on network I/O and belongs on a worker thread such
                // as the one kind 6 starts.
                OkHttpClient client = CloudSyncHelper.httpClient;
                SharedPreferences cloudPrefs = activity.getSharedPreferences("bulut", Context.MODE_PRIVATE);
                // A missing provider key defaults to webdav, and any stored value other than
                // exactly "drive" also takes the WebDAV path.
                String provider = cloudPrefs.getString("saglayici", "webdav");

                if (provider == null) {
                    provider = "webdav";
                }

                String msg;

                if (provider.equals("drive")) {
                    try {
                        // prepare() signals success with null, and a non-null string it returns is
                        // shown to the user as it is; a thrown exception becomes an error message
                        // carrying its text.
                        String result = new DriveUploader(activity).prepare();

                        if (result == null) {
                            result = LocaleText.pick("Google Drive ba\u011flant\u0131s\u0131 ba\u015far\u0131l\u0131 \u2713 (klas\u00f6r: Kargo Kolay)", "Google Drive connection successful \u2713 (folder: Kargo Kolay)");
                        }

                        msg = result;
                    } catch (Exception e) {
                        msg = LocaleText.pick("Hata: " + e.getMessage(), "Error: " + e.getMessage());
                    }
                } else {
                    SharedPreferences prefs = activity.getSharedPreferences("bulut", Context.MODE_PRIVATE);
                    String url = prefs.getString("url", "");

                    if (url == null) {
                        url = "";
                    }

                    // A blank or whitespace-only address stops here without sending any request;
                    // for example, "   " gives the empty-address message.
                    if (StringsKt.isBlank(url)) {
                        msg = LocaleText.pick("Sunucu adresi bo\u015f", "Server address is empty");
                    } else {
                        try {
                            Request.Builder requestBuilder = new Request.Builder();
                            SharedPreferences requestPrefs = activity.getSharedPreferences("bulut", Context.MODE_PRIVATE);
                            String serverUrl = requestPrefs.getString("url", "");

                            if (serverUrl == null) {
                                serverUrl = "";
                            }

                            requestBuilder.url(StringsKt.trimEnd(serverUrl, new char[]{'/'}) + "/");
                            // PROPFIND with Depth 0 and no body asks only about the collection
                            // itself, which checks the address and the credentials in one small
                            // request.
                            requestBuilder.method("PROPFIND", null);
                            requestBuilder.header("Depth", "0");
                            requestBuilder.header("Authorization", CloudSyncHelper.buildAuthHeader(activity));
                            Request request = requestBuilder.build();
                            Response response = client.newCall(request).execute();

                            try {
                                int code = response.code();

                                // 207 Multi-Status is the usual WebDAV answer to PROPFIND, so it
                                // counts as success alongside 200. 401 and 403 report a credential
                                // error, 404 reports a bad address, and any other code is shown
                                // bare; for example, 500 gives "Server response: 500".
                                if (code == 200 || code == 207) {
                                    msg = LocaleText.pick("Ba\u011flant\u0131 ba\u015far\u0131l\u0131 \u2713", "Connection successful \u2713");
                                } else if (code == 401 || code == 403) {
                                    msg = LocaleText.pick("Kullan\u0131c\u0131 ad\u0131 veya parola hatal\u0131 (" + code + ")", "Wrong username or password (" + code + ")");
                                } else if (code == 404) {
                                    msg = LocaleText.pick("Adres bulunamad\u0131 (404). WebDAV adresini kontrol edin", "Address not found (404). Check the WebDAV address");
                                } else {
                                    msg = LocaleText.pick("Sunucu yan\u0131t\u0131: " + code, "Server response: " + code);
                                }
                            } catch (Throwable t) {
                                // closes the response while keeping the original failure
                                CloseableKt.closeFinally(response, t);
                                throw t;
                            }

                            response.close();
                        } catch (Exception ex) {
                            // Catches network failures and anything rethrown above, so msg is
                            // assigned on every path before the UI hand-off.
                            msg = LocaleText.pick("Ba\u011flan\u0131lamad\u0131: " + ex.getMessage(), "Could not connect: " + ex.getMessage());
                        }
                    }
                }
                // Views may only be touched from the main thread, so the text is posted there
                // rather than shown from this worker.
                activity.runOnUiThread(new CloudTaskRunnable(activity, msg));
                return unit;
            case 2:
                String email = null;
                // Looks up the account e-mail, first from the silent authorization result and then
                // from the Drive about endpoint. email stays null if authorization returns null,
                // no e-mail is found or any request fails.
                AuthorizationResult authorization = LicenseManager.authorizeSilently(activity, "");

                if (authorization != null) {
                    GoogleSignInAccount account = authorization.toGoogleSignInAccount();
                    String accountEmail = null;

                    if (account != null) {
                        accountEmail = account.getEmail();

                        // An empty e-mail string is treated like a missing one, so the Drive
                        // fallback still runs.
                        if (accountEmail != null && accountEmail.length() <= 0) {
                            accountEmail = null;
                        }
                    }

                    if (accountEmail != null) {
                        email = accountEmail;
                    } else {
                        // without an account e-mail, ask Drive for it with the access token
                        String accessToken = authorization.getAccessToken();

                        if (accessToken != null) {
                            try {
                                // Builds a separate client for this one request, with a 15-second
                                // connect timeout and a 30-second read timeout, instead of using
                                // the shared client.
                                OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                                TimeUnit timeUnit = TimeUnit.SECONDS;
                                clientBuilder.connectTimeout(15L, timeUnit);
                                clientBuilder.readTimeout(30L, timeUnit);
                                OkHttpClient driveClient = clientBuilder.build();
                                Request.Builder requestBuilder = new Request.Builder();
                                // The base URL can be replaced through a JVM system property and
                                // otherwise is the public Google APIs host. The fields parameter
                                // limits the reply to the user's emailAddress.
                                requestBuilder.url(System.getProperty("kargokolay.drive.url", "https://www.googleapis.com").concat("/drive/v3/about?fields=user(emailAddress)"));
                                requestBuilder.header("Authorization", "Bearer ".concat(accessToken));
                                Request request = requestBuilder.build();
                                Response driveResponse = driveClient.newCall(request).execute();
                                String found;

                                try {
                                    // A non-2xx status, a missing user object or an empty
                                    // emailAddress each leave found null; for example,
                                    // {"user":{"emailAddress":""}} gives null.
                                    if (driveResponse.isSuccessful()) {
                                        ResponseBody body = driveResponse.body();
                                        JSONObject user = new JSONObject(body.string()).optJSONObject("user");

                                        if (user != null) {
                                            found = user.optString("emailAddress", "");

                                            if (found == null || found.length() <= 0) {
                                                found = null;
                                            }
                                        } else {
                                            found = null;
                                        }
                                    } else {
                                        found = null;
                                    }
                                } catch (Throwable t) {
                                    CloseableKt.closeFinally(driveResponse, t);
                                    throw t;
                                }

                                driveResponse.close();
                                email = found;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                // email may still be null here; the runnable receives it on the UI thread either
                // way.
                activity.runOnUiThread(new CloudTaskRunnable(email, activity));
                return unit;
            case 3:
                try {
                    // Opens the system account chooser limited to Google accounts. If launching it
                    // throws, the code falls back to requestDriveAuthorization with an empty
                    // string.
                    activity.accountPickerLauncher.launch(AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null));
                } catch (Exception e) {
                    activity.requestDriveAuthorization("");
                }
                return unit;
            case 4:
                // Only the positive button acts, through CloudDialogClickListener kind 0. The null
                // negative listener just dismisses the dialog.
                new AlertDialog.Builder(activity).setTitle(LocaleText.pick("Ba\u011flant\u0131y\u0131 kes", "Disconnect"))
                        .setMessage(LocaleText.pick("Google Drive ba\u011flant\u0131s\u0131 kesilecek ve izin geri al\u0131nacak. Drive'daki mevcut yedekleriniz S\u0130L\u0130NMEZ. Tekrar ba\u011fland\u0131\u011f\u0131n\u0131zda hesab\u0131 yeniden se\u00e7ebilirsiniz.", "The Google Drive connection will be cut and the permission revoked. Your existing backups in Drive are NOT deleted. When you connect again you can pick the account again.")) //NON-NLS
                        .setPositiveButton(LocaleText.pick("Ba\u011flant\u0131y\u0131 kes", "Disconnect"), new CloudDialogClickListener(activity, 0)) //NON-NLS
                        .setNegativeButton(LocaleText.pick("Vazge\u00e7", "Cancel"), null)
                        .show();
                return unit;
            case 5:
                activity.saveSettings(true);
                return unit;
            case 6:
                activity.saveSettings(false);
                // Kind 1 reads the provider and URL from the bulut preferences rather than from
                // the form fields, so saving comes before the test starts.
                Toast.makeText(activity, LocaleText.pick("Test ediliyor...", "Testing..."), Toast.LENGTH_SHORT).show();
                // Kotlin's thread() starts a new non-daemon thread at once, with no name and
                // default priority, and runs the kind-1 connection test on it.
                ThreadsKt.thread(true, false, null, null, -1, new CloudActions(activity, 1));
                return unit;
            default:
                activity.saveSettings(false);

                CompoundButton autoUploadSwitch = activity.swEnabled;

                // A manual sync starts only while the automatic-upload switch is on; otherwise a
                // long toast asks the user to turn it on first.
                if (!autoUploadSwitch.isChecked()) {
                    Toast.makeText(activity, LocaleText.pick("\u00d6nce \"Buluta otomatik y\u00fckle\"yi a\u00e7\u0131n", "Turn on \"Upload to the cloud automatically\" first"), Toast.LENGTH_LONG).show();
                } else {
                    // The one-off sync runs under the same network constraint as the periodic one. The
                    // request is enqueued as unique work named "bulut_simdi" (replacing a waiting one),
                    // so it is tracked under that single name.
                    CloudSync.INSTANCE.syncNow(activity);

                    Toast.makeText(activity, LocaleText.pick("Senkronizasyon ba\u015flat\u0131ld\u0131", "Sync started"), Toast.LENGTH_SHORT).show();
                }
                return unit;
        }
    }
}
