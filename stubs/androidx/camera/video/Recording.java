// Stand-in for CameraX (not served; a camera is a device): only the members the app calls.
package androidx.camera.video;

import androidx.core.util.Consumer;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/** A recording in progress; stop() finalizes its file. */
public final class Recording {
    final Recorder recorder;
    final FileOutputOptions options;
    final Executor executor;
    final Consumer<? super VideoRecordEvent> listener;
    final boolean audio;
    OutputStream out;
    long frames;
    boolean stopped;

    Recording(Recorder recorder, FileOutputOptions options, Executor executor, Consumer<? super VideoRecordEvent> listener, boolean audio) {
        this.recorder = recorder;
        this.options = options;
        this.executor = executor;
        this.listener = listener;
        this.audio = audio;
    }

    File file() {
        return options.getFile();
    }

    public void stop() {
        recorder.stop(this);
    }
}
