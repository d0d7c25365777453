package app.ui;

import android.content.Intent;

import com.bradetor.kargokolay.mobil.CloudActivity;

import app.report.LocaleText;

public final class CloudAuthCallback implements w6.c_2, d.b_2 {
    public final CloudActivity activity;
    public final int kind;

    public CloudAuthCallback(CloudActivity cloudActivity, int i) {
        this.kind = i;
        this.activity = cloudActivity;
    }

    @Override
    public void I(Exception exc) {
        int i = CloudActivity.NONE;
        CloudActivity cloudActivity = activity;
        // The message can be null, and then the English text shows "null".
        String message = exc.getMessage();
        String pick = LocaleText.pick(q.t_2.c("Google bağlantısı başarısız: ", message), "Google connection failed: " + message);
        cloudActivity.showToast(pick);
    }

    @Override
    public void t(Object obj) {
        String stringExtra;
        d.a_2 activityResult = (d.a_2) obj;
        switch (kind) {
            case 1: {
                int i = CloudActivity.NONE;
                CloudActivity cloudActivity = activity;
                try {
                    cloudActivity.onSignInResult(new n6.b_2(cloudActivity, new w5.b_2()).d(activityResult.P));
                    return;
                } catch (Exception e) {
                    String message = e.getMessage();
                    cloudActivity.showToast(LocaleText.pick(q.t_2.c("Google izni verilmedi: ", message), "Google permission not granted: " + message));
                    return;
                }
            }
            default:
                // Seçilen hesap kaydedilir ve Drive yetkisi istenir.
                int i2 = CloudActivity.NONE;
                Intent intent = activityResult.P;
                if (intent != null) {
                    stringExtra = intent.getStringExtra("authAccount");
                } else {
                    stringExtra = null;
                }
                CloudActivity cloudActivity2 = activity;
                // -1 is Activity.RESULT_OK. A cancelled pick, or a missing or empty account name,
                // changes nothing. The account is saved before authorization is requested.
                if (activityResult.O == -1 && stringExtra != null && stringExtra.length() != 0) {
                    q8.g_2.e(cloudActivity2, "ctx");
                    cloudActivity2.getSharedPreferences("bulut", 0).edit().putString("drive_hesap", stringExtra).apply();
                    cloudActivity2.requestDriveAuthorization(stringExtra);
                    return;
                }
                return;
        }
    }
}
