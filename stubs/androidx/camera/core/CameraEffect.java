// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

/** An effect applied to the streams named by its targets. */
public abstract class CameraEffect {
    public static final int VIDEO_CAPTURE = 1 << 1;

    private final int targets;

    protected CameraEffect(int targets) {
        this.targets = targets;
    }

    public int getTargets() {
        return targets;
    }

    /** Stand-in: the bound camera hands each frame of a targeted stream to the effect. */
    public abstract void onFrame(androidx.camera.core.impl.CameraFrame frame);
}
