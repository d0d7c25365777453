// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

/** A bound camera: its state and its controls. */
public interface Camera {
    CameraInfo getCameraInfo();

    CameraControl getCameraControl();
}
