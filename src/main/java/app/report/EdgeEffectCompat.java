package app.report;

import android.os.Build;
import android.widget.EdgeEffect;


/**
 * Static helpers that branch on SDK level so callers need no version checks.
 */
public abstract class EdgeEffectCompat {

    // Before API 31 the pull distance is not available, so zero is reported.
    public static float getDistance(EdgeEffect effect) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return effect.getDistance();
        }
        return 0f;
    }

    // Before API 31 the pull is applied and the requested distance is returned as consumed.
    public static float onPull(EdgeEffect effect, float deltaDistance, float displacement) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return effect.onPullDistance(deltaDistance, displacement);
        }
        effect.onPull(deltaDistance, displacement);
        return deltaDistance;
    }
}
