/*
 * Starts an update check on a background thread using one shared OkHttpClient with a 15-second
 * connect timeout and a 60-second read timeout. Also reads the app's version name.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public abstract class UpdateChecker {
    public static final OkHttpClient client;

    /**
     * Set by the first unforced check, and nothing in this class clears it; forced checks neither
     * read nor change it.
     */
    public static volatile boolean running;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(15L, timeUnit);
        builder.readTimeout(60L, timeUnit);
        client = builder.build();
    }

    public static void check(Activity activity, boolean force) {
        // Without force, only the first call starts a check.
        if (!force) {
            if (running) return;
            running = true;
        }
        UpdateDialog updateDialog = new UpdateDialog(activity, force);
        BackgroundJob task = new BackgroundJob(activity, updateDialog, 4);
        // Starts a non-daemon thread immediately at default priority, running the BackgroundJob of
        // kind 4 that carries the UpdateDialog.
        ThreadsKt.thread(true, false, null, null, -1, task);
    }

    public static String getVersionName(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name != null) return name;
        } catch (Exception unused) {
        }
        // An empty string is returned when versionName is null or when the package lookup throws.
        return "";
    }
}
