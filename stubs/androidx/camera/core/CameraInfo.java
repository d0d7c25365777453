// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

import androidx.lifecycle.LiveData;

public interface CameraInfo {
    /** Opening, open, closed, with the error that closed it. */
    LiveData<CameraState> getCameraState();
}
