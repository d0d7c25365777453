// Stand-in for Google Play services' AuthorizationRequest (play-services-auth): the scopes asked for and
// the account they are asked of. Only the members the app calls.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public final class AuthorizationRequest {
    private final List<Scope> requestedScopes;
    private final Account account;

    private AuthorizationRequest(List<Scope> requestedScopes, Account account) {
        this.requestedScopes = requestedScopes;
        this.account = account;
    }

    public static Builder builder() {
        return new Builder();
    }

    public List<Scope> getRequestedScopes() {
        return requestedScopes;
    }

    public Account getAccount() {
        return account;
    }

    public static final class Builder {
        private List<Scope> scopes = new ArrayList<>();
        private Account account;

        public Builder setRequestedScopes(List<Scope> requestedScopes) {
            if (requestedScopes == null || requestedScopes.isEmpty()) {
                throw new IllegalArgumentException("requestedScopes cannot be null or empty");
            }
            this.scopes = new ArrayList<>(requestedScopes);
            return this;
        }

        public Builder setAccount(Account account) {
            this.account = account;
            return this;
        }

        public AuthorizationRequest build() {
            return new AuthorizationRequest(scopes, account);
        }
    }
}
