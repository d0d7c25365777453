// Stand-in for Google Play services' AuthorizationClient (play-services-auth): the real one asks Play
// services on the device. Here the grants live in this app's own "gms_auth_standin" preferences: a request
// that is already granted gets its access token at once, one that is not gets a pending intent to the
// stand-in consent screen (ConsentActivity), whose answer getAuthorizationResultFromIntent reads.
// Only the members the app calls.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class AuthorizationClient {
    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_SCOPES = "scopes";
    static final String EXTRA_TOKEN = "token";

    private final Context context;

    AuthorizationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<AuthorizationResult> authorize(AuthorizationRequest request) {
        ArrayList<String> wanted = new ArrayList<>();
        for (Scope s : request.getRequestedScopes()) {
            wanted.add(s.getScopeUri());
        }
        Account account = request.getAccount();
        // Without an account the last account that granted access answers, as Play services does.
        String name = account != null ? account.name : store(context).getString("last", null);
        String grant = name == null ? null : store(context).getString("grant:" + name, null);
        if (grant != null) {
            String[] parts = grant.split("\n", 2);
            List<String> granted = Arrays.asList(parts[1].split(" "));
            if (granted.containsAll(wanted)) {
                return Tasks.forResult(new AuthorizationResult(parts[0], granted, name, null));
            }
        }
        Intent consent = new Intent(context, ConsentActivity.class)
                .putExtra(EXTRA_ACCOUNT, account != null ? account.name : null)
                .putStringArrayListExtra(EXTRA_SCOPES, wanted);
        PendingIntent pi = PendingIntent.getActivity(context, 0, consent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(new AuthorizationResult(null, Collections.<String>emptyList(), null, pi));
    }

    public AuthorizationResult getAuthorizationResultFromIntent(Intent data) throws ApiException {
        String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            throw new ApiException(Status.RESULT_CANCELED);
        }
        ArrayList<String> scopes = data.getStringArrayListExtra(EXTRA_SCOPES);
        return new AuthorizationResult(token, scopes != null ? scopes : Collections.<String>emptyList(),
                data.getStringExtra(EXTRA_ACCOUNT), null);
    }

    public Task<Void> revokeAccess(RevokeAccessRequest request) {
        String name = request.getAccount().name;
        SharedPreferences.Editor e = store(context).edit().remove("grant:" + name);
        if (name.equals(store(context).getString("last", null))) {
            e.remove("last");
        }
        e.apply();
        return Tasks.forResult(null);
    }

    /** The user allowed access on the consent screen: a new token for the account (may be ""). */
    static String grant(Context context, String accountName, List<String> scopes) {
        String name = accountName != null ? accountName : "";
        // The token names its account, so the Drive replacement server can answer "about" for it.
        String token = "ya29.ki." + Base64.encodeToString(name.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + "." + UUID.randomUUID().toString().replace("-", "");
        store(context).edit().putString("grant:" + name, token + "\n" + String.join(" ", scopes))
                .putString("last", name).apply();
        return token;
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("gms_auth_standin", Context.MODE_PRIVATE);
    }
}
