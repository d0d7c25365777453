// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

import androidx.camera.core.impl.CameraFrame;

/** Where a VideoCapture sends its frames. */
public interface VideoOutput {
    /** Stand-in: one frame of the bound camera. */
    void onFrame(CameraFrame frame);
}
