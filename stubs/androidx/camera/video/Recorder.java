// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

import android.content.Context;

import androidx.camera.core.impl.CameraFrame;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Records the frames of the camera it is bound to into an MP4-shaped file: an ftyp box, then an
 * mdat box holding each frame as an 80x60 luminance picture. Start and Finalize go to the listener
 * on its executor; a recording that got no frame is finalized with ERROR_NO_VALID_DATA and its file
 * is removed, as CameraX does.
 */
public final class Recorder implements VideoOutput {
    static final int THUMB_W = 80;
    static final int THUMB_H = 60;

    private final QualitySelector qualitySelector;
    private final int bitRate;
    private Recording active;

    private Recorder(Builder b) {
        this.qualitySelector = b.qualitySelector;
        this.bitRate = b.bitRate;
    }

    public PendingRecording prepareRecording(Context context, FileOutputOptions options) {
        return new PendingRecording(this, context, options);
    }

    synchronized Recording start(Recording r) {
        if (active != null) {
            throw new IllegalStateException("A recording is already in progress. Previous recordings must be "
                    + "stopped before a new recording can be started.");
        }
        try {
            FileOutputStream out = new FileOutputStream(r.file());
            // ftyp (isom, mp42), then the mdat header whose size is written at the end.
            out.write(new byte[] { 0, 0, 0, 24 });
            out.write("ftypisom".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[] { 0, 0, 2, 0 });
            out.write("isommp42".getBytes(StandardCharsets.US_ASCII));
            out.write(new byte[] { 0, 0, 0, 8 });
            out.write("mdat".getBytes(StandardCharsets.US_ASCII));
            r.out = out;
        } catch (IOException e) {
            r.stopped = true;
            post(r, new VideoRecordEvent.Start(r.options));
            post(r, new VideoRecordEvent.Finalize(r.options, VideoRecordEvent.ERROR_INVALID_OUTPUT_OPTIONS, e));
            return r;
        }
        active = r;
        post(r, new VideoRecordEvent.Start(r.options));
        return r;
    }

    synchronized void stop(Recording r) {
        if (r.stopped) return;
        r.stopped = true;
        if (active == r) active = null;
        int error = VideoRecordEvent.ERROR_NONE;
        Throwable cause = null;
        try {
            r.out.close();
            if (r.frames == 0) {
                error = VideoRecordEvent.ERROR_NO_VALID_DATA;
                r.file().delete();
            } else {
                try (RandomAccessFile raf = new RandomAccessFile(r.file(), "rw")) {
                    raf.seek(24);
                    raf.writeInt((int) Math.min(Integer.MAX_VALUE, raf.length() - 24));
                }
            }
        } catch (IOException e) {
            error = VideoRecordEvent.ERROR_UNKNOWN;
            cause = e;
        }
        post(r, new VideoRecordEvent.Finalize(r.options, error, cause));
    }

    @Override
    public synchronized void onFrame(CameraFrame frame) {
        Recording r = active;
        if (r == null) return;
        try {
            r.out.write(frame.luma(THUMB_W, THUMB_H));
            r.frames++;
        } catch (IOException e) {
            // The file became unwritable: the recording ends with an error.
            active = null;
            r.stopped = true;
            try { r.out.close(); } catch (IOException ignored) { }
            post(r, new VideoRecordEvent.Finalize(r.options, VideoRecordEvent.ERROR_UNKNOWN, e));
        }
    }

    private static void post(Recording r, VideoRecordEvent event) {
        r.executor.execute(() -> r.listener.accept(event));
    }

    public static final class Builder {
        QualitySelector qualitySelector;
        int bitRate;

        public Builder setQualitySelector(QualitySelector qualitySelector) {
            this.qualitySelector = qualitySelector;
            return this;
        }

        public Builder setTargetVideoEncodingBitRate(int bitrate) {
            if (bitrate <= 0) throw new IllegalArgumentException("The requested target bitrate " + bitrate + " is not supported. Target bitrate must be greater than 0.");
            this.bitRate = bitrate;
            return this;
        }

        public Recorder build() {
            return new Recorder(this);
        }
    }
}
