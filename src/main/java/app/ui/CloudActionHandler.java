package app.ui;

import android.app.PendingIntent;
import android.content.IntentSender;

import com.bradetor.kargokolay.mobil.CloudActivity;

/**
 * Kind 0 handles a sign-in result. Any other kind returns UiFactory.dp for an Integer argument; a
 * non-Integer throws ClassCastException.
 */
public final class CloudActionHandler implements p8.l_2 {
    public final CloudActivity activity;
    public final int kind;

    public CloudActionHandler(CloudActivity cloudActivity, int i) {
        this.kind = i;
        this.activity = cloudActivity;
    }

    @Override
    public final Object b(Object obj) {
        c8.i_2 unit = c8.i_2.a;
        switch (kind) {
            case 0:
                w5.a_2 signInResult = (w5.a_2) obj;
                int i = CloudActivity.NONE;
                PendingIntent pendingIntent = signInResult.T;
                // Kullanıcı onayı gerekiyorsa onay ekranı açılır.
                if (pendingIntent != null) {
                    d.d_2 resultLauncher = activity.signInLauncher;
                    q8.g_2.b(pendingIntent);
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    q8.g_2.d(intentSender, "getIntentSender(...)");
                    resultLauncher.a(new d.g_2(intentSender, null, 0, 0));
                } else {
                    // Without a pending intent no consent screen is needed, so the result is
                    // handled directly.
                    activity.onSignInResult(signInResult);
                }
                return unit;
            default:
                int intValue = ((Integer) obj).intValue();
                int i2 = CloudActivity.NONE;
                int i3 = UiFactory.colorDark;
                return UiFactory.dp(activity, intValue);
        }
    }
}
