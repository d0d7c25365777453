// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();

    long getTimestamp();
}
