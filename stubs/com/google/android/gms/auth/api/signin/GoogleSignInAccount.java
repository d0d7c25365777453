// Stand-in for Google Play services' GoogleSignInAccount (play-services-auth): the signed-in account of an
// authorization result. Only the members the app calls.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public final class GoogleSignInAccount {
    private final String email;
    private final String accountName;

    public GoogleSignInAccount(String email, String accountName) {
        this.email = email;
        this.accountName = accountName;
    }

    /** Null unless an e-mail scope was granted. */
    public String getEmail() {
        return email;
    }

    public Account getAccount() {
        return accountName == null ? null : new Account(accountName, "com.google");
    }
}
