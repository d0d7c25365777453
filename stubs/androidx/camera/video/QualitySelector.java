// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

/** The quality a recorder asks for, with its fallback. */
public final class QualitySelector {
    private final Quality quality;
    private final FallbackStrategy fallback;

    private QualitySelector(Quality quality, FallbackStrategy fallback) {
        this.quality = quality;
        this.fallback = fallback;
    }

    public static QualitySelector from(Quality quality, FallbackStrategy fallbackStrategy) {
        if (quality == null) throw new NullPointerException("quality cannot be null");
        return new QualitySelector(quality, fallbackStrategy);
    }

    @Override
    public String toString() {
        return "QualitySelector{" + quality + "}";
    }
}
