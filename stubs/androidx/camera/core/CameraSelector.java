// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

/** Which lens to bind. The stand-in has one camera, the back one. */
public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();

    private CameraSelector() {
    }
}
