// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    /** Focuses and meters on the action's point; the future completes when the lens has settled. */
    ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action);
}
