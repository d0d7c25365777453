// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.core;

import android.media.Image;

/** One analysis frame; it must be closed before the camera hands over the next one. */
public interface ImageProxy extends AutoCloseable {
    @ExperimentalGetImage
    Image getImage();

    ImageInfo getImageInfo();

    int getWidth();

    int getHeight();

    int getFormat();

    @Override
    void close();
}
