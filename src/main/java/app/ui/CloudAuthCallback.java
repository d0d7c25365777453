/*
 * Handles the outcomes of the Google sign-in flow for the cloud screen. onFailure turns any failed
 * task into a localized toast that carries the exception message. onActivityResult branches on
 * kind. Kind 1 reads the authorization result from a returned consent intent and passes it to
 * onSignInResult. Any other kind reads a picked account name, stores it under drive_hesap in the
 * bulut preferences, and then asks the activity for Drive authorization for that account.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.bradetor.kargokolay.mobil.CloudActivity;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.tasks.OnFailureListener;

import app.report.LocaleText;
import kotlin.jvm.internal.Intrinsics;

public final class CloudAuthCallback implements OnFailureListener, ActivityResultCallback<ActivityResult> {
    public final CloudActivity activity;
    public final int kind;

    public CloudAuthCallback(CloudActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onFailure(Exception e) {
        CloudActivity cloudActivity = activity;
        String message = e.getMessage();
        String text = LocaleText.pick("Google bağlantısı başarısız: " + message, "Google connection failed: " + message);
        cloudActivity.showToast(text);
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        String account;
        switch (kind) {
            case 1: {
                CloudActivity cloudActivity = activity;
                try {
                    // Any exception while extracting the result is caught below and shown as a
                    // permission-not-granted toast, so onSignInResult only receives a result that
                    // was read successfully.
                    cloudActivity.onSignInResult(Identity.getAuthorizationClient(cloudActivity).getAuthorizationResultFromIntent(activityResult.getData()));
                    return;
                } catch (Exception e) {
                    String message = e.getMessage();
                    cloudActivity.showToast(LocaleText.pick("Google izni verilmedi: " + message, "Google permission not granted: " + message));
                    return;
                }
            }
            default:
                // Seçilen hesap kaydedilir ve Drive yetkisi istenir.
                Intent intent = activityResult.getData();
                if (intent != null) {
                    // authAccount is the extra that account pickers use for the chosen account
                    // name. A null data intent leaves account null, which the check below rejects.
                    account = intent.getStringExtra("authAccount");
                } else {
                    account = null;
                }
                CloudActivity cloudActivity = activity;
                // A cancelled pick, or a missing or empty account name, changes nothing. The account
                // is saved before authorization is requested.
                if (activityResult.getResultCode() == Activity.RESULT_OK && account != null && account.length() != 0) {
                    Intrinsics.checkNotNullParameter(cloudActivity, "ctx");
                    // apply writes to disk asynchronously, but the in-memory preferences already
                    // hold the account when requestDriveAuthorization runs on the next line.
                    cloudActivity.getSharedPreferences("bulut", Context.MODE_PRIVATE).edit().putString("drive_hesap", account).apply();
                    cloudActivity.requestDriveAuthorization(account);
                    return;
                }
                return;
        }
    }
}
