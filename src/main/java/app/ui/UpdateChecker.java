package app.ui;

import android.app.Activity;
import android.content.Context;

import f9.q_2;
import f9.r_2;
import q8.Intrinsics;

import java.util.concurrent.TimeUnit;

public abstract class UpdateChecker {
    public static final r_2 client;

    public static volatile boolean running;

    static {
        q_2 builder = new q_2();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.a(15L);
        builder.b(60L);
        client = new r_2(builder);
    }

    /**
     * Without force, only the first call starts a check, and this method never clears running.
     * With force, a check always starts and the flag is left untouched.
     */
    public static void check(Activity activity, boolean force) {
        // Without force, only the first call starts a check.
        if (!force) {
            if (running) return;
            running = true;
        }
        UpdateDialog updateDialog = new UpdateDialog(activity, force);
        BackgroundTask2 task = new BackgroundTask2(activity, updateDialog, 4);
        new g8.a_2(task).start();
    }

    public static String getVersionName(Context context) {
        Intrinsics.e(context, "ctx");
        try {
            // Returns "" when the package info cannot be read or versionName is null.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name != null) return name;
        } catch (Exception unused) {
        }
        return "";
    }
}
