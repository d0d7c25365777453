package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.bradetor.kargokolay.mobil.Logs;
import com.bradetor.kargokolay.mobil.RescueActivity;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records an uncaught exception in cokme.log (external files folder), opens the rescue screen in
 * its own process unless the user silenced it ("rescue"/"quiet_until"), then hands the exception
 * on to the previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Context context;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.previous = previous;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable error) {
        try {
            StringWriter trace = new StringWriter();
            error.printStackTrace(new PrintWriter(trace));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
            Logs.INSTANCE.append(context, "cokme.log", "=== " + time + " · " + UpdateChecker.getVersionName(context)
                    + " · Android " + Build.VERSION.RELEASE + " · " + Build.MANUFACTURER + " " + Build.MODEL
                    + " · " + thread.getName() + "\n" + trace + "\n", null);
            long quietUntil = context.getSharedPreferences("rescue", Context.MODE_PRIVATE).getLong("quiet_until", 0L);
            if (System.currentTimeMillis() >= quietUntil) {
                context.startActivity(new Intent(context, RescueActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        } catch (Throwable t) {
            Log.e("CrashHandler", "crash report failed", t);
        }
        if (previous != null) previous.uncaughtException(thread, error);
    }
}
