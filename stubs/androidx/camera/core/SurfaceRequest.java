// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.core.util.Consumer;

/** A preview's request for somewhere to show its frames. */
public final class SurfaceRequest {
    private final Size resolution;
    private volatile Consumer<Bitmap> sink;
    private volatile boolean cancelled;

    SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    /** Stand-in for provideSurface(): the pictures of the preview go to this sink. */
    public void provideFrames(Consumer<Bitmap> sink) {
        if (!cancelled) this.sink = sink;
    }

    void cancel() {
        cancelled = true;
        sink = null;
    }

    void deliver(Bitmap frame) {
        Consumer<Bitmap> s = sink;
        if (s != null) s.accept(frame);
    }
}
