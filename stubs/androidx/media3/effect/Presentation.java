// Stand-in for androidx.media3 (not served): only the members the app calls.
package androidx.media3.effect;

import androidx.media3.common.Effect;

/** Scales the output frames to the requested size. */
public final class Presentation implements Effect {
    public static final int LAYOUT_SCALE_TO_FIT = 0;

    private Presentation() {}

    public static Presentation createForWidthAndHeight(int width, int height, int layout) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("width and height must be positive");
        return new Presentation();
    }
}
