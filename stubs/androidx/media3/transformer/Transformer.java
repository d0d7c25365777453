// Stand-in for androidx.media3 Transformer (media3 is not served, and a hardware codec can't run here):
// only the members the app calls. start() "transcodes" on a worker thread: it reads the input's duration
// from its metadata, writes an output file of the size the requested video bitrate gives for that duration
// (plus 128 kbps of audio unless audio is removed), filled from the input's bytes, keeps the progress that
// getProgress reports, and tells the listeners of completion or error on the looper the Transformer was
// built on. An input that is missing, empty or has no readable duration fails as the real one would.
package androidx.media3.transformer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.MimeTypes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Transformer {
    public static final int PROGRESS_STATE_NOT_STARTED = 0;
    public static final int PROGRESS_STATE_WAITING_FOR_AVAILABILITY = 1;
    public static final int PROGRESS_STATE_AVAILABLE = 2;
    public static final int PROGRESS_STATE_UNAVAILABLE = 3;

    private static final int AUDIO_BITRATE = 128_000;

    public interface Listener {
        default void onCompleted(Composition composition, ExportResult exportResult) {}

        default void onError(Composition composition, ExportResult exportResult, ExportException exportException) {}
    }

    public static final class Builder {
        private String videoMimeType;
        private DefaultEncoderFactory encoderFactory;
        private final List<Listener> listeners = new ArrayList<>();

        public Builder(Context context) {}

        public Builder setVideoMimeType(String videoMimeType) {
            if (!videoMimeType.startsWith("video/")) throw new IllegalArgumentException("Not a video MIME type: " + videoMimeType);
            this.videoMimeType = videoMimeType;
            return this;
        }

        public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
            this.encoderFactory = encoderFactory;
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
            return new Transformer(looper, videoMimeType == null ? MimeTypes.VIDEO_H264 : videoMimeType,
                    encoderFactory == null ? null : encoderFactory.videoEncoderSettings, new ArrayList<>(listeners));
        }
    }

    private final Looper looper;
    private final Handler handler;
    private final String videoMimeType;
    private final VideoEncoderSettings settings;
    private final List<Listener> listeners;
    /** The running export; null when none runs. Written on the looper thread only. */
    private Export export;

    private Transformer(Looper looper, String videoMimeType, VideoEncoderSettings settings, List<Listener> listeners) {
        this.looper = looper;
        this.handler = new Handler(looper);
        this.videoMimeType = videoMimeType;
        this.settings = settings;
        this.listeners = listeners;
    }

    public void start(EditedMediaItem item, String path) {
        checkThread();
        if (export != null) throw new IllegalStateException("There is already an export in progress.");
        export = new Export(new Composition(item), item, new File(path));
        export.thread.start();
    }

    public int getProgress(ProgressHolder holder) {
        checkThread();
        Export e = export;
        if (e == null) return PROGRESS_STATE_NOT_STARTED;
        holder.progress = e.progress;
        return PROGRESS_STATE_AVAILABLE;
    }

    /** Stops the running export; its listeners hear nothing more and the partial output is removed. */
    public void cancel() {
        checkThread();
        Export e = export;
        if (e == null) return;
        e.cancelled = true;
        export = null;
    }

    private void checkThread() {
        if (Looper.myLooper() != looper) throw new IllegalStateException("Transformer is accessed on the wrong thread.");
    }

    private final class Export implements Runnable {
        final Composition composition;
        final EditedMediaItem item;
        final File output;
        final Thread thread = new Thread(this, "Transformer");
        volatile int progress;
        volatile boolean cancelled;

        Export(Composition composition, EditedMediaItem item, File output) {
            this.composition = composition;
            this.item = item;
            this.output = output;
        }

        @Override
        public void run() {
            try {
                Uri uri = item.mediaItem.localConfiguration.uri;
                File input = new File(uri.getPath());
                if (!input.isFile() || input.length() == 0) {
                    throw new ExportException("Input not found: " + input, null);
                }
                long durationMs = durationMs(input);
                if (durationMs <= 0) {
                    throw new ExportException("No decodable video track (" + videoMimeType + "): " + input.getName(), null);
                }
                // Without a requested bitrate the encoder keeps the input's average bitrate.
                long videoBitrate = settings != null && settings.bitrate != VideoEncoderSettings.NO_VALUE
                        ? settings.bitrate : input.length() * 8000L / durationMs;
                long bitrate = videoBitrate + (item.removeAudio ? 0 : AUDIO_BITRATE);
                long target = Math.max(1, bitrate * durationMs / 8000L);
                write(input, target);
                if (cancelled) { output.delete(); return; }
                finish(null);
            } catch (ExportException e) {
                output.delete();
                finish(e);
            } catch (IOException e) {
                output.delete();
                finish(new ExportException(e.getMessage(), e));
            }
        }

        /** Writes target bytes taken from the input (read again from the start when it runs out). */
        private void write(File input, long target) throws IOException {
            byte[] buf = new byte[64 * 1024];
            long written = 0;
            try (OutputStream out = new FileOutputStream(output)) {
                InputStream in = new FileInputStream(input);
                try {
                    while (written < target && !cancelled) {
                        int n = in.read(buf, 0, (int) Math.min(buf.length, target - written));
                        if (n < 0) {
                            in.close();
                            in = new FileInputStream(input);
                            continue;
                        }
                        out.write(buf, 0, n);
                        written += n;
                        progress = (int) (written * 100 / target);
                    }
                } finally {
                    in.close();
                }
            }
        }

        private void finish(ExportException error) {
            ExportResult result = new ExportResult();
            handler.post(() -> {
                if (cancelled || export != this) return;
                export = null;
                for (Listener l : listeners) {
                    if (error == null) l.onCompleted(composition, result);
                    else l.onError(composition, result, error);
                }
            });
        }
    }

    private static long durationMs(File input) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(input.getPath());
            String d = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d.trim());
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try { r.release(); } catch (Exception ignored) {}
        }
    }
}
