// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

import android.util.Size;

/** A video size class: SD 480p, HD 720p, FHD 1080p, UHD 2160p. */
public final class Quality {
    public static final Quality SD = new Quality("SD", new Size(720, 480));
    public static final Quality HD = new Quality("HD", new Size(1280, 720));
    public static final Quality FHD = new Quality("FHD", new Size(1920, 1080));
    public static final Quality UHD = new Quality("UHD", new Size(3840, 2160));

    private final String name;
    private final Size size;

    private Quality(String name, Size size) {
        this.name = name;
        this.size = size;
    }

    @Override
    public String toString() {
        return name;
    }
}
