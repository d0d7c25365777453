// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.util.Size;

import androidx.camera.core.impl.CameraFrame;

/** The live picture, shown wherever a SurfaceProvider (a PreviewView) takes it. */
public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private SurfaceProvider provider;
    private SurfaceRequest request;
    private Bitmap lastShown;

    Preview() {
    }

    /** A new provider gets a fresh request; null detaches the preview from any view. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        synchronized (this) {
            if (surfaceProvider == provider) return;
            if (request != null) request.cancel();
            provider = surfaceProvider;
            request = surfaceProvider == null ? null : new SurfaceRequest(new Size(1280, 960));
            lastShown = null;
        }
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested(request);
    }

    @Override
    public void onFrame(CameraFrame frame) {
        SurfaceRequest r;
        synchronized (this) {
            // The view repaints only when the picture in front of the lens changes.
            if (request == null || frame.getScene() == lastShown) return;
            lastShown = frame.getScene();
            r = request;
        }
        r.deliver(frame.getScene());
    }

    @Override
    public void onUnbind() {
        synchronized (this) {
            lastShown = null;
        }
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
