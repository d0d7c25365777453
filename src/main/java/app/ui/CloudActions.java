package app.ui;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.report.LocaleText;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.bradetor.kargokolay.mobil.CloudActivity;
import com.bradetor.kargokolay.mobil.SyncWorker;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Each instance runs one cloud action chosen by kind. Kinds 1 and 2 make HTTP calls and hand their
 * result to the UI only through runOnUiThread, so they are run away from the main thread. Kind 6
 * starts kind 1 that way.
 */
public final class CloudActions implements p8.a_2 {
    public final int kind;
    public final CloudActivity activity;

    public CloudActions(CloudActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object c() {
        int i = this.kind;
        c8.i_2 unit = c8.i_2.a;
        CloudActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = CloudActivity.NONE;
                int actionKind = ActivityActions.KIND;
                return ActivityActions.run(activity);
            case 1:
                int i3 = CloudActivity.NONE;
                f9.r_2 client = CloudSyncHelper.httpClient;
                SharedPreferences sp1 = activity.getSharedPreferences("bulut", 0);
                // The provider defaults to "webdav". Any stored value other than "drive" takes the
                // WebDAV path.
                String provider = sp1.getString("saglayici", "webdav");

                if (provider == null) {
                    provider = "webdav";
                }

                String msg;

                if (provider.equals("drive")) {
                    try {
                        String result = new a4.i_2(activity).b();

                        // A null result from the Drive check counts as success. Any non-null text
                        // is shown as it is.
                        if (result == null) {
                            result = LocaleText.pick("Google Drive ba\u011flant\u0131s\u0131 ba\u015far\u0131l\u0131 \u2713 (klas\u00f6r: Kargo Kolay)", "Google Drive connection successful \u2713 (folder: Kargo Kolay)");
                        }

                        msg = result;
                    } catch (Exception e) {
                        msg = LocaleText.pick(q.t_2.c("Hata: ", e.getMessage()), "Error: " + e.getMessage());
                    }
                } else {
                    SharedPreferences prefs = activity.getSharedPreferences("bulut", 0);
                    String url = prefs.getString("url", "");

                    if (url == null) {
                        url = "";
                    }

                    // A blank server address produces a message and no request is sent.
                    if (w8.e_2.r(url)) {
                        msg = LocaleText.pick("Sunucu adresi bo\u015f", "Server address is empty");
                    } else {
                        try {
                            a4.i_2 requestBuilder = new a4.i_2(2);
                            SharedPreferences prf = activity.getSharedPreferences("bulut", 0);
                            String u = prf.getString("url", "");

                            if (u == null) {
                                u = "";
                            }

                            requestBuilder.z(w8.e_2.y(u, '/') + "/");
                            // PROPFIND with Depth 0 asks only about the collection itself and not
                            // its children, which keeps the test request small.
                            requestBuilder.s("PROPFIND", null);
                            requestBuilder.r("Depth", "0");
                            requestBuilder.r("Authorization", CloudSyncHelper.buildAuthHeader(activity));
                            q.x0_2 request = requestBuilder.g();
                            f9.w_2 response = new j9.i_2(client, request).c();

                            try {
                                int code = response.R;

                                // 207 Multi-Status is the normal WebDAV answer to PROPFIND. A
                                // plain 200 is accepted as well.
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
                                r6.ld.a(response, t);
                                throw t;
                            }

                            // On the normal path the response is closed here. On a failure it is
                            // closed in the catch above and the exception is rethrown, which turns
                            // it into the "could not connect" message below.
                            response.close();
                        } catch (Exception ex) {
                            msg = LocaleText.pick(q.t_2.c("Ba\u011flan\u0131lamad\u0131: ", ex.getMessage()), "Could not connect: " + ex.getMessage());
                        }
                    }
                }
                // Every outcome of the test, including errors, reaches the UI through this single
                // post.
                activity.runOnUiThread(new Arabic(activity, msg));
                return unit;
            case 2:
                int i4 = CloudActivity.NONE;
                String email = null;
                w5.a_2 authorization = LicenseManager.authorizeDrive(activity, "");

                if (authorization != null) {
                    GoogleSignInAccount acct = authorization.S;
                    String em1 = null;

                    if (acct != null) {
                        em1 = acct.R;

                        // An empty account e-mail is treated the same as a missing one.
                        if (em1 != null && em1.length() <= 0) {
                            em1 = null;
                        }
                    }

                    if (em1 != null) {
                        email = em1;
                    } else {
                        // without an account e-mail, ask Drive for it with the access token
                        String tok = authorization.P;

                        if (tok != null) {
                            try {
                                f9.q_2 b = new f9.q_2();
                                TimeUnit timeUnit = TimeUnit.SECONDS;
                                b.a(15L);
                                b.b(30L);
                                f9.r_2 driveClient = new f9.r_2(b);
                                a4.i_2 requestBuilder = new a4.i_2(2);
                                // The fields parameter limits the Drive about request to the
                                // user's e-mail address.
                                requestBuilder.z("https://www.googleapis.com".concat("/drive/v3/about?fields=user(emailAddress)"));
                                requestBuilder.r("Authorization", "Bearer ".concat(tok));
                                q.x0_2 request = requestBuilder.g();
                                f9.w_2 resp = new j9.i_2(driveClient, request).c();
                                String found;

                                try {
                                    // A failed response, a missing user object or an empty
                                    // emailAddress all leave the e-mail null.
                                    if (resp.e()) {
                                        f9.y_2 body = resp.U;
                                        JSONObject user = new JSONObject(body.y()).optJSONObject("user");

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
                                } catch (Throwable e2) {
                                    r6.ld.a(resp, e2);
                                    throw e2;
                                }

                                resp.close();
                                email = found;
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                // email is null when authorization failed, no address was found, or the lookup
                // threw. Its exception is dropped silently.
                activity.runOnUiThread(new Arabic(email, activity));
                return unit;
            case 3:
                int i5 = CloudActivity.NONE;
                try {
                    // The account picker offers only "com.google" accounts. If the chooser cannot
                    // be launched, this falls back to requesting Drive authorization directly.
                    activity.permissionLauncher.a(AccountManager.newChooseAccountIntent(null, null, new String[] { "com.google" }, null, null, null, null));
                } catch (Exception e) {
                    activity.requestDriveAuthorization("");
                }
                return unit;
            case 4:
                int i6 = CloudActivity.NONE;
                // The disconnect runs only from the positive button. Cancel just closes the
                // dialog.
                new AlertDialog.Builder(activity).setTitle(LocaleText.pick("Ba\u011flant\u0131y\u0131 kes", "Disconnect"))
                        .setMessage(LocaleText.pick("Google Drive ba\u011flant\u0131s\u0131 kesilecek ve izin geri al\u0131nacak. Drive'daki mevcut yedekleriniz S\u0130L\u0130NMEZ. Tekrar ba\u011fland\u0131\u011f\u0131n\u0131zda hesab\u0131 yeniden se\u00e7ebilirsiniz.", "The Google Drive connection will be cut and the permission revoked. Your existing backups in Drive are NOT deleted. When you connect again you can pick the account again.")) //NON-NLS
                        .setPositiveButton(LocaleText.pick("Ba\u011flant\u0131y\u0131 kes", "Disconnect"), new ArrayUtilsKt(activity, 0)) //NON-NLS
                        .setNegativeButton(LocaleText.pick("Vazge\u00e7", "Cancel"), null)
                        .show();
                return unit;
            case 5:
                int i7 = CloudActivity.NONE;
                activity.saveSettings(true);
                return unit;
            case 6:
                int i8 = CloudActivity.NONE;
                // The settings are saved before the test because kind 1 reads the provider and URL
                // back from the "bulut" preferences.
                activity.saveSettings(false);
                Toast.makeText(activity, LocaleText.pick("Test ediliyor...", "Testing..."), 0).show();
                new g8.a_2(new CloudActions(activity, 1)).start();
                return unit;
            default:
                int i9 = CloudActivity.NONE;
                activity.saveSettings(false);

                CompoundButton compoundButton = activity.swEnabled;

                // A manual sync is refused unless the automatic upload switch is on. Only a long
                // toast is shown in that case.
                if (!compoundButton.isChecked()) {
                    Toast.makeText(activity, LocaleText.pick("\u00d6nce \"Buluta otomatik y\u00fckle\"yi a\u00e7\u0131n", "Turn on \"Upload to the cloud automatically\" first"), 1).show();
                } else {
                    f9.r_2 sharedClient = CloudSyncHelper.httpClient;
                    j4.m_2 builder = new u4.s_2(SyncWorker.class);
                    // The one-off sync runs under the constraints CloudSyncHelper builds for this
                    // activity.
                    u4.d_2 constraints = CloudSyncHelper.buildConstraints(activity);
                    ((d5.o_2) builder.b_3).j = constraints;
                    u4.t_2 workRequest = (u4.t_2) builder.b();
                    v4.p_2 workManager = v4.p_2.b(activity);
                    List list = Collections.singletonList(workRequest);
                    // The request is enqueued as unique work named "bulut_simdi", so it is tracked
                    // under that single name.
                    new v4.l_2(workManager, "bulut_simdi", 1, list, 0).a();

                    Toast.makeText(activity, LocaleText.pick("Senkronizasyon ba\u015flat\u0131ld\u0131", "Sync started"), 0).show();
                }
                return unit;
        }
    }
}
