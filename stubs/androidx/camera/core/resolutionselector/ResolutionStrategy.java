// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core.resolutionselector;

import android.util.Size;

/** The size a stream asks for, and which way it may fall back. */
public final class ResolutionStrategy {
    public static final int FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER = 1;

    private final Size boundSize;
    private final int fallbackRule;

    public ResolutionStrategy(Size boundSize, int fallbackRule) {
        this.boundSize = boundSize;
        this.fallbackRule = fallbackRule;
    }

    public Size getBoundSize() {
        return boundSize;
    }
}
