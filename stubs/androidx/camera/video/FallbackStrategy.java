// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

/** Where to fall back when the asked quality is not supported. */
public final class FallbackStrategy {
    private final Quality quality;
    private final boolean lowerFirst;

    private FallbackStrategy(Quality quality, boolean lowerFirst) {
        this.quality = quality;
        this.lowerFirst = lowerFirst;
    }

    public static FallbackStrategy lowerQualityOrHigherThan(Quality quality) {
        return new FallbackStrategy(quality, true);
    }
}
