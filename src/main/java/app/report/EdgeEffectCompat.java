package app.report;

import android.os.Build;
import android.widget.EdgeEffect;

import y1.d_2;
import y1.e_2;

/**
 * Static helpers that branch on SDK level so callers need no version checks.
 */
public abstract class EdgeEffectCompat {

    // Before API 31 the pull distance is not available, so zero is reported.
    public static float getDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return e_2.b(effect);
        }
        return 0f;
    }

    // Before API 31 the pull is applied and the requested distance is returned as consumed.
    public static float onPull(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return e_2.c(effect, deltaDistance, displacement);
        }
        d_2.a(effect, deltaDistance, displacement);
        return deltaDistance;
    }
}
