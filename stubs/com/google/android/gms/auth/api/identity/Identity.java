// Stand-in for Google Play services' Identity API (play-services-auth): the real client talks to Play
// services on the device, which this build can't have. Only the members the app calls.
package com.google.android.gms.auth.api.identity;

import android.content.Context;

public final class Identity {
    private Identity() {
    }

    public static AuthorizationClient getAuthorizationClient(Context context) {
        return new AuthorizationClient(context);
    }
}
