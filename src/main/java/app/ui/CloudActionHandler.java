/*
 * Runs one of two callback bodies chosen by kind. Kind 0 takes an authorization result. If the
 * result holds a pending intent, it launches that consent screen through the activity's sign-in
 * launcher; if not, it hands the result straight to the activity. Any other kind converts an
 * Integer dp value through UiFactory.dp for the activity.
 */
package app.ui;

import android.app.PendingIntent;
import android.content.IntentSender;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import com.bradetor.kargokolay.mobil.CloudActivity;
import com.google.android.gms.auth.api.identity.AuthorizationResult;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CloudActionHandler {
    public final CloudActivity activity;
    public final int kind;

    public CloudActionHandler(CloudActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Returns Unit for kind 0 and the UiFactory.dp result otherwise. The value must be an
     * AuthorizationResult or an Integer to match the kind, or the cast throws ClassCastException.
     */
    public final Object invoke(Object value) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                AuthorizationResult signInResult = (AuthorizationResult) value;
                PendingIntent pendingIntent = signInResult.getPendingIntent();
                // Kullanıcı onayı gerekiyorsa onay ekranı açılır.
                if (pendingIntent != null) {
                    ActivityResultLauncher<IntentSenderRequest> resultLauncher = activity.signInLauncher;
                    Intrinsics.checkNotNull(pendingIntent);
                    IntentSender intentSender = pendingIntent.getIntentSender();
                    Intrinsics.checkNotNullExpressionValue(intentSender, "getIntentSender(...)");
                    // The request has no fill-in intent and zero flag mask and values, so the
                    // sender starts exactly as the pending intent was built. Its outcome goes to
                    // the callback registered with signInLauncher.
                    resultLauncher.launch(new IntentSenderRequest.Builder(intentSender).setFillInIntent(null).setFlags(0, 0).build());
                } else {
                    activity.onSignInResult(signInResult);
                }
                return unit;
            default:
                int dp = ((Integer) value).intValue();
                return UiFactory.dp(activity, dp);
        }
    }
}
