// Stand-in for Google Play services' consent screen (play-services-auth shows it in Play services): says
// which app asks for what access to which account; "Allow" grants it (AuthorizationClient keeps the grant
// and hands back a new access token), "Cancel" returns nothing.
package com.google.android.gms.auth.api.identity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public final class ConsentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String given = getIntent().getStringExtra(AuthorizationClient.EXTRA_ACCOUNT);
        if (given == null) {
            // No account named: the first Google account on the device is the one asked.
            Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
            given = accounts.length > 0 ? accounts[0].name : null;
        }
        final String account = given;
        final ArrayList<String> scopes = getIntent().getStringArrayListExtra(AuthorizationClient.EXTRA_SCOPES);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout col = new LinearLayout(this);
        col.setOrientation(LinearLayout.VERTICAL);
        col.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(this);
        text.setTextSize(16f);
        text.setText(getApplicationInfo().loadLabel(getPackageManager()) + " wants access to your Google Account"
                + (account != null ? "\n" + account : "") + "\n\n" + String.join("\n", scopes));
        col.addView(text);
        Button allow = new Button(this);
        allow.setText("Allow");
        allow.setOnClickListener(v -> {
            String token = AuthorizationClient.grant(this, account, scopes);
            setResult(RESULT_OK, new Intent().putExtra(AuthorizationClient.EXTRA_TOKEN, token)
                    .putExtra(AuthorizationClient.EXTRA_ACCOUNT, account)
                    .putStringArrayListExtra(AuthorizationClient.EXTRA_SCOPES, scopes));
            finish();
        });
        col.addView(allow);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        col.addView(cancel);
        setContentView(col);
    }
}
