// Stand-in for Google Play services' AuthorizationResult (play-services-auth): either an access token with
// the granted scopes, or a pending intent to the consent screen. Only the members the app calls.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;

public final class AuthorizationResult {
    private final String accessToken;
    private final List<String> grantedScopes;
    private final String accountName;
    private final PendingIntent pendingIntent;

    AuthorizationResult(String accessToken, List<String> grantedScopes, String accountName, PendingIntent pendingIntent) {
        this.accessToken = accessToken;
        this.grantedScopes = grantedScopes;
        this.accountName = accountName;
        this.pendingIntent = pendingIntent;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getGrantedScopes() {
        return grantedScopes;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public boolean hasResolution() {
        return pendingIntent != null;
    }

    /**
     * The signed-in account of a granted result (null without a token). As with Google, its e-mail is
     * known only when an e-mail scope was granted; a Drive-only grant leaves it null.
     */
    public GoogleSignInAccount toGoogleSignInAccount() {
        if (accessToken == null) {
            return null;
        }
        boolean emailGranted = grantedScopes.contains("email")
                || grantedScopes.contains("https://www.googleapis.com/auth/userinfo.email");
        String name = accountName == null || accountName.isEmpty() ? null : accountName;
        return new GoogleSignInAccount(emailGranted ? name : null, name);
    }
}
