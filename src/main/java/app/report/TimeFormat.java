/*
 * Formats a duration as zero-padded hours:minutes:seconds.milliseconds, peeling off each unit in
 * turn.
 */
package app.report;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class TimeFormat {

    public static String formatDuration(long millis) {
        // The argument is treated as microseconds, so 1,500,000 becomes 1500 ms and prints
        // 00:00:01.500.
        long ms = TimeUnit.MICROSECONDS.toMillis(millis);
        long hours = TimeUnit.MILLISECONDS.toHours(ms);
        long min = TimeUnit.MILLISECONDS.toMinutes(ms - TimeUnit.HOURS.toMillis(hours));
        long sec = TimeUnit.MILLISECONDS.toSeconds(ms - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(min));
        long restMillis = ms - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(min) - TimeUnit.SECONDS.toMillis(sec);
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", hours, min, sec, restMillis);
    }
}
