// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

/** Focus (AF) and exposure (AE) on a point. */
public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 1 << 1;

    private final MeteringPoint point;
    private final int modes;
    private final boolean autoCancel;

    FocusMeteringAction(Builder b) {
        this.point = b.point;
        this.modes = b.modes;
        this.autoCancel = b.autoCancel;
    }

    public static final class Builder {
        final MeteringPoint point;
        final int modes;
        boolean autoCancel = true;

        public Builder(MeteringPoint point, int modes) {
            this.point = point;
            this.modes = modes;
        }

        public Builder disableAutoCancel() {
            autoCancel = false;
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
