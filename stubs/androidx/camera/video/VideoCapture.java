// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraFrame;

/** The video stream of the camera, fed into its output (a Recorder). */
public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T output) {
        return new VideoCapture<>(output);
    }

    public T getOutput() {
        return output;
    }

    @Override
    public void onFrame(CameraFrame frame) {
        output.onFrame(frame);
    }
}
