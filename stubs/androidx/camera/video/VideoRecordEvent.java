// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

/** What a recording reports to its listener: started, then finalized (with an error code or none). */
public abstract class VideoRecordEvent {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_UNKNOWN = 1;
    public static final int ERROR_INVALID_OUTPUT_OPTIONS = 5;
    public static final int ERROR_NO_VALID_DATA = 8;

    private final FileOutputOptions outputOptions;

    VideoRecordEvent(FileOutputOptions outputOptions) {
        this.outputOptions = outputOptions;
    }

    public static final class Start extends VideoRecordEvent {
        Start(FileOutputOptions o) {
            super(o);
        }
    }

    public static final class Finalize extends VideoRecordEvent {
        private final int error;
        private final Throwable cause;

        Finalize(FileOutputOptions o, int error, Throwable cause) {
            super(o);
            this.error = error;
            this.cause = cause;
        }

        public int getError() {
            return error;
        }
    }
}
