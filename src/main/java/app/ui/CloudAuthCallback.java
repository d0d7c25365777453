package app.ui;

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

    public CloudAuthCallback(CloudActivity cloudActivity, int i) {
        this.kind = i;
        this.activity = cloudActivity;
    }

    @Override
    public void onFailure(Exception exc) {
        int i = CloudActivity.NONE;
        CloudActivity cloudActivity = activity;
        // The message can be null, and then the English text shows "null".
        String message = exc.getMessage();
        String pick = LocaleText.pick("Google bağlantısı başarısız: " + message, "Google connection failed: " + message);
        cloudActivity.showToast(pick);
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        String stringExtra;
        switch (kind) {
            case 1: {
                int i = CloudActivity.NONE;
                CloudActivity cloudActivity = activity;
                try {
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
                int i2 = CloudActivity.NONE;
                Intent intent = activityResult.getData();
                if (intent != null) {
                    stringExtra = intent.getStringExtra("authAccount");
                } else {
                    stringExtra = null;
                }
                CloudActivity cloudActivity2 = activity;
                // -1 is Activity.RESULT_OK. A cancelled pick, or a missing or empty account name,
                // changes nothing. The account is saved before authorization is requested.
                if (activityResult.getResultCode() == -1 && stringExtra != null && stringExtra.length() != 0) {
                    Intrinsics.checkNotNullParameter(cloudActivity2, "ctx");
                    cloudActivity2.getSharedPreferences("bulut", 0).edit().putString("drive_hesap", stringExtra).apply();
                    cloudActivity2.requestDriveAuthorization(stringExtra);
                    return;
                }
                return;
        }
    }
}
