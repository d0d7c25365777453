package app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Dialog button that opens a settings screen. Kind 1 (the update's permission dialog) opens this
 * app's "install unknown apps" entry, so the user can allow installs from it and try again.
 */
public final class EmailOrSettingsClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int kind;

    public EmailOrSettingsClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The "package:" URI opens this app's own entry on that settings screen.
        activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                Uri.parse("package:" + activity.getPackageName())));
    }
}
