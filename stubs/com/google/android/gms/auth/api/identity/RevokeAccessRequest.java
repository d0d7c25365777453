// Stand-in for Google Play services' RevokeAccessRequest (play-services-auth 21; not in the served 20.7.0):
// the account and the scopes whose grant is taken back. Only the members the app calls.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public final class RevokeAccessRequest {
    private final List<Scope> scopes;
    private final Account account;

    private RevokeAccessRequest(List<Scope> scopes, Account account) {
        this.scopes = scopes;
        this.account = account;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public Account getAccount() {
        return account;
    }

    public static final class Builder {
        private List<Scope> scopes = new ArrayList<>();
        private Account account;

        public Builder setScopes(List<Scope> scopes) {
            this.scopes = new ArrayList<>(scopes);
            return this;
        }

        public Builder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public RevokeAccessRequest build() {
            if (account == null) {
                throw new IllegalArgumentException("account cannot be null");
            }
            if (scopes.isEmpty()) {
                throw new IllegalArgumentException("scopes cannot be null or empty");
            }
            return new RevokeAccessRequest(scopes, account);
        }
    }
}
