// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

/** A stream of the camera: preview, analysis or video. */
public abstract class UseCase {
    /** Stand-in: the bound camera hands each frame to its use cases. */
    public abstract void onFrame(androidx.camera.core.impl.CameraFrame frame);

    /** Stand-in: the camera was unbound. */
    public void onUnbind() {
    }
}
