// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.effects;

import android.graphics.Canvas;
import android.util.Size;

/** One frame given to an overlay's draw listener: the canvas drawn over the picture. */
public final class Frame {
    private final Canvas overlayCanvas;
    private final Size size;
    private final long timestampNanos;

    Frame(Canvas overlayCanvas, Size size, long timestampNanos) {
        this.overlayCanvas = overlayCanvas;
        this.size = size;
        this.timestampNanos = timestampNanos;
    }

    public Canvas getOverlayCanvas() {
        return overlayCanvas;
    }

    public Size getSize() {
        return size;
    }
}
